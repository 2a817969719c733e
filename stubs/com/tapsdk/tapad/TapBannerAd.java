// Stand-in for the ad SDK's TapBannerAd (not in the first commit): a loaded banner. The stand-in ad service has
// none to give, so no banner is ever loaded.
package com.tapsdk.tapad;

import android.view.View;

public interface TapBannerAd {
    interface BannerInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onDownloadClick();
    }

    void setBannerInteractionListener(BannerInteractionListener listener);

    View getBannerView();
}
