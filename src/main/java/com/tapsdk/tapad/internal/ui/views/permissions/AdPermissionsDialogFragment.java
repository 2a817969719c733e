/*
 * Shows an ad's permission collections as a full-screen, frameless dialog. newInstance packs the
 * collections into the argument bundle, onCreate sets the frameless translucent style, and
 * onCreateView inflates the layout. onViewCreated then calls bindView and initView in that order,
 * and initView reads the collections back and attaches a PermissionGroupAdapter. onStart stretches
 * the dialog window over the whole screen with a transparent background, and both the back and
 * close buttons call dismissIfShowing.
 */
package com.tapsdk.tapad.internal.ui.views.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapsdk.tapad.R;
import com.tapsdk.tapad.internal.utils.FullScreenUtils;
import com.tapsdk.tapad.internal.view.dialog.BaseDialogFragment;
import com.tapsdk.tapad.model.entities.AdPermissionCollections;

/**
 * 广告权限列表对话框。
 */
@Keep
public class AdPermissionsDialogFragment extends BaseDialogFragment {

    public static final String TAG = "AdPermissions";

    /**
     * 标题栏返回按钮。
     */
    private ImageView backImageView;
    /**
     * 标题栏关闭按钮。
     */
    private ImageView closeImageView;
    /**
     * 标题栏标题文字。
     */
    private TextView titleTextView;

    /**
     * 权限列表显示。
     */
    public RecyclerView permissionsRecyclerView;

    /**
     * 对话框参数键，对应的值为广告的权限列表。
     */
    public static final String ARGUMENT_PERMISSION_COLLECTIONS = "argument_permission_collections";

    /**
     * Looks up the title bar and list views by id in the inflated layout; it must run before
     * initView, which uses these fields without null checks.
     */
    private void bindView(View view) {

        backImageView = view.findViewById(R.id.backImageView);
        closeImageView = view.findViewById(R.id.closeImageView);
        titleTextView = view.findViewById(R.id.titleTextView);
        permissionsRecyclerView = view.findViewById(R.id.permissionsRecyclerView);

    }

    /**
     * 生成权限列表对话框内页
     *
     * @param adPermissionsCollections 广告的权限列表数据结构
     * @return 广告权限列表对话框
     */

    public static AdPermissionsDialogFragment newInstance(AdPermissionCollections adPermissionsCollections) {
        // The collections travel in the argument bundle rather than a field, so the fragment can
        // rebuild its list from getArguments when the framework re-creates it.
        AdPermissionsDialogFragment dialogFragment = new AdPermissionsDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_PERMISSION_COLLECTIONS, adPermissionsCollections);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * 初始化界面。
     */
    public void initView() {
        Activity activity = getActivity();
        // With no live host activity the method stops here, leaving the buttons without listeners
        // and the list without an adapter.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        backImageView.setOnClickListener(view -> dismissIfShowing());

        titleTextView.setText(R.string.tapad_permission_title);
        closeImageView.setOnClickListener(view -> dismissIfShowing());
        Bundle bundle = getArguments();
        // Without arguments the title bar still works, but the list stays empty.
        if (bundle == null) {
            return;
        }
        AdPermissionCollections adPermissionCollections = bundle.getParcelable(ARGUMENT_PERMISSION_COLLECTIONS);
        if (adPermissionCollections != null) {
            // The adapter is set only when at least one group is non-null; the adapter filters
            // groups with missing or empty details again, so the list can still end up with no
            // rows.
            if (adPermissionCollections.sensitivePermissionGroup != null || adPermissionCollections.generalPermissionGroup != null) {
                // Vertical, not reversed, so the adapter's order is kept from top to bottom,
                // sensitive section first.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                permissionsRecyclerView.setLayoutManager(linearLayoutManager);
                permissionsRecyclerView.setAdapter(new PermissionGroupAdapter(
                        adPermissionCollections.sensitivePermissionGroup,
                        adPermissionCollections.generalPermissionGroup,
                        activity));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's frame and title area, and the translucent
        // no-action-bar theme supplies the window look.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar_TranslucentDecor);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view to the window
        // itself.
        return inflater.inflate(R.layout.tapad_ad_permission_fullscreen, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        Dialog dialog = getDialog();
        // Window tweaks need a live activity and an existing dialog window; if either is missing
        // the dialog keeps its default size.
        if (activity == null || activity.isDestroyed() || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // MATCH_PARENT on both axes plus a transparent background makes the layout's own
        // background cover the screen instead of a centred box on a dim backdrop.
        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(mLayoutParams);
        // FLAG_FULLSCREEN hides the status bar before FullScreenUtils applies its own settings to
        // the same window.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        FullScreenUtils.applyFullScreen(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView, because initView sets listeners and the adapter on
        // them.
        bindView(view);
        initView();
    }
}
