// Stand-in for the ad SDK's TapAdNative (not in the first commit): loads ads. The ad service is not rebuilt
// here: a rewarded ad is always had (it runs through RewardPresenter), a banner never ("no ad").
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapAdNative {
    public static final int ERROR_NO_AD = 20000;
    /** The stand-in rewarded ad's length in seconds; its reward is earned at the end. */
    public static final int REWARD_AD_SECONDS = 5;

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TapRewardVideoAd ad);
        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);
        void onBannerAdLoad(TapBannerAd bannerAd);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    TapAdNative(Context context) {
    }

    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        final TapRewardVideoAd ad = new TapRewardVideoAd(request, REWARD_AD_SECONDS);
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadBannerAd(AdRequest request, BannerAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, "no ad"));
    }
}
