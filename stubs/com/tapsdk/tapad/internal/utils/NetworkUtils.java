// Stand-in for the ad SDK's NetworkUtils (not in the first commit).
package com.tapsdk.tapad.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo active(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) { NetworkInfo n = active(context); return n != null && n.isConnected(); }
    public static boolean isWifiConnected(Context context) { NetworkInfo n = active(context); return n != null && n.getType() == ConnectivityManager.TYPE_WIFI; }
}
