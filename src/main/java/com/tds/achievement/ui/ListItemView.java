/*
 * Builds one achievement card as a grid cell: a FrameLayout holding a vertical LinearLayout with
 * the icon container, a bold one-line title and a grey description. The cell size comes from the
 * window's short side minus 28 adapted units, divided by UIManager's SPAN_SIZE, and that width
 * also decides how many description lines fit. The constructors build the whole view tree through
 * initLayout. setSourceBean then fills the title, the description and the icon from a
 * TapAchievementBean. The context must be an Activity, because every size lookup casts it.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

public class ListItemView extends FrameLayout {

    public ItemIconView iconView;
    public TextView titleText;
    public TextView descText;

    public ListItemView(Context context, boolean isPortrait) {
        super(context);
        initLayout(isPortrait);
    }

    public ListItemView(Context context) {
        super(context);
        initLayout(false);
    }

    private void initLayout(boolean isPortrait) {
        // Clears any children first, so the card ends up holding only the background built below.
        this.removeAllViews();

        // Integer division truncates the result; for example, with a 1080 px short side, 84 px for
        // the margin and SPAN_SIZE 4, (1080 - 84) / 4 = 249 px per cell.
        int baseWidth = (UIUtils.getWindowShortLength((Activity) getContext())
                - UIAdapter.getValidSize((Activity) getContext(), 28))  / UIManager.getInstance().SPAN_SIZE;

        GridLayout.LayoutParams lp;
        // Below API 23 the cell is a fixed baseWidth square with spec weight 0. From API 23 on,
        // one side is 0 and the spec has weight 1, so GridLayout sizes that side: the height in
        // portrait (row weight) and the width in landscape (column weight).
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
        this.setLayoutParams(lp);

        // The background fills the whole card and centres its children horizontally, so the icon,
        // title and description line up on the card's centre line.
        LinearLayout background = new LinearLayout(this.getContext());
        background.setOrientation(LinearLayout.VERTICAL);
        background.setGravity(Gravity.CENTER_HORIZONTAL);
        background.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        background.setBackgroundResource(R.drawable.ic_achievement_card_bg);
        //背景布局，包含iconView，titleText，descText

        LinearLayout iconContainer = new LinearLayout(this.getContext());
        // The icon strip has a fixed height of 108 adapted units, with 3 units above it and 6 on
        // each side, whatever the cell size.
        int iconHeight = UIAdapter.getValidSize((Activity) this.getContext(), 108);
        FrameLayout.LayoutParams iconContainerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, iconHeight);
        int horizontalMargin = UIAdapter.getValidSize((Activity) this.getContext(), 6);
        iconContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        iconContainerLp.topMargin = UIAdapter.getValidSize((Activity) this.getContext(), 3);
        iconContainerLp.leftMargin = horizontalMargin;
        iconContainerLp.rightMargin = horizontalMargin;
        iconView = new ItemIconView(this.getContext());
        iconContainer.setLayoutParams(iconContainerLp);
        iconContainer.addView(iconView);
        //成就图标

        titleText = new TextView(this.getContext());
        // The title is black, bold, 12 adapted units high, and kept to a single line with an end
        // ellipsis so long titles never push the description down.
        titleText.setTextColor(0xff000000);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIAdapter.getValidSize((Activity) this.getContext(), 12));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               titleLp.rightMargin = titleLp.leftMargin =  UIAdapter.getValidSize((Activity) this.getContext(), 12);
               titleLp.topMargin = UIAdapter.getValidSize((Activity) this.getContext(), 2);
               titleLp.gravity = Gravity.CENTER_HORIZONTAL;
               titleText.setLayoutParams(titleLp);
               titleText.setSingleLine();
               titleText.setEllipsize(TextUtils.TruncateAt.END);
               //标题文字
               descText = new TextView(this.getContext());
               // The description is grey, centred in a full-width box and 10 adapted units high;
               // it gets 12 units of side margin and sits 4 units below the title.
               descText.setTextColor(0xff999999);
               descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIAdapter.getValidSize((Activity) this.getContext(), 10));
                LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                descLp.rightMargin = descLp.leftMargin = UIAdapter.getValidSize((Activity) this.getContext(), 12);
                descLp.topMargin = UIAdapter.getValidSize((Activity) this.getContext(), 4);
                descLp.gravity = Gravity.CENTER_HORIZONTAL;
                descText.setLayoutParams(descLp);
                descText.setGravity(Gravity.CENTER);
                descText.setMaxLines(2);
                // Narrow cells drop the description to one line. With the 249 px cell above and a
                // 155-unit threshold that maps to 465 px, 249 < 465, so only one line shows.
                if (baseWidth < UIAdapter.getValidSize((Activity) this.getContext(), 155)){
                    descText.setMaxLines(1);
                }
                descText.setEllipsize(TextUtils.TruncateAt.END);
                //成就描述文字

                background.addView(iconContainer);
                background.addView(titleText);
                background.addView(descText);
                //背景布局，包含iconView，titleText，descText

                this.addView(background);
    }

    /**
     * A null bean changes nothing, so the card keeps whatever it showed before. A bean that is
     * fully reached or visible shows its own title and subtitle; any other bean shows the
     * localized hidden-achievement strings instead. In every non-null case the icon view receives
     * the bean.
     */
    public void setSourceBean(TapAchievementBean bean){
        if (bean != null){
            if (bean.isFullReached() || bean.isVisible()){
                titleText.setText(bean.getTitle());
                descText.setText(bean.getSubTitle());
            }else{
                titleText.setText(UIUtils.getLocalizedString(this.getContext(), R.string.achievement_invisible_title));
                descText.setText(UIUtils.getLocalizedString(this.getContext(), R.string.achievement_invisible_subtitle));
            }
            iconView.setData(bean);
        }
    }
}
