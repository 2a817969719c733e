// Stand-in for the achievements SDK's common library (not served): sizes and strings for its views.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {
    public static int dp2pxWithScale(float scale, int dp) {
        return Math.round(dp * scale * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getLocalizedString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getWindowShortLength(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
