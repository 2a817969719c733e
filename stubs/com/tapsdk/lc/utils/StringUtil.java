// Stand-in for the backend SDK's StringUtil.
package com.tapsdk.lc.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
