// Stand-in for the ad SDK's DeviceUtil (not in the first commit): storage and network of this device.
package com.tapsdk.tapad.internal.utils;

import android.content.Context;
import android.os.Environment;

public class DeviceUtil {
    /** Free and total bytes of the data partition. */
    public static long[] getAvailableStorage() { return new long[]{Environment.getDataDirectory().getUsableSpace(), Environment.getDataDirectory().getTotalSpace()}; }
    public static boolean isNetworkConnected(Context context) { return NetworkUtils.isConnected(context); }
}
