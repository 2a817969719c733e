// Stand-in for the ad SDK's AdData (not in the first commit): a feed ad's data.
package com.tapsdk.tapad.internal.ads;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;

import java.util.List;

public class AdData {
    private final AdInfo adInfo;

    public AdData(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() { return adInfo; }
    public List<ImageInfo> getImageInfoList() { return adInfo.materialInfo.imageInfoList; }
}
