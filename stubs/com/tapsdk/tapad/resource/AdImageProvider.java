// Stand-in for the ad SDK's AdImageProvider (not in the first commit): no background images here.
package com.tapsdk.tapad.resource;

public class AdImageProvider {
    private static final AdImageProvider INSTANCE = new AdImageProvider();

    public static AdImageProvider getInstance() { return INSTANCE; }
    public String getBackgroundUrl() { return ""; }
    public String getBackgroundImageUrl() { return ""; }
}
