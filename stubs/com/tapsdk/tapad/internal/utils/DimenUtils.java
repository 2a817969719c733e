// Stand-in for the ad SDK's DimenUtils (not in the first commit): dp to pixels.
package com.tapsdk.tapad.internal.utils;

import android.content.Context;

public class DimenUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
