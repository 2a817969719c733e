/*
 * Lays out one group of achievements as a grid of ListItemView cells on a light grey rounded card.
 * The grid fills rows in portrait and columns in landscape, up to UIManager's SPAN_SIZE. setData
 * rebuilds every cell, opens a DetailDialog for a tapped achievement, and pads the last line with
 * placeholder views so the line keeps the full cell count.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.NavigationBarUtil;
import com.tds.common.utils.UIUtils;

import java.util.List;

public class ListItemGroupView extends GridLayout {

    public ListItemGroupView(Context context) {
        super(context);
    }

    public ListItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListItemGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Shared by every cell in this group. It keeps the last opened dialog, so a second tap while
     * that dialog is showing does nothing.
     */
    private DetailDialog dialog;
    public void setData(List<TapAchievementBean> beanList, boolean isLandscape, Pair<String
            , String> status) {
        // the view may be rebound by the adapter, drop the previous items first
        removeAllViews();
        if (isLandscape) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(GridLayout.VERTICAL);
            // With vertical orientation, GridLayout fills each column down to SPAN_SIZE rows
            // before starting the next one. The other branch does the same across SPAN_SIZE
            // columns.
            setRowCount(UIManager.getInstance().SPAN_SIZE);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOrientation(GridLayout.HORIZONTAL);
            setColumnCount(UIManager.getInstance().SPAN_SIZE);
        }
        int padding = UIUtils.dp2pxWithScale(UIManager.SCALE,4);
        setPadding(padding,UIUtils.dp2pxWithScale(UIManager.SCALE,8),padding,0);
        ListItemView sourceItemView;
        for (final TapAchievementBean temp : beanList) {
            sourceItemView = new ListItemView(getContext(),isLandscape);
            sourceItemView.setSourceBean(temp);
            addView(sourceItemView);
            sourceItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // The cast needs an Activity context. The tapped bean and the status pair are
                    // handed to the dialog.
                    dialog = new DetailDialog((Activity) getContext(),temp,status);
                    NavigationBarUtil.focusNotAle(dialog.getWindow());
                    dialog.show();
                    NavigationBarUtil.hideNavigationBar(dialog.getWindow());
                    NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
                }
            });
        }
        // Counts the placeholders that finish the last line. With SPAN_SIZE 4, six beans leave 6 %
        // 4 = 2, so 4 - 2 = 2 are added. Eight beans give 4 - 0 = 4, which is reset to 0 below,
        // and an empty list also ends at 0.
        int count = (UIManager.getInstance().SPAN_SIZE - (beanList.size() % UIManager.getInstance().SPAN_SIZE));
        if (count == UIManager.getInstance().SPAN_SIZE) {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            ListPlaceHolderView placeHolderView = new ListPlaceHolderView(getContext(),isLandscape);
            addView(placeHolderView);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFFF2F2F2);
        gradientDrawable.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE,10));
        setBackground(gradientDrawable);
    }

}
