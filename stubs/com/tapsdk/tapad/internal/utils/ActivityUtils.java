// Stand-in for the ad SDK's ActivityUtils (not in the first commit): the activity behind a context.
package com.tapsdk.tapad.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(Context context) { return getActivity(context); }
    public static boolean isAlive(Activity a) { return a != null && !a.isFinishing() && !a.isDestroyed(); }
    public static boolean isActivityAlive(Activity a) { return isAlive(a); }
    public static boolean isInvalid(Activity a) { return !isAlive(a); }
}
