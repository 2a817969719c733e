// Stand-in for the ad SDK's AdInfo (not in the first commit): one ad as the ad service describes it. The stand-in ad
// service gives the rewarded ad its length and reward time; nothing else is filled.
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Parcelable {
    public AppInfo appInfo = new AppInfo();
    public MaterialInfo materialInfo = new MaterialInfo();
    public RenderStyles renderStyles = new RenderStyles();
    public LogoInfo logoInfo = new LogoInfo();
    public InteractionInfo btnInteractionInfo = new InteractionInfo();
    public InteractionInfo viewInteractionInfo = new InteractionInfo();
    public String btnName = "";
    public String bubbleContent = "";
    public String cachedVideoUri = "";
    public int bubbleWaitTime;
    public int incentiveTime;
    public int interstitialAdKeepTime;
    public boolean isFirstPassiveTransfer;
    public boolean isCloseTransferEnable;
    public boolean isAutoWaitTransferEnable;
    public List<String> highlightTags = new ArrayList<>();
    public List<String> clickMonitorUrls = new ArrayList<>();
    public List<String> viewMonitorUrls = new ArrayList<>();
    public List<String> videoViewMonitorUrls = new ArrayList<>();

    public AdInfo() {
    }

    /** A rewarded ad of the given length in seconds, whose reward is earned at its end. */
    public static AdInfo rewarded(int seconds) {
        AdInfo ad = new AdInfo();
        VideoInfo video = new VideoInfo();
        video.duration = seconds;
        ad.materialInfo.videoInfoList.add(video);
        ad.incentiveTime = seconds;
        return ad;
    }

    protected AdInfo(Parcel in) {
        VideoInfo video = new VideoInfo();
        video.duration = in.readInt();
        materialInfo.videoInfoList.add(video);
        incentiveTime = in.readInt();
    }

    public List<String> getClickMonitorHeaderListWrapper() {
        return new ArrayList<>();
    }

    public List<String> getViewMonitorHeaderListWrapper() {
        return new ArrayList<>();
    }

    public List<String> getVideoViewMonitorHeaderListWrapper() {
        return new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(materialInfo.videoInfoList.isEmpty() ? 0 : materialInfo.videoInfoList.get(0).duration);
        dest.writeInt(incentiveTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
