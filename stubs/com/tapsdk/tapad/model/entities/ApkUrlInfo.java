// Stand-in for the ad SDK's ApkUrlInfo (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class ApkUrlInfo {
    public String url = "";
    public long expire;
    public int apkDownloadType;
}
