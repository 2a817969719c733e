// Stand-in for the ad SDK's InterstitialPresenter (not in the first commit): the countdown of an interstitial ad.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;

import com.tapsdk.tapad.internal.PresenterEvent;
import com.tapsdk.tapad.internal.RewardPresenter;
import com.tapsdk.tapad.model.entities.AdInfo;

public class InterstitialPresenter {
    public interface CountDownListener {
        void onTick(long millisUntilFinished);
        void onFinish(long interval);
        void onError(int errno, String message);
    }

    private final Activity activity;
    private final CountDownListener listener;
    private long remainingMs;
    private CountDownTimer timer;

    public InterstitialPresenter(Activity activity, CountDownListener listener, long keepTimeMs, AdInfo adInfo) {
        this.activity = activity;
        this.listener = listener;
        this.remainingMs = keepTimeMs;
    }

    /** The seconds left, and the close label once they are over. */
    public Pair<String, String> getButtonLabels() {
        return remainingMs > 0 ? Pair.create((remainingMs + 999) / 1000 + " 秒", "")
                : Pair.create("", activity.getString(R.string.tapad_btn_close));
    }

    public void handleEvent(PresenterEvent event) {
        if (event instanceof RewardPresenter.StartRemainingEvent && timer == null && remainingMs > 0) {
            timer = new CountDownTimer(remainingMs, 1000) {
                public void onTick(long ms) {
                    remainingMs = ms;
                    listener.onTick(ms);
                }

                public void onFinish() {
                    remainingMs = 0;
                    listener.onFinish(1000);
                }
            }.start();
        } else if (event instanceof RewardPresenter.CancelEvent && timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
