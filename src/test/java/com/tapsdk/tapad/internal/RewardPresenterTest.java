/*
 * Robolectric tests of RewardPresenter's reward rule, driven by the main looper's clock.
 * startFiveSecondAd builds an AdInfo with a 5 s video and a 5 s incentive time. It attaches a
 * callback that counts rewards, skip enabling and closing-countdown ticks, then sends
 * StartRemainingEvent. Each test then moves time forward with idleFor in 3 s steps and reads the
 * state, the counters and the second button label after each step.
 */
package com.tapsdk.tapad.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The reward rule the ad jobs rest on: a 5 s ad rewards once, then counts down and ends. */
@RunWith(RobolectricTestRunner.class)
public class RewardPresenterTest {
    /**
     * The callbacks add to these counters and the assertions read them. JUnit builds a new test
     * instance for each test, so each test starts from zero.
     */
    private int rewards, skipEnabled, countdowns;

    private RewardPresenter startFiveSecondAd() {
        AdInfo ad = new AdInfo();
        VideoInfo video = new VideoInfo();
        video.duration = 5;
        ad.materialInfo.videoInfoList.add(video);
        ad.incentiveTime = 5;
        RewardPresenter presenter = new RewardPresenter(ApplicationProvider.getApplicationContext(), new RewardPresenter.RewardCallback() {
            public void onProgress(long remainingMs) { }
            public void onSkipEnabled() { skipEnabled++; }
            public void onCountdown(long endRemainingMs) { countdowns++; }
            public void onAdShown() { }
            public void onReward() { rewards++; }
            public void onClose() { }
            public void onError(int code, String msg) { }
        }, 5000, new AdRequest.Builder().withSpaceId(1).build(), ad, new TapAdConfig(0));
        presenter.onEvent(new RewardPresenter.StartRemainingEvent());
        return presenter;
    }

    @Test
    public void fiveSecondAdRewardsOnceThenEnds() {
        RewardPresenter presenter = startFiveSecondAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, rewards);
        // 3 s is short of the 5 s incentive time, so there is no reward yet and the state is still
        // DEFAULT.
        assertEquals(RewardPresenter.RewardState.DEFAULT, presenter.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rewards);
        assertEquals(1, skipEnabled);
        // At 6 s the 5 s mark has passed. There is exactly one reward, skip is enabled once, and
        // the state is COMPLETE.
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());
        assertEquals("跳过", presenter.getButtonLabels().second);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rewards);
        // At 9 s the closing countdown has run out and the state is END. The reward count is still
        // 1, so reaching the end gives no second reward.
        assertEquals(RewardPresenter.RewardState.END, presenter.getState());
        assertEquals("关闭", presenter.getButtonLabels().second);
    }

    @Test
    public void disposalStopsTheClosingCountdown() {
        RewardPresenter presenter = startFiveSecondAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());

        presenter.onEvent(new DisposeEvent()); // the ad is closed during its closing countdown
        int before = countdowns;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After DisposeEvent no countdown tick arrives in the next 3 s. The state stays COMPLETE
        // instead of moving on to END.
        assertEquals(before, countdowns);
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());
    }
}
