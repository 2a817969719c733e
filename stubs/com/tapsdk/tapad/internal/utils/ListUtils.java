// Stand-in for the ad SDK's ListUtils (not in the first commit): fills the click macros of monitor URLs.
package com.tapsdk.tapad.internal.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static <T> T getElement(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<String> fill(List<String> urls, String macro, int value) {
        List<String> filled = new ArrayList<>();
        if (urls != null) for (String url : urls) filled.add(url.replace(macro, String.valueOf(value)));
        return filled;
    }

    public static List<String> fillClickType(List<String> urls, int clickType) { return fill(urls, "__CLICK_TYPE__", clickType); }
    public static List<String> fillClickPosition(List<String> urls, int position) { return fill(urls, "__CLICK_POSITION__", position); }
}
