// Stand-in for the ad SDK's TapAdResp (not in the first commit).
package com.tapsdk.tapad.model.entities;

public class TapAdResp {
    public interface ApkDownloadType {
        int ApkDownloadType_default = 0;
    }
}
