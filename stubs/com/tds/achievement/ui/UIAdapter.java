// Stand-in for the achievements SDK's size adapter (not in the first commit): design units on a
// 360-unit short side, scaled to the window's short side in pixels.
package com.tds.achievement.ui;

import android.app.Activity;

import com.tds.common.utils.UIUtils;

public class UIAdapter {
    public static int getValidSize(Activity activity, int units) {
        return Math.round(units * UIUtils.getWindowShortLength(activity) / 360f);
    }
}
