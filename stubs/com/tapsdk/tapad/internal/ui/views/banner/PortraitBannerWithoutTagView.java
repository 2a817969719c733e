// Stand-in for the ad SDK's PortraitBannerWithoutTagView (not in the first commit): the portrait
// banner without its tag, which the stand-in draws no differently.
package com.tapsdk.tapad.internal.ui.views.banner;

import android.content.Context;
import android.util.AttributeSet;

public class PortraitBannerWithoutTagView extends PortraitBannerView {
    public PortraitBannerWithoutTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
