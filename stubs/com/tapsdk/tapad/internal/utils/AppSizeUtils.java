// Stand-in for the ad SDK's AppSizeUtils (not in the first commit).
package com.tapsdk.tapad.internal.utils;

public class AppSizeUtils {
    public static boolean isValidSize(String size) { return size != null && size.matches("[0-9.]+\\s*[KMG]?B"); }
}
