/*
 * Runs a 5 s countdown for an ad view, started by a StartTimerEvent that carries the ad info and
 * stopped by a DisposeEvent. Each tick stores the remaining time and passes it to the callback.
 * Once 2.5 s or less remain, it sends the view exposure report a single time, and once 2 s or less
 * remain, it posts one delayed handler message for an extra update. getRemainingLabel reads the
 * same counter for display.
 */
package com.tapsdk.tapad.internal;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class ViewMonitorTimer {

    /**
     * Kept across a cancel, so starting again continues from the last tick instead of the full 5
     * s.
     */
    private long remainingMs;
    /**
     * Never reset, so the exposure is reported at most once per instance, even across restarts.
     */
    private boolean monitorSent = false;
    private final TimerCallback callback;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Unlike a tick, this does not lower the value; anything at or below 1000 ms is sent
            // as 0.
            remainingMs = remainingMs > 1000 ? remainingMs : 0;
            callback.onCountdownTick(remainingMs);
        }
    };

    private CountDownTimer timer;

    // 事件分发
    public void onEvent(PresenterEvent event) {
        if (event instanceof StartTimerEvent) {
            startTimer(((StartTimerEvent) event).adInfo);
        } else if (event instanceof DisposeEvent) {
            stop();
        }
    }

    private void stop() {
        this.cancelTimer();
    }

    // 倒计时回调
    public interface TimerCallback {
        void onCountdownTick(long remainingMs);

        void onCountdownFinish();

        void onError(int code, String msg);
    }

    public static class StartTimerEvent extends PresenterEvent {
        public StartTimerEvent(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        public AdInfo adInfo;
    }

    public ViewMonitorTimer(TimerCallback callback) {
        this.callback = callback;
        // 默认倒计时 5s
        remainingMs = 5 * 1000L;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cleared on first use, so only one handler message is ever posted per instance.
     */
    private boolean tickEnabled = true;

    private void startTimer(final AdInfo adInfo) {
        if (timer == null) {
            // The null check makes repeated start events do nothing while a timer runs.
            timer = new CountDownTimer(remainingMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMs = millisUntilFinished;
                    callback.onCountdownTick(remainingMs);
                    // 2.5s 曝光
                    if (millisUntilFinished <= 2500 && !monitorSent) {
                        monitorSent = true;
                        Map<String, String> params = new HashMap<>();
                        params.put("duration", String.valueOf(2500));
                        MonitorReporter.getInstance().report(
                                adInfo.viewMonitorUrls,
                                params,
                                adInfo.getViewMonitorHeaderListWrapper()
                        );
                    }
                    // 发送倒计时通知
                    if (millisUntilFinished <= 2000 && tickEnabled) {
                        tickEnabled = false;
                        // 首次 post 时机
                        Message msg = Message.obtain();
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }

                @Override
                public void onFinish() {
                    remainingMs = 0;
                    callback.onCountdownFinish();
                }
            };
            timer.start();
        }
    }

    /**
     * Rounds up and never shows less than 1 s: 2300 ms gives "3 秒" and 0 gives "1 秒".
     */
    public String getRemainingLabel() {
        return Math.max((int) Math.ceil(remainingMs * 1f / 1000f), 1) + " 秒";
    }

}
