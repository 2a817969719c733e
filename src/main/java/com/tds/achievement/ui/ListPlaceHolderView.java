/*
 * Draws a skeleton card that fills a grid cell in place of a real achievement card. It uses the
 * same cell sizing as ListItemView, so placeholder cells and real cards come out the same size.
 * Inside the FrameLayout, plain Views are drawn in the order they are added: a full-size
 * background, a square icon block, and two rounded grey bars where the title and description would
 * be. Each bar is placed with a top margin, not by stacking. The context must be an Activity for
 * the size lookups.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

public class ListPlaceHolderView extends FrameLayout {

    public ListPlaceHolderView(Context context, boolean isPortrait) {
        super(context);
        initLayout(isPortrait);
    }

    public ListPlaceHolderView(Context context) {
        super(context);
        initLayout(false);
    }

    private void initLayout(boolean isPortrait) {
        // This is the same formula and branch as in ListItemView. If either copy changes on its
        // own, placeholder and real cells will no longer match.
        int baseWidth = (UIUtils.getWindowShortLength((Activity) getContext())
                - UIAdapter.getValidSize((Activity) getContext(), 28))  / UIManager.getInstance().SPAN_SIZE;

        GridLayout.LayoutParams lp;
        // Below API 23 the cell is a fixed square. From API 23 on, the side that is 0 is stretched
        // by the spec's weight of 1: the height in portrait and the width in landscape.
        if (Build.VERSION.SDK_INT < 23){
            if (isPortrait){
                lp = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(baseWidth, baseWidth));
                lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 0f);
            } else{
                lp = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(baseWidth, baseWidth));
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 0f);
            }
        }else{
            if (isPortrait){
                lp = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(baseWidth, 0));
                lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            } else{
                lp = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(0, baseWidth));
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            }
        }
        setLayoutParams(lp);
        // The background is added first, so it is drawn under every later child.
        View background = new View(getContext());
        background.setBackgroundResource(R.drawable.ic_achievement_card_placeholder_bg);
        background.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(background);
        // The icon block is a 72-unit square, centred horizontally, 21 units from the top.
        View icon = new View(getContext());
        int iconWidth = UIAdapter.getValidSize((Activity) getContext(), 72);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconWidth, iconWidth);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconLp.topMargin = UIAdapter.getValidSize((Activity) getContext(), 21);
        icon.setLayoutParams(iconLp);
        icon.setBackgroundResource(R.drawable.ic_achievement_card_placeholder_icon);
        addView(icon);
        // The title bar is 80 by 10 units at a top margin of 114, so it ends at 124. The
        // description bar below starts at 133, leaving a 9-unit gap.
        View title = new View(getContext());
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(UIAdapter.getValidSize((Activity) getContext(), 80), UIAdapter.getValidSize((Activity) getContext(), 10));
        titleLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleLp.topMargin = UIAdapter.getValidSize((Activity) getContext(), 114);
        title.setLayoutParams(titleLp);
        // Each bar gets its own GradientDrawable with a light grey fill and a 6-unit corner
        // radius.
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(0xfff2f2f2);
        titleBackground.setCornerRadius(UIAdapter.getValidSize((Activity) getContext(), 6));
        title.setBackground(titleBackground);
        addView(title);
        //标题

        View desc = new View(getContext());
        // The description bar is shorter than the title bar, 62 units against 80, and is also
        // centred.
        FrameLayout.LayoutParams descLp = new FrameLayout.LayoutParams(UIAdapter.getValidSize((Activity) getContext(), 62), UIAdapter.getValidSize((Activity) getContext(), 10));
        descLp.gravity = Gravity.CENTER_HORIZONTAL;
        descLp.topMargin = UIAdapter.getValidSize((Activity) getContext(), 133);
        desc.setLayoutParams(descLp);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0xfff2f2f2);
        backgroundDrawable.setCornerRadius(UIAdapter.getValidSize((Activity) getContext(), 6));
        desc.setBackground(backgroundDrawable);
        addView(desc);
        //描述
    }
}
