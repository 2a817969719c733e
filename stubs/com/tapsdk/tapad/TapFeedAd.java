// Stand-in for the ad SDK's TapFeedAd (not in the first commit): a feed ad and its listeners.
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ads.AdData;
import com.tapsdk.tapad.model.entities.ImageInfo;

import java.util.List;

public interface TapFeedAd {
    interface ComplianceInfo {
        String getAdLogIconUrl();
        String getAppName();
        String getAppVersion();
        String getDeveloperName();
        String getFunctionDescUrl();
        String getPermissionUrl();
        String getPrivacyUrl();
    }

    interface ExpressRenderListener {
        void onAdShow(Object view);
        void onAdClicked(Object view);
        void onAdClosed(Object view);
    }

    interface VideoAdListener {
        void onVideoPrepared(AdData adData);
        void onVideoStart(AdData adData);
        void onVideoPause(AdData adData);
        void onVideoVolumeOpen(AdData adData);
        void onVideoVolumeClose(AdData adData);
    }

    ComplianceInfo getComplianceInfo();
    String getDescription();
    String getIconUrl();
    List<ImageInfo> getImageInfoList();
    int getImageMode();
    float getScore();
}
