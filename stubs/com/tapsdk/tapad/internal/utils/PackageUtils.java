// Stand-in for the ad SDK's PackageUtils (not in the first commit): installed apps.
package com.tapsdk.tapad.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) { return isAppInstalled(context, packageName); }

    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static boolean launchApp(Context context, String packageName) { return openApp(context, packageName); }

    public static int getIconResId(Context context) { return context.getApplicationInfo().icon; }
}
