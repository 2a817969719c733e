/*
 * Draws the separator placed before the locked achievements: a small icon followed by the
 * localized "locked" label in a VerticalTextView. The isPortrait flag turns the whole strip. In
 * portrait it is a narrow column with the icon above the text. In landscape it is a row with the
 * text to the right of the icon. All sizes are dp values scaled through UIManager.SCALE.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

/**
 *                 未解锁成就列表部分的分割
 */

public class ListNotReachView extends LinearLayout {

    public ListNotReachView(Context context, boolean isPortrait) {
        super(context);
        initLayout(isPortrait);
    }

    public ListNotReachView(Context context) {
        super(context);
        initLayout(false);
    }

    private void initLayout(boolean isPortrait) {
        // These orientations are overwritten by the second isPortrait branch below. The values
        // that hold are set there: vertical for portrait, horizontal for landscape.
        if (isPortrait){
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(LinearLayout.HORIZONTAL);
        } else{
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOrientation(LinearLayout.VERTICAL);
        }

        ImageView dividerIcon = new ImageView(getContext());
        setGravity(Gravity.CENTER);
        // The icon is a 12-dp square, scaled by UIManager.SCALE the same way as every other size
        // in this view.
        int iconSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        dividerIcon.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        dividerIcon.setImageResource(R.drawable.ic_achievement_not_reach);
        LinearLayout.LayoutParams textPosition = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        VerticalTextView textView = new VerticalTextView(getContext(), isPortrait);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        textView.setCustomText(UIUtils.getLocalizedString(getContext(), R.string.achievement_locked));
        // The 2-dp margin separates the text from the icon. It goes on top in portrait, where the
        // text sits below the icon, and on the left in landscape, where it sits beside it.
        if (isPortrait){
            textPosition.setMargins(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0, 0);
            textView.setEms(1);
        } else{
            textPosition.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0 ,0, 0);
        }
        textView.setLayoutParams(textPosition);
        textView.setTextColor(0xff000000);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The padding is 21 dp before the content and 9 dp after it along the strip's cross axis:
        // left and right in portrait, top and bottom in landscape. setEms(1) makes the portrait
        // text view one em wide.
        if (isPortrait){
            setOrientation(LinearLayout.VERTICAL);
            setPadding(UIUtils.dp2pxWithScale(UIManager.SCALE, 21), 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 9), 0);
            textView.setEms(1);
        } else{
            setOrientation(LinearLayout.HORIZONTAL);
            setPadding(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 21), 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 9));
        }
        // Adding the icon before the text puts the icon first along the chosen orientation.
        addView(dividerIcon);
        addView(textView);
    }
}
