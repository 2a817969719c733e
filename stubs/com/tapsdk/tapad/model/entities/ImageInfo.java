// Stand-in for the ad SDK's ImageInfo (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class ImageInfo {
    public String imageUrl = "";
    public int width;
    public int height;
}
