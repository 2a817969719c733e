/*
 * An ImageView that fills in a missing measure spec from a width:height ratio, 16:9 unless the
 * tapad_image_aspectRatioWidth and tapad_image_aspectRatioHeight XML attributes override it. The
 * constructors that receive attributes read the ratio once through loadAttributes. onMeasure then
 * uses it to derive height from width, or width from height, before handing the specs to
 * ImageView.
 */
package com.tapsdk.tapad.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tapsdk.tapad.R;

/**
 * <p>
 * 根据自定义比例控制大小的 ImageView 组件
 * <p>
 * 这个类用于创建一个支持自定义宽高比的图像视图组件。
 * </p>
 */
@SuppressLint("AppCompatCustomView")
public class AdProportionImageView extends ImageView {

    /**
     * 宽度比例
     */
    private int aspectRatioWidth = 16;
    /**
     * 高度比例
     */
    private int aspectRatioHeight = 9;

    /**
     * Without an AttributeSet the ratio stays at the 16:9 field defaults.
     */
    public AdProportionImageView(Context context) {
        super(context);
    }

    public AdProportionImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public AdProportionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public AdProportionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }


    /**
     * A null AttributeSet leaves the current ratio untouched, and an absent attribute falls back
     * to 16 or 9. The TypedArray is recycled once both values are read.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.tapad_AdProportionImageView);
            aspectRatioWidth = typedArray.getInt(R.styleable.tapad_AdProportionImageView_tapad_image_aspectRatioWidth, 16);
            aspectRatioHeight = typedArray.getInt(R.styleable.tapad_AdProportionImageView_tapad_image_aspectRatioHeight, 9);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mMeasureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mMeasureSpecWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mMeasureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mMeasureSpecHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A spec equal to 0 is UNSPECIFIED with size 0, and the new height takes the width's mode.
        // For example a 1080 px width yields a height of 1080 * 9 / 16 = 607, since integer
        // division drops the .5.
        if (heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((mMeasureSpecWidthSize * aspectRatioHeight) / aspectRatioWidth,
                    mMeasureSpecWidthMode);
        }
        // Uses the height size captured before the line above changed the spec, so when both specs
        // are 0 the width stays 0.
        if (widthMeasureSpec == 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((mMeasureSpecHeightSize * aspectRatioWidth) / aspectRatioHeight,
                    mMeasureSpecHeightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
