// Stand-in for the ad SDK's PortraitBannerView (not in the first commit): the banner over an interstitial ad.
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.model.entities.AdInfo;

public class PortraitBannerView extends FrameLayout {
    private AdInfo adInfo;

    public PortraitBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onInteractionButtonClick(Activity activity, int clickType, boolean fromButton) {
        if (adInfo != null) AdActionRouter.handleAdClick(activity, fromButton, adInfo);
    }

    public void render(Activity activity, AdInfo adInfo, DownloadPresenter presenter, Object listener, boolean showTag) {
        this.adInfo = adInfo;
    }

    public void updateInteractionLayout() {
        invalidate();
    }

    public void onPause() {
    }
}
