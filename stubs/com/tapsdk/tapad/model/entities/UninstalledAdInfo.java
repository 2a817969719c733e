// Stand-in for the ad SDK's UninstalledAdInfo (not in the first commit): a downloaded app not yet installed.
package com.tapsdk.tapad.model.entities;

public class UninstalledAdInfo {
    public AdInfo adInfo;
    public String filePath;

    public UninstalledAdInfo(AdInfo adInfo, String filePath) {
        this.adInfo = adInfo;
        this.filePath = filePath;
    }
}
