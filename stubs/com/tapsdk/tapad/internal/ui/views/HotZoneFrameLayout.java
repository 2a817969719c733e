// Stand-in for the ad SDK's HotZoneFrameLayout (not in the first commit): the area of an ad that takes taps.
package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HotZoneFrameLayout extends FrameLayout {
    public HotZoneFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
