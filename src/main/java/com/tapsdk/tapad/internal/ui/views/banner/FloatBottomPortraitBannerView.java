/*
 * Shows a bottom-floating banner for one ad: icon, title, description, score, info links, and an
 * action button whose look follows the download state. The layout is inflated once, when the view
 * is built, and bind() later fills it from an AdInfo and stores a DownloadPresenter. Taps go to
 * the presenter's download, install or cancel actions, or to AdActionRouter, and click monitoring
 * is reported first. refreshButton() reads both stored fields, so it must only run after bind()
 * has set them.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.internal.ApkDownloader;
import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.DownloadPresenter.DownloadState;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.internal.utils.AppSizeUtils;
import com.tapsdk.tapad.internal.utils.ListUtils;
import com.tapsdk.tapad.internal.utils.PackageUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.text.DecimalFormat;

public class FloatBottomPortraitBannerView extends RelativeLayout {
    /**
     * Lowest value shown on the progress bar while downloading, so the bar is never empty. A real
     * progress of 3 is shown as 10, and 55 is shown as is.
     */
    public static final int MIN_PROGRESS = 10;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView interactionTextView;
    private ProgressBar downloadProgressBar;
    private RelativeLayout bannerLayout;
    private RelativeLayout scoreLayout;
    private FrameLayout downloadFrameLayout;
    private TextView scoreTextView;
    private TextView describeTextView;
    private TextView privacyTextView;
    private TextView permissionTextView;
    private TextView privacyVersionTextView;
    private TextView supplierTextView;
    /**
     * Set only through bind(). The button listener and refreshButton() read the download state and
     * progress from it.
     */
    private DownloadPresenter downloadPresenter;
    /**
     * The ad currently bound. The click listeners and refreshButton() read it through this field,
     * so a later bind() changes what they see.
     */
    private AdInfo adInfo;

    public FloatBottomPortraitBannerView(Context context) {
        super(context);
        initViews();
    }

    public FloatBottomPortraitBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatBottomPortraitBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FloatBottomPortraitBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this, so the child views exist before bind(). The layout is attached
     * to this view as its parent, and findViewById leaves a field null if the layout lacks that
     * id.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.tapad_view_feed_float_h400, this);
        iconImageView = (ImageView) view.findViewById(R.id.bottomSquareFloatIconImageView);
        titleTextView = (TextView) view.findViewById(R.id.bottomSquareFloatTitleTextView);
        descriptionTextView = (TextView) view.findViewById(R.id.bottomSquareFloatDescriptionTextView);
        interactionTextView = (TextView) view.findViewById(R.id.bottomSquareFloatInteractionTextView);

        downloadProgressBar = (ProgressBar) view.findViewById(R.id.bottomSquareFloatDownloadProgressBar);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.bottomSquareFloatRelativeLayout);
        scoreLayout = (RelativeLayout) view.findViewById(R.id.bottomSquareFloatScoreRelativeLayout);
        scoreTextView = (TextView) view.findViewById(R.id.bottomSquareFloatRealScoreTextView);
        describeTextView = (TextView) view.findViewById(R.id.describeTextView);
        privacyTextView = (TextView) view.findViewById(R.id.privacyTextView);
        permissionTextView = (TextView) view.findViewById(R.id.permissionTextView);
        downloadFrameLayout = (FrameLayout) view.findViewById(R.id.bottomSquareFloatDownloadFrameLayout);
        privacyVersionTextView = (TextView) view.findViewById(R.id.privacyVersionTextView);
        supplierTextView = (TextView) view.findViewById(R.id.supplierTextView);
    }

    private void setDownloadPresenter(DownloadPresenter presenter) {
        downloadPresenter = presenter;
    }

    /**
     * Fills the inflated views and wires the click handlers. The presenter and ad are stored first
     * because refreshButton(), called below, reads both. Calling bind() again swaps the ad and
     * presenter and replaces every listener.
     */
    public void bind(final Activity activity, final AdInfo adInfo, final DownloadPresenter downloadPresenter) {
        this.setDownloadPresenter(downloadPresenter);
        this.adInfo = adInfo;
        this.titleTextView.setText(adInfo.materialInfo.title);
        this.descriptionTextView.setText(adInfo.materialInfo.description);

        // Glide loads the icon tied to the activity's lifecycle, so the request ends when that
        // activity is destroyed.
        Glide.with(activity).load(adInfo.appInfo.appIconImage.imageUrl).into(iconImageView);
        // Sets the button's first label and style from the presenter's current state.
        refreshButton();
        this.interactionTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first click-monitor URL is reported here, and it is sent before any
                // action. The whole-banner click below reports the full list.
                MonitorReporter.getInstance().reportUrl(ListUtils.getElement(adInfo.clickMonitorUrls, 0), null,
                        adInfo.getClickMonitorHeaderListWrapper());

                // Interaction type 1 takes the app-download path. Any other type hands the click
                // to the router, with false marking a button click.
                if (adInfo.btnInteractionInfo.interactionType == 1) {

                    // An installed app is launched, and the return skips all download handling. A
                    // failed launch is only logged.
                    if (PackageUtils.isAppInstalled(activity, FloatBottomPortraitBannerView.this.adInfo.appInfo.packageName)) {
                        boolean launchSuc = PackageUtils.launchApp(activity,
                                FloatBottomPortraitBannerView.this.adInfo.appInfo.packageName);
                        if (!launchSuc) {
                            TapADLogger.d("BottomBannerView 打开异常");
                        }
                        return;
                    }

                    DownloadPresenter.DownloadState downloadState = FloatBottomPortraitBannerView.this.downloadPresenter.getDownloadState();
                    // A fresh or failed download is retried. The label is refreshed before the
                    // action is handed to the presenter.
                    if (downloadState == DownloadState.DEFAULT || downloadState == DownloadState.ERROR) {
                        refreshButton();
                        FloatBottomPortraitBannerView.this.downloadPresenter.handleAction(new DownloadPresenter.RetryDownloadAction(FloatBottomPortraitBannerView.this.adInfo));
                        return;
                    } else if (downloadState == DownloadState.STARTED) {
                        return;
                    }
                    // For any other state, an apk file already on disk is installed. Otherwise a
                    // new file download is requested.
                    File apkFile = ApkDownloader.getApkFile(getContext(), adInfo);
                    if (apkFile.exists()) {
                        downloadPresenter.handleAction(new DownloadPresenter.InstallAction(FloatBottomPortraitBannerView.this.adInfo));
                    } else {
                        downloadPresenter.handleAction(new DownloadPresenter.FileDownloadAction(FloatBottomPortraitBannerView.this.adInfo));
                    }
                } else {
                    AdActionRouter.handleAdClick(activity, false, adInfo);
                }
            }
        });

        // The progress frame is only visible while downloading, so tapping it cancels that
        // download.
        this.downloadFrameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatBottomPortraitBannerView.this.downloadPresenter.handleAction(new DownloadPresenter.CancelDownloadAction());
            }
        });

        this.bannerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the banner body reports every click URL along with the view interaction
                // info. It then routes with true, unlike the button's false.
                MonitorReporter.getInstance().reportClick(adInfo.clickMonitorUrls, adInfo.viewInteractionInfo,
                        adInfo.getClickMonitorHeaderListWrapper());

                AdActionRouter.handleAdClick(activity, true, adInfo);
            }
        });
        // The score row is shown only for a positive score. The "#.0" pattern always prints one
        // decimal and may drop the leading zero: 8 becomes "8.0", 7.46 becomes "7.5" and 0.5
        // becomes ".5". If formatting throws, the text view keeps its previous text.
        this.scoreLayout.setVisibility(this.adInfo.appInfo.tapScore > 0 ? View.VISIBLE : View.GONE);
        if (this.adInfo.appInfo.tapScore > 0) {
            try {
                String score = new DecimalFormat("#.0").format(this.adInfo.appInfo.tapScore);
                this.scoreTextView.setText(score);
            } catch (Exception e) {
            }
        }

        // Each info link is hidden when its URL is null or empty. A listener is still attached,
        // but a GONE view receives no taps.
        this.describeTextView
                .setVisibility(TextUtils.isEmpty(this.adInfo.appInfo.appDescUrl) ? View.GONE : View.VISIBLE);
        this.describeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openWebPage(activity, adInfo.appInfo.appDescUrl);
            }
        });

        this.privacyTextView
                .setVisibility(TextUtils.isEmpty(this.adInfo.appInfo.appPrivacyPolicy) ? View.GONE : View.VISIBLE);
        this.privacyTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openWebPage(activity, adInfo.appInfo.appPrivacyPolicy);
            }
        });

        this.permissionTextView
                .setVisibility(TextUtils.isEmpty(this.adInfo.appInfo.appPermissionsLink) ? GONE : VISIBLE);
        this.permissionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openWebPage(activity, adInfo.appInfo.appPermissionsLink);
            }
        });

        // The version is put into a localized template. Otherwise the text is cleared, so a rebind
        // does not keep the previous ad's value.
        if (this.adInfo.appInfo.appVersion != null && this.adInfo.appInfo.appVersion.length() > 0) {
            String appVersion = String.format(getResources().getString(R.string.tapad_ad_version_title), this.adInfo.appInfo.appVersion);
            this.privacyVersionTextView.setText(appVersion);
        } else {
            this.privacyVersionTextView.setText("");
        }

        // An empty or null developer name also clears the text, for the same reason.
        if (this.adInfo.appInfo.appDeveloper != null && this.adInfo.appInfo.appDeveloper.length() > 0) {
            this.supplierTextView.setText(this.adInfo.appInfo.appDeveloper);
        } else {
            this.supplierTextView.setText("");
        }
    }

    /**
     * Updates the action button from the ad and the presenter's state, and needs bind() to have
     * run first. For type 1, an installed app not being downloaded gets a light "open" style and
     * no progress frame. All other cases get the green style, then pick a label: a fresh or failed
     * download shows the download label, a running download shows the progress frame instead of
     * the button, and any other state shows the install label. Other types show btnName, or the
     * default open label. Visibility and style are not reset in that branch.
     */
    public void refreshButton() {
        if (this.adInfo.btnInteractionInfo.interactionType == 1) {
            DownloadState state = downloadPresenter.getDownloadState();
            if (state != DownloadState.STARTED
                    && PackageUtils.isAppInstalled(getContext(), this.adInfo.appInfo.packageName)) {
                this.interactionTextView.setText(R.string.tapad_banner_open);
                this.downloadFrameLayout.setVisibility(View.GONE);
                this.interactionTextView.setBackgroundResource(R.drawable.tapad_bg_reward_button_light_green_corner24dp);
                this.interactionTextView.setTextColor(getResources().getColor(R.color.tapad_color_green));
                return;
            } else {
                this.interactionTextView.setBackgroundResource(R.drawable.tapad_bg_reward_button_green_corner24dp);
                this.interactionTextView.setTextColor(getResources().getColor(android.R.color.white));
            }

            // Progress is read before branching but only used in the running-download branch.
            int progress = downloadPresenter.getProgress();
            if (state == DownloadPresenter.DownloadState.DEFAULT || state == DownloadState.ERROR) {
                // The size is shown only when apkSize is positive and appSize passes the size
                // check. Otherwise the plain download label is used.
                if (this.adInfo.appInfo.apkSize > 0
                        && AppSizeUtils.isValidSize(adInfo.appInfo.appSize)) {
                    this.interactionTextView.setText(String.format(getContext().getString(R.string.tapad_banner_download_with_size),
                            this.adInfo.appInfo.appSize));
                } else {
                    this.interactionTextView.setText(R.string.tapad_banner_download);
                }
                this.downloadFrameLayout.setVisibility(View.GONE);
                this.interactionTextView.setVisibility(View.VISIBLE);
            } else if (state == DownloadState.STARTED) {
                this.downloadFrameLayout.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(Math.max(progress, MIN_PROGRESS));
                this.interactionTextView.setVisibility(View.GONE);
            } else {
                this.downloadFrameLayout.setVisibility(View.GONE);
                this.interactionTextView.setVisibility(View.VISIBLE);
                this.interactionTextView.setText(R.string.tapad_banner_install);
            }
        } else if (this.adInfo.btnName != null && this.adInfo.btnName.length() > 0) {
            this.interactionTextView.setText(this.adInfo.btnName);
        } else {
            this.interactionTextView.setText(R.string.tapad_banner_open);
        }
    }


    /**
     * Only logs the detach before normal teardown. No listener or download is released here.
     */
    @Override
    public void onDetachedFromWindow() {
        TapADLogger.d("banner onDetachedFromWindow");
        super.onDetachedFromWindow();
    }


}
