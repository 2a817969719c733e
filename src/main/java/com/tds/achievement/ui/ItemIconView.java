/*
 * Builds one achievement badge as a FrameLayout of stacked layers: the icon, highlight and hexagon
 * or round covers, a translucent progress cover, a crown, a progress bubble with percentage text,
 * and a bottom rarity strip with an optional leaves backdrop. initLayout creates every layer once,
 * and the isDetail flag picks the larger detail dimensions, so the flag must be set before
 * initLayout runs. setData then sets visibility, images and the progress cover height from a
 * TapAchievementBean, and setLevelInfo picks the rarity art and label. Every size call casts the
 * context to Activity, so a non-Activity context throws ClassCastException.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsImage;

public class ItemIconView extends FrameLayout {
    public ImageView iconHighlightCoverImage;
    public ImageView iconHexagonCoverImage;
    public View progressCoverImage;
    public ImageView progressImage;
    public ImageView crownImage;
    public ImageView iconImage;
    public TextView progressText;
    public ImageView ultraRareBgImage;
    public ImageView levelImage;
    public TextView levelText;
    public ImageView leftRarityImage;
    public ImageView rightRarityImage;
    /**
     * Read by initLayout for every size and again by setData for the progress cover height.
     */
    public boolean isDetail = false;

    public ItemIconView(Context context) {
        super(context);
        initLayout();
    }

    public ItemIconView(Context context, boolean isDetail) {
        super(context);
        this.isDetail = isDetail;
        initLayout();
    }

    /**
     * A white fill at alpha 0xB3 (about 70% opaque), laid over the unreached part of the icon.
     */
    private Drawable getProgressCoverDrawable() {
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(0xB3FFFFFF);
        return progressDrawable;
    }

    /**
     * Appends a "%" shrunk to 8 dp by an AbsoluteSizeSpan with the dip flag set, so "45" becomes
     * "45%" with a smaller sign while the digits keep the TextView's own size.
     */
    private SpannableStringBuilder getProgressString(String percent) {
        SpannableStringBuilder builder = new SpannableStringBuilder(percent);
        SpannableString percentSign = new SpannableString("%");
        percentSign.setSpan(new AbsoluteSizeSpan(8, true), 0, percentSign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(percentSign);
        return builder;
    }

    private void initLayout() {
        // Clears existing children so a rebuild replaces the layers instead of stacking
        // duplicates.
        removeAllViews();
        int size = UIAdapter.getValidSize((Activity) getContext(), 108);
        int detailSize = UIAdapter.getValidSize((Activity) getContext(), 136);
        // The width is 178 units in detail mode and 150 otherwise, and the height is the 136 or
        // 108 unit size computed above.
        setLayoutParams(new FrameLayout.LayoutParams(UIAdapter.getValidSize((Activity) getContext(), isDetail ? 178 : 150), isDetail ? detailSize : size));
        iconImage = new ImageView(getContext());
        int iconSize = UIAdapter.getValidSize((Activity) getContext(), isDetail ? 100 : 72);
        // The icon and both cover images share this one LayoutParams object, so the three stay
        // aligned and any later edit to it moves all of them.
        LayoutParams paramsImage = new FrameLayout.LayoutParams(iconSize, iconSize);
        paramsImage.topMargin = UIAdapter.getValidSize((Activity) getContext(), 21);
        paramsImage.gravity = Gravity.CENTER_HORIZONTAL;
        iconImage.setLayoutParams(paramsImage);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        iconHighlightCoverImage = new ImageView(getContext());
        iconHighlightCoverImage.setLayoutParams(paramsImage);
        iconHighlightCoverImage.setImageResource(R.drawable.ic_achievement_icon_highlight_cover);

        iconHexagonCoverImage = new ImageView(getContext());
        iconHexagonCoverImage.setLayoutParams(paramsImage);
        iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_hexagon_cover);

        crownImage = new ImageView(getContext());
        crownImage.setImageResource(R.drawable.ic_achievement_full_crown);
        int crownSize = UIAdapter.getValidSize((Activity) getContext(), 14);
        LayoutParams crownParams = new FrameLayout.LayoutParams(crownSize, crownSize);
        // Pinned to the top-right corner, 13 units down and 47 units in from the right edge.
        crownParams.gravity = Gravity.TOP | Gravity.END;
        crownParams.topMargin = UIAdapter.getValidSize((Activity) getContext(), 13);
        crownParams.rightMargin = UIAdapter.getValidSize((Activity) getContext(), 47);
        crownImage.setLayoutParams(crownParams);

        progressCoverImage = new View(getContext());
        // Starts at zero height, and setData later sizes it. It uses the icon's top margin, so the
        // cover grows down from the icon's top edge.
        FrameLayout.LayoutParams progressCoverParams = new FrameLayout.LayoutParams(iconSize, 0);
        progressCoverParams.topMargin = UIAdapter.getValidSize((Activity) getContext(), 21);
        progressCoverParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressCoverImage.setLayoutParams(progressCoverParams);
        progressCoverImage.setBackground(getProgressCoverDrawable());

        progressImage = new ImageView(getContext());
        int bubbleSize = UIAdapter.getValidSize((Activity) getContext(), 34);
        LayoutParams bubbleParams = new FrameLayout.LayoutParams(bubbleSize, bubbleSize);
        bubbleParams.gravity = Gravity.TOP | Gravity.END;
        bubbleParams.topMargin = UIAdapter.getValidSize((Activity) getContext(), 9);
        progressImage.setLayoutParams(bubbleParams);
        // Hidden until setData finds a partly reached multi-step achievement.
        progressImage.setImageResource(R.drawable.ic_achievement_progress_bubble);
        progressImage.setVisibility(View.GONE);

        progressText = new TextView(getContext());
        // The text reuses the bubble's LayoutParams, so it fills the same square, and its centered
        // gravity puts the percentage in the middle of the bubble.
        progressText.setLayoutParams(bubbleParams);
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIAdapter.getValidSize((Activity) getContext(), 12));
        progressText.setGravity(Gravity.CENTER);
        // Without font padding, the visible glyphs rather than the font's extra ascent and descent
        // are what gets centered in the bubble.
        progressText.setIncludeFontPadding(false);
        progressText.setVisibility(View.GONE);


        ultraRareBgImage = new ImageView(getContext());
        // The leaves backdrop is as wide as the view is tall (136 or 108 units) and 45 units high.
        // It sits bottom-centered with a 17 or 13 unit margin, and only level 4 makes it visible.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(isDetail ? detailSize : size, UIAdapter.getValidSize((Activity) getContext(), 45));
        bgParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bgParams.bottomMargin = UIAdapter.getValidSize((Activity) getContext(), isDetail ? 17 : 13);
        ultraRareBgImage.setLayoutParams(bgParams);
        ultraRareBgImage.setImageResource(isDetail ? R.drawable.ic_achievement_leaves_detail : R.drawable.ic_achievement_leaves);
        ultraRareBgImage.setVisibility(GONE);

        levelImage = new ImageView(getContext());
        levelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner width always uses the non-detail 108-unit size, and only detail mode adds a
        // 3-unit bottom margin.
        FrameLayout.LayoutParams levelImageParams = new FrameLayout.LayoutParams(size, UIAdapter.getValidSize((Activity) getContext(), 30));
        levelImageParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if(isDetail){
            levelImageParams.bottomMargin = UIAdapter.getValidSize((Activity) getContext(), 3);
        }
        levelImage.setLayoutParams(levelImageParams);

        LinearLayout rarityLayout = new LinearLayout(getContext());
        // Holds the left icon, the label and the right icon in a row, wrapped to content width and
        // 20 units high, 10 or 7 units above the bottom edge.
        LayoutParams rarityLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIAdapter.getValidSize((Activity) getContext(), 20));
        rarityLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rarityLayoutParams.bottomMargin = UIAdapter.getValidSize((Activity) getContext(), isDetail ? 10 : 7);
        rarityLayout.setLayoutParams(rarityLayoutParams);
        rarityLayout.setGravity(Gravity.CENTER);
        leftRarityImage = new ImageView(getContext());
        int rarityIconSize = UIAdapter.getValidSize((Activity) getContext(), 18);
        FrameLayout.LayoutParams rarityIconParams = new FrameLayout.LayoutParams(rarityIconSize, rarityIconSize);
        leftRarityImage.setLayoutParams(rarityIconParams);
        leftRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rightRarityImage = new ImageView(getContext());
        rightRarityImage.setLayoutParams(rarityIconParams);
        rightRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);

        levelText = new TextView(getContext());
        //设置字体颜色
        levelText.setTextColor(Color.WHITE);
        //设置字体大小
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIAdapter.getValidSize((Activity) getContext(), 10));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            levelText.setLetterSpacing(-0.1f);
        }
        int padding = UIAdapter.getValidSize((Activity) getContext(), 2);
        levelText.setPadding(padding,0,padding,0);

        rarityLayout.addView(leftRarityImage);
        rarityLayout.addView(levelText);
        rarityLayout.addView(rightRarityImage);


        // FrameLayout draws later children above earlier ones, so this order sets the stacking.
        // The bubble and its text go beneath the icon layers, the covers go over the icon, the
        // progress cover goes over the covers, and the crown, leaves, banner and rarity row go on
        // top.
        addView(progressImage);
        addView(progressText);
        addView(iconImage);
        addView(iconHighlightCoverImage);
        addView(iconHexagonCoverImage);
        addView(progressCoverImage);
        addView(crownImage);
        addView(ultraRareBgImage);
        addView(levelImage);
        addView(rarityLayout);
    }

    /**
     * Shrinks the level text until the localized "uncommon" label fits 70 units. That one label is
     * measured for every level, so all levels share the resulting size. Each pass subtracts 2 from
     * the current pixel size, which is already scaled to the screen.
     */
    private void setLevelInfo(int level) {
        int textWidth = UIAdapter.getValidSize((Activity) getContext(), 70);
        while(levelText.getPaint().measureText(UIUtils.getLocalizedString(getContext(), R.string.achievement_rarity_uncommon)) > textWidth ){
            int currentTextSize = (int) levelText.getTextSize();
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize - 2);
        }
        // Levels 1 to 4 map to the common, uncommon, rare and ultra rare art and labels. Every
        // branch sets all four outputs plus the leaves visibility, so nothing from an earlier
        // level survives a rebind.
        switch (level) {
            case 4:
                levelImage.setImageResource(R.drawable.ic_achievement_level_ultra_rare);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_ultrarare_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.achievement_rarity_ultra_rare));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_ultrarare_right);
                // Only ultra rare shows the leaves backdrop behind the banner.
                ultraRareBgImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                levelImage.setImageResource(R.drawable.ic_achievement_level_rare);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_rare_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.achievement_rarity_rare));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_rare_right);
                ultraRareBgImage.setVisibility(View.GONE);
                break;
            case 2:
                levelImage.setImageResource(R.drawable.ic_achievement_level_uncommon);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_uncommon_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.achievement_rarity_uncommon));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_uncommon_right);
                ultraRareBgImage.setVisibility(View.GONE);
                break;
            case 1:
                levelImage.setImageResource(R.drawable.ic_achievement_level_common);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_common_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.achievement_rarity_common));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_common_right);
                ultraRareBgImage.setVisibility(View.GONE);
                break;
            // Level -1, which setData uses for hidden achievements, and any unknown level clear
            // the banner, both icons and the label.
            case -1:
            default:
                levelImage.setImageDrawable(null);
                leftRarityImage.setImageDrawable(null);
                levelText.setText("");
                rightRarityImage.setImageDrawable(null);
                ultraRareBgImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each branch below sets its layer both ways, so the result depends only on the bean and not
     * on what an earlier call showed. A null bean leaves everything unchanged.
     */
    public void setData(TapAchievementBean bean) {
        if (bean != null) {
            // A fully reached or visible achievement shows its real icon, loaded through TdsImage
            // with a placeholder, plus its stats level. Otherwise the invisible artwork is shown
            // and the rarity strip is cleared with level -1.
            if (bean.isFullReached() || bean.isVisible()) {
                iconHighlightCoverImage.setVisibility(VISIBLE);
                TdsImage.get(getContext()).load(bean.getAchieveIcon()).placeholder(
                        R.drawable.ic_achievement_icon_placeholder).into(iconImage);
                setLevelInfo(bean.getStats().getLevel());
            } else {
                iconHighlightCoverImage.setVisibility(View.GONE);
                iconImage.setImageResource(R.drawable.ic_achievement_icon_invisible);
                setLevelInfo(-1);
            }

            // A full achievement gets the crown and the hexagon cover, and anything else gets the
            // round cover with no crown. The hexagon image is set again here because the other
            // branch swaps the image in the same ImageView.
            if (bean.isFullAchievement()) {
                crownImage.setVisibility(VISIBLE);
                iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_hexagon_cover);
                iconHexagonCoverImage.setVisibility(VISIBLE);
            } else {
                crownImage.setVisibility(GONE);
                iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_round_cover);
                iconHexagonCoverImage.setVisibility(VISIBLE);
            }
            // The bubble needs all four conditions: visible, not fully reached, more than one
            // step, and at least one step reached.
            if (bean.isVisible() && !bean.isFullReached() && bean.getStep() > 1 && bean.getReachedStep() > 0) {
                progressImage.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
            } else {
                progressImage.setVisibility(GONE);
                progressText.setVisibility(GONE);
            }
            if (bean.isVisible()) {
                progressCoverImage.setVisibility(VISIBLE);
            } else {
                progressCoverImage.setVisibility(GONE);
            }
            // The percentage uses integer math and truncates, so 1 of 3 steps gives 100 / 3 = 33,
            // shown as "33%". The text is set even when the bubble is hidden.
            String percent = (100 * bean.getReachedStep()) / bean.getStep() + "";
            progressText.setText(getProgressString(percent));
            FrameLayout.LayoutParams progressCoverParams = (FrameLayout.LayoutParams) progressCoverImage.getLayoutParams();
            // With no step reached, the cover spans the whole icon height of 72 or 100 units.
            if (bean.getReachedStep() == 0) {
                progressCoverParams.height = UIAdapter.getValidSize((Activity) getContext(), isDetail ? 100 : 72);
            } else {
                // Otherwise the cover scales a shorter 59 or 85 unit span by the unreached share.
                // The multiply runs before the integer divide, so a scaled span of 59 with 4 steps
                // and 1 reached gives 59 * 3 / 4 = 44.
                progressCoverParams.height = UIAdapter.getValidSize((Activity) getContext(), isDetail ? 85 : 59) * (bean.getStep() - bean.getReachedStep()) / bean.getStep();
            }
        }
    }
}
