// Stand-in for the ad SDK's TapRewardVideoAd (not in the first commit): a rewarded ad. The ad
// service is not rebuilt here, so the ad is a plain full-screen card; its playback, reward and
// closing countdown are the first commit's RewardPresenter, and its listener is kept in the first
// commit's VideoAdListenerRegistry under the ad's space id.
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.DisposeEvent;
import com.tapsdk.tapad.internal.RewardPresenter;
import com.tapsdk.tapad.internal.VideoAdListenerRegistry;
import com.tapsdk.tapad.model.entities.AdInfo;

public class TapRewardVideoAd {
    public interface RewardAdInteractionListener extends VideoAdListenerRegistry.VideoAdListener {
    }

    private final AdRequest request;
    private final AdInfo adInfo;
    private final int seconds;

    TapRewardVideoAd(AdRequest request, int seconds) {
        this.request = request;
        this.seconds = seconds;
        this.adInfo = AdInfo.rewarded(seconds);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        VideoAdListenerRegistry.putListener((int) request.spaceId, listener);
    }

    public void showRewardVideoAd(Activity activity) {
        final int key = (int) request.spaceId;
        final VideoAdListenerRegistry.VideoAdListener listener = VideoAdListenerRegistry.getListener(key);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText(R.string.tapad_str_ads);
        title.setTextColor(Color.WHITE);
        title.setTextSize(28);
        final TextView countdown = new TextView(activity);
        countdown.setTextColor(Color.WHITE);
        final Button close = new Button(activity);
        close.setEnabled(false);
        card.addView(title);
        card.addView(countdown);
        card.addView(close);
        dialog.setContentView(card);
        dialog.setCancelable(false);

        final RewardPresenter[] presenter = new RewardPresenter[1];
        presenter[0] = new RewardPresenter(activity, new RewardPresenter.RewardCallback() {
            private void showLabels() {
                Pair<String, String> labels = presenter[0].getButtonLabels();
                countdown.setText(labels.first);
                close.setText(labels.second);
                close.setEnabled(labels.second.length() > 0);
            }

            public void onProgress(long remainingMs) { showLabels(); }
            public void onSkipEnabled() { showLabels(); }
            public void onCountdown(long endRemainingMs) { showLabels(); }
            public void onAdShown() { if (listener != null) listener.onVideoComplete(); }
            public void onReward() {
                if (listener != null) listener.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, "");
            }
            public void onClose() { }
            public void onError(int code, String msg) { if (listener != null) listener.onVideoError(); }
        }, seconds * 1000L, request, adInfo, new TapAdConfig(0));

        close.setOnClickListener(v -> {
            presenter[0].onEvent(new RewardPresenter.CancelEvent());
            presenter[0].onEvent(new DisposeEvent());
            dialog.dismiss();
            VideoAdListenerRegistry.removeListener(key);
            if (listener != null) listener.onAdClose();
        });
        dialog.show();
        if (listener != null) listener.onAdShow();
        presenter[0].onEvent(new RewardPresenter.StartRemainingEvent());
    }
}
