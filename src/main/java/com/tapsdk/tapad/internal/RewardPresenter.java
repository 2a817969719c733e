/*
 * Drives the countdowns of a rewarded video ad. A video timer counts down from totalMs; on its
 * ticks it sends progress reports at fixed points, asks the reward service once at 90% of the
 * incentive time, enables skipping at the full incentive time, and makes the button clickable
 * after 30 s. When that timer finishes, complete() moves to COMPLETE and starts a 2 s end timer,
 * whose finish calls end() to reach END. onEvent turns presenter events into starting, pausing and
 * disposing these timers. getButtonLabels reads the state and counters to build the countdown and
 * button text, and a main-thread handler adds one extra update in the last seconds of each
 * countdown.
 */
package com.tapsdk.tapad.internal;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.RewardResult;
import com.tapsdk.tapad.service.RewardService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardPresenter {
    private final RewardService rewardService = new RewardService();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by complete() so that the completion sequence runs only once per presenter.
     */
    private boolean finished = false;
    /**
     * 到达激励时长后置为 true
     */
    private boolean rewardCompleted;

    /**
     * 到达激励时长的 90% 时发送一次激励请求
     */
    private boolean rewardSent;

    /**
     * 播放到视频结尾时置为 true
     */
    private boolean atVideoEnd = false;
    /**
     * 控制是否需要 Tick
     */
    private boolean countdownTickEnabled = true;
    /**
     * 控制是否需要 Tick post
     */
    private boolean skipTipEnabled = true;

    /**
     * Report points in playback milliseconds. Each one is removed once it is reported, so every
     * point is reported at most once per presenter.
     */
    private final Set<Long> rewardSteps = new HashSet<>(Arrays.asList(
            5000L, 10000L, 20000L, 30000L
    ));

    /**
     * Held weakly so the presenter does not keep the context alive; the labels fall back to empty
     * text once the context is collected.
     */
    public WeakReference<Context> contextRef;
    private final RewardCallback listener;
    /**
     * Starts at totalMs and is overwritten by each tick, by the handler and by complete().
     * startRemainingTimer uses it as the duration, so a paused countdown resumes where it stopped.
     */
    private long remainingMs;
    private final long totalMs;
    private final AdRequest adRequest;
    private final AdInfo adInfo;
    private final TapAdConfig config;
    private volatile RewardState state;
    /**
     * Main-thread handler that gives one more label update after the CountDownTimer's tick in the
     * final two seconds; the message code picks which counter it lowers.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REMAINING) {
                // Lowers the counter by a second, so 1800 becomes 800, but never below 100, so the
                // label still reads "1 秒" rather than zero.
                remainingMs = remainingMs > 1000 ? remainingMs - 1000 : 100;
                RewardPresenter.this.listener.onProgress(remainingMs);
            } else if (msg.what == END_REMAINING) {
                endRemainingMs = endRemainingMs > 1000 ? endRemainingMs - 1000 : 100;
                RewardPresenter.this.listener.onCountdown(endRemainingMs);
            }
        }
    };

    private long endRemainingMs;
    private long endDurationMs;

    public RewardPresenter(Context context, RewardCallback listener, long totalDurationMs,
                           AdRequest adRequest, AdInfo adInfo, TapAdConfig config) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        this.remainingMs = totalDurationMs;
        this.totalMs = totalDurationMs;
        this.adRequest = adRequest;
        this.adInfo = adInfo;
        // skipType 0 starts with no skip button (DEFAULT); any other value starts as SKIPPABLE.
        this.state = adInfo.renderStyles.skipType == 0 ? RewardState.DEFAULT : RewardState.SKIPPABLE;
        this.rewardSent = false;
        this.rewardCompleted = false;
        this.config = config;
    }

    // 获取按钮文案：返回 Pair.create(倒计时, 按钮文字)
    public Pair<String, String> getButtonLabels() {
        // Rounds up to whole seconds, so an endRemainingMs of 1500 gives "2 秒".
        if (state == RewardState.COMPLETE) {
            // 结束倒计时 + "跳过"
            return Pair.create(
                    (int) Math.ceil(endRemainingMs * 1f / 1000f) + " 秒",
                    contextRef.get() != null ? contextRef.get().getString(R.string.tapad_btn_skip) : "");
        } else if (state == RewardState.END) {
            // 关闭
            return Pair.create("", contextRef.get() != null ? contextRef.get().getString(R.string.tapad_btn_close) : "");
        } else if ((state == RewardState.SKIPPABLE) || state == RewardState.SKIPPABLE_REWARDED) {
            return Pair.create(
                    (int) Math.ceil(remainingMs * 1f / 1000f) + " 秒",
                    contextRef.get() != null ? contextRef.get().getString(R.string.tapad_btn_skip) : "");
        } else {
            // DEFAULT shows only the countdown and no button text.
            return Pair.create(
                    (int) Math.ceil(remainingMs * 1f / 1000f) + " 秒",
                    ""
            );
        }
    }

    // 事件分发
    public void onEvent(PresenterEvent event) {
        if (event instanceof StartRemainingEvent) {
            startRemainingTimer();
        } else if (event instanceof CancelEvent || event instanceof HideEvent) {
            // Both events only stop the video countdown and keep remainingMs, so a later
            // StartRemainingEvent continues from the same point.
            cancelRemainingTimer();
        } else if (event instanceof DisposeEvent) {
            disposeAll();
        } else if (event instanceof StartEndEvent) {
            // Starts the end countdown directly, without the state change and callbacks that
            // complete() performs.
            startEndTimer();
        }
    }

    private void cancelRemainingTimer() {
        // Nulling the timer lets startRemainingTimer build a new one; without this, its null check
        // would make a second start do nothing.
        if (remainingTimer != null) {
            remainingTimer.cancel();
            remainingTimer = null;
        }
    }

    private void cancelEndTimer() {
        if (endTimer != null) {
            endTimer.cancel();
            endTimer = null;
        }
    }

    public int getRemainingSeconds() {
        // Uses the same +1000 offset as the ticks. With totalMs 30000, remainingMs 25500 and
        // incentiveTime 15, elapsedSec is 5 and 10 seconds are left. The result never drops below
        // 1.
        int elapsedSec = (int)((totalMs - remainingMs + 1000) / 1000);
        return Math.max(adInfo.incentiveTime - elapsedSec, 1);
    }

    public RewardState getState() {
        return state;
    }

    /**
     * 播放完成，进入"可跳过/领取"阶段
     */
    public void complete() {
        // Reached from the video countdown's onFinish; this flag makes any later call do nothing.
        if (finished) {
            return;
        }
        remainingMs = 0;
        state = RewardState.COMPLETE;
        if (listener != null) {
            listener.onProgress(remainingMs);
            listener.onAdShown();
            cancelRemainingTimer();
        }
        // 启动结束倒计时
        startEndTimer();
        finished = true;
    }

    private CountDownTimer endTimer;
    private CountDownTimer remainingTimer;

    private void startEndTimer() {
        // Each call resets the end counter to 2 s, but a timer is created only when none exists.
        endDurationMs = 2 * 1000L;
        endRemainingMs = endDurationMs;
        if (endTimer == null) {
            endTimer = new CountDownTimer(endDurationMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    endRemainingMs = millisUntilFinished;
                    listener.onCountdown(millisUntilFinished);
                    // 发送倒计时通知
                    if (millisUntilFinished <= 2000 && skipTipEnabled) {
                        skipTipEnabled = false;
                        // 首次 post 时机
                        Message msg = Message.obtain();
                        msg.what = END_REMAINING;
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }

                @Override
                public void onFinish() {
                    // 到时触发 end()
                    end();
                }
            };
            endTimer.start();
        }
    }

    private void startRemainingTimer() {
        // The duration is whatever remains, so after a pause the new timer covers only the rest of
        // the video, while totalMs stays fixed for the progress math.
        long duration = remainingMs;
        if (remainingTimer == null) {
            remainingTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMs = millisUntilFinished;
                    // real-time progressed = totalMs - millisUntilFinished + 1000 修正时间戳
                    long progressedMs = totalMs - remainingMs + 1000;
                    // Truncates to a whole second so the value can match a report point: 6010
                    // becomes 6000 and 5010 becomes 5000.
                    long progressedSec = progressedMs / 1000 * 1000;
                    // 到达上报节点时上报播放进度
                    if (rewardSteps.contains(progressedSec) && !atVideoEnd) {
                        // Each reported point is dropped, so a later tick in the same second
                        // cannot report it twice. Once atVideoEnd is set, no further step reports
                        // are sent.
                        rewardSteps.remove(progressedSec);
                        Map<String, String> params = new HashMap<>();
                        // 与视频时长相差 500ms 以内视为播放到结尾
                        atVideoEnd = (Math.abs(progressedMs - adInfo.materialInfo.videoInfoList.get(0).duration * 1000) < 500);
                        params.put("duration", progressedSec + "");
                        params.put("is_finished", atVideoEnd ? "1" : "0");
                        params.put("finished", atVideoEnd ? "1" : "0");
                        MonitorReporter.getInstance().report(
                                adInfo.videoViewMonitorUrls,
                                params,
                                adInfo.getVideoViewMonitorHeaderListWrapper()
                        );
                        // 通知 reward
                        if (listener != null && atVideoEnd) {
                            listener.onReward();
                        }
                    }
                    // 到达激励时长的 90% 时请求服务端激励
                    int incentiveTimeMs = (int) (adInfo.incentiveTime * 0.9f * 1000);
                    if (progressedMs >= incentiveTimeMs && !rewardSent) {
                        rewardSent = true;
                        rewardService.requestReward(adRequest, adInfo, config)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<RewardResult>() {
                                    @Override
                                    public void accept(RewardResult result) throws Exception {
                                        // nothing to do
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // nothing to do
                                    }
                                });
                    }
                    // 到达激励时长
                    if(progressedMs >= adInfo.incentiveTime * 1000L && !rewardCompleted){
                        // At the full incentive time, skipping is announced once; onFinish
                        // announces it instead if the video ends before this point.
                        rewardCompleted = true;
                        listener.onSkipEnabled();
                    }
                    // From 30 s of progress on, this is set on every tick: SKIPPABLE when skipType
                    // is 0 and SKIPPABLE_REWARDED otherwise.
                    if (progressedMs >= MIN_PLAY_MS) {
                        // 立即转化为用户可点击按钮状态
                        state = adInfo.renderStyles.skipType == 0 ? RewardState.SKIPPABLE : RewardState.SKIPPABLE_REWARDED;
                    }
                    listener.onProgress(millisUntilFinished);
                    // 发送倒计时通知
                    if (millisUntilFinished <= 2000 && countdownTickEnabled) {
                        // The handler message is posted only once, on the first tick with 2 s or
                        // less left.
                        countdownTickEnabled = false;
                        // 首次 post 时机
                        Message msg = Message.obtain();
                        msg.what = REMAINING;
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }

                // Settles whatever the ticks did not reach: it enables skipping, and sends a final
                // finished report plus onReward when no step report marked the video end.
                @Override
                public void onFinish() {
                    // ========= 进行一些状态边界修正
                    if (!rewardCompleted) {
                        rewardCompleted = true;
                        listener.onSkipEnabled();
                    }
                    // The final report aligns progress to the second using the last tick's
                    // remainingMs. With totalMs 30000 and a last tick at 1200, the duration is
                    // (28800 + 1000) / 1000 * 1000 = 29000.
                    if (!atVideoEnd) {
                        // 结束前，发一次
                        Map<String, String> params = new HashMap<>();
                        // 时间对齐到秒
                        long realtimeMs = (totalMs - remainingMs + 1000) / 1000 * 1000;
                        params.put("duration", realtimeMs + "");
                        params.put("is_finished", "1");
                        params.put("finished", "1");
                        MonitorReporter.getInstance().report(
                                adInfo.videoViewMonitorUrls,
                                params,
                                adInfo.getVideoViewMonitorHeaderListWrapper()
                        );
                        // 通知 reward
                        if (listener != null) {
                            listener.onReward();
                        }
                        atVideoEnd = true;
                    }
                    // ========= 进入领取态
                    complete();
                }
            };
            remainingTimer.start();
        }
    }

    private void disposeAll() {
        // Nothing may call the listener after disposal: both countdowns and the queued ticks stop.
        cancelRemainingTimer();
        cancelEndTimer();
        handler.removeCallbacksAndMessages(null);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    private static final long MIN_PLAY_MS = 30 * 1000L; // 播放超过该时长后可跳过
    /**
     * Message codes that tell the handler whether to lower remainingMs or endRemainingMs.
     */
    private static final int REMAINING = 1;
    private static final int END_REMAINING = 2;

    // 激励回调接口
    public interface RewardCallback {
        /**
         * Receives the video's remaining milliseconds; complete() sends 0.
         */
        void onProgress(long remainingMs);

        void onSkipEnabled();

        /**
         * Receives the end countdown's remaining milliseconds; end() sends 0 on reaching END.
         */
        void onCountdown(long endRemainingMs);

        void onAdShown();

        void onReward();

        void onClose();

        void onError(int code, String msg);
    }

    // 激励状态
    public enum RewardState {
        /**
         * States normally advance from DEFAULT or SKIPPABLE, to SKIPPABLE or SKIPPABLE_REWARDED
         * after 30 s, to COMPLETE when the video countdown ends, and to END after the 2 s end
         * countdown.
         */
        DEFAULT, SKIPPABLE, SKIPPABLE_REWARDED, COMPLETE, END
    }

    /**
     * Handled by onEvent: this event starts or resumes the video countdown, cancel and hide pause
     * it, and StartEndEvent begins the 2 s end countdown.
     */
    public static class StartRemainingEvent extends PresenterEvent {
    }

    public static class CancelEvent extends PresenterEvent {
    }

    public static class HideEvent extends PresenterEvent {
    }

    public static class StartEndEvent extends PresenterEvent {
    }

    /**
     * Called by the end timer's onFinish, and can also be called directly to close at once. It
     * cancels any running end timer and reports a zero countdown.
     */
    public void end() {
        endRemainingMs = 0;
        state = RewardState.END;
        if (endTimer != null) {
            cancelEndTimer();
        }
        listener.onCountdown(0);
    }
}
