// Stand-in for the ad SDK's FullScreenUtils (not in the first commit).
package com.tapsdk.tapad.internal.utils;

import android.view.View;
import android.view.Window;

public class FullScreenUtils {
    public static void enterFullScreen(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void applyFullScreen(Window window) { enterFullScreen(window); }
}
