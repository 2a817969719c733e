/*
 * Builds the achievements header: a trophy icon next to a large reached count and a smaller
 * "/total", plus an "unlocked" label with a small icon. The constructor flag flips the whole
 * layout. When true, the header is a horizontal strip that fills the height, the title block puts
 * the icon above the numbers, and the label is laid out one character wide. When false, the header
 * is a vertical block that fills the width. updateText fills the numbers and shows or hides the
 * unlocked block after construction.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

public class ListHeadView extends LinearLayout {

    public TextView reachNumberTextView;
    public TextView allNumberTextView;
    public LinearLayout reachedContainer;

    /**
     * The one-argument form uses the false layout: full width, with children stacked vertically.
     */
    public ListHeadView(Context context) {
        super(context);
        initLayout(false);
    }

    public ListHeadView(Context context, boolean isPortrait) {
        super(context);
        initLayout(isPortrait);
    }

    private void initLayout(boolean isPortrait) {
        Context context = getContext();
        // self
        if (isPortrait) {
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setOrientation(LinearLayout.VERTICAL);
        }
        setGravity(Gravity.CENTER);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setGravity(Gravity.CENTER);
        if (isPortrait){
            titleContainer.setOrientation(LinearLayout.VERTICAL);
        } else {
            titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        }
        // trophy icon
        ImageView iconView = new ImageView(context);
        // Sizes come from UIUtils.dp2pxWithScale with the shared UIManager.SCALE. The text sizes
        // below are set with COMPLEX_UNIT_PX, so TextView does not apply density scaling a second
        // time.
        int iconSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 48);
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        iconView.setLayoutParams(iconParams);
        iconView.setImageResource(R.drawable.ic_achievement_landing_icon);
        // reached number
        LinearLayout numberContainer = new LinearLayout(context);
        numberContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Bottom gravity lines up the small "/total" with the bottom of the larger count instead
        // of centering it.
        numberContainer.setGravity(Gravity.BOTTOM);

        reachNumberTextView = new TextView(context);
        reachNumberTextView.setTextColor(Color.BLACK);
        reachNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 30));
        reachNumberTextView.setSingleLine();
        allNumberTextView = new TextView(context);
        allNumberTextView.setTextColor(Color.BLACK);
        allNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 14));
        allNumberTextView.setSingleLine();

        numberContainer.addView(reachNumberTextView);
        numberContainer.addView(allNumberTextView);
        titleContainer.addView(iconView);
        titleContainer.addView(numberContainer);
        // reached
        reachedContainer = new LinearLayout(context);
        reachedContainer.setGravity(Gravity.CENTER);
        if (isPortrait){
            reachedContainer.setOrientation(LinearLayout.VERTICAL);
            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // In the true layout, the block sits 50 units away from the title on its start side,
            // with 8 units on the end side.
            containerParams.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 50)
                    , 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 8), 0);
            reachedContainer.setLayoutParams(containerParams);
        } else {
            reachedContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // In the false layout, the block sits 30 units below the title with 8 units under it.
            containerParams.setMargins(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 30)
                    , 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 8));
            reachedContainer.setLayoutParams(containerParams);
        }
        ImageView reachedIconView = new ImageView(context);
        int reachedIconSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        reachedIconView.setImageResource(R.drawable.ic_achievement_reach);
        reachedIconView.setLayoutParams(new ViewGroup.LayoutParams(reachedIconSize, reachedIconSize));
        LinearLayout.LayoutParams reachedTextParams;
        VerticalTextView reachedTextView = new VerticalTextView(context, isPortrait);
        reachedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        reachedTextView.setCustomText(UIUtils.getLocalizedString(getContext(), R.string.achievement_unlocked));
        if (isPortrait) {
            reachedTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            reachedTextParams.setMargins(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0, 0);
            // One em wide, so the label wraps to about one character per line and reads downward
            // in the strip.
            reachedTextView.setEms(1);
        } else {
            reachedTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            reachedTextParams.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0, 0, 0);
        }
          reachedTextView.setLayoutParams(reachedTextParams);
        reachedTextView.setTextColor(Color.BLACK);
        reachedTextView.setTypeface(Typeface.DEFAULT_BOLD);
        reachedContainer.addView(reachedIconView);
        reachedContainer.addView(reachedTextView);

        addView(titleContainer);
        addView(reachedContainer);
    }

    /**
     * Writes the count and "/" plus the total, so 12 and 30 read as "12/30". GONE removes the
     * unlocked block's space from the layout, not just its drawing.
     */
    public void updateText(int reachNumber, int allNumber, boolean hasReachedRecord) {
        reachNumberTextView.setText(String.valueOf(reachNumber));
        allNumberTextView.setText("/" + allNumber);
        if (hasReachedRecord) {
            reachedContainer.setVisibility(VISIBLE);
        } else {
            reachedContainer.setVisibility(GONE);
        }
    }
}
