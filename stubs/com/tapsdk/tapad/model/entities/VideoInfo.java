// Stand-in for the ad SDK's VideoInfo (not in the first commit): a video and its length in seconds.
package com.tapsdk.tapad.model.entities;

public class VideoInfo {
    public String videoUrl = "";
    public int duration;
    public ImageInfo coverImage = new ImageInfo();
}
