// Stand-in for the ad SDK's DeviceUtils (not in the first commit): no vendor ROM restrictions here.
package com.tapsdk.tapad.internal.utils;

public class DeviceUtils {
    public static boolean isRestrictedRom() { return false; }
    public static boolean isVendorRom() { return false; }
}
