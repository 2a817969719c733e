// Stand-in for the ad SDK's AppInfo (not in the first commit): the advertised app.
package com.tapsdk.tapad.model.entities;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    public interface ApkVerifyType {
        int APK_VERIFY_TYPE_NOT_VERIFY = 0;
        int APK_VERIFY_TYPE_MD5 = 1;
    }

    public String packageName = "";
    public String appVersion = "";
    public String appDeveloper = "";
    public String appPrivacyPolicy = "";
    public String appPermissionsLink = "";
    public String appDescUrl = "";
    public String appSize = "";
    public String apkMd5 = "";
    public String appName = "";
    public long apkSize;
    public float tapScore;
    public int apkVerifyType;
    public ImageInfo appIconImage = new ImageInfo();
    public List<ApkUrlInfo> apkUrls = new ArrayList<>();
}
