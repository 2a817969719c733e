// Stand-in for the ad SDK's ShakeIconSpan (not in the first commit): the shake icon in a button's text.
package com.tapsdk.tapad.internal.animation;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ShakeIconSpan extends ImageSpan {
    public final int padding;

    public ShakeIconSpan(Drawable drawable, int verticalAlignment, int padding) {
        super(drawable, verticalAlignment);
        this.padding = padding;
    }
}
