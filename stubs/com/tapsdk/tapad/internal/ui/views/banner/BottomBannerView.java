// Stand-in for the ad SDK's BottomBannerView (not in the first commit): the banner over an interstitial ad.
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.model.entities.AdInfo;

public class BottomBannerView extends FrameLayout {
    private AdInfo adInfo;

    public BottomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onInteractionButtonClick(Activity activity, int clickType) {
        if (adInfo != null) AdActionRouter.handleAdClick(activity, true, adInfo);
    }

    public void render(Activity activity, AdInfo adInfo, DownloadPresenter presenter, boolean showTag) {
        this.adInfo = adInfo;
    }

    public void updateInteractionLayout() {
        invalidate();
    }

    public void onPause() {
    }
}
