// Stand-in for the ad SDK's MaterialInfo (not in the first commit): an ad's title, text, images and videos.
package com.tapsdk.tapad.model.entities;

import java.util.ArrayList;
import java.util.List;

public class MaterialInfo {
    public String title = "";
    public String description = "";
    public int materialType;
    public List<ImageInfo> imageInfoList = new ArrayList<>();
    public List<VideoInfo> videoInfoList = new ArrayList<>();
}
