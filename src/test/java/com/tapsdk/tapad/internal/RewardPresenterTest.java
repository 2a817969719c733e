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
    @Test
    public void fiveSecondAdRewardsOnceThenEnds() {
        AdInfo ad = new AdInfo();
        VideoInfo video = new VideoInfo();
        video.duration = 5;
        ad.materialInfo.videoInfoList.add(video);
        ad.incentiveTime = 5;
        final int[] rewards = {0};
        final int[] skipEnabled = {0};
        RewardPresenter presenter = new RewardPresenter(ApplicationProvider.getApplicationContext(), new RewardPresenter.RewardCallback() {
            public void onProgress(long remainingMs) { }
            public void onSkipEnabled() { skipEnabled[0]++; }
            public void onCountdown(long endRemainingMs) { }
            public void onAdShown() { }
            public void onReward() { rewards[0]++; }
            public void onClose() { }
            public void onError(int code, String msg) { }
        }, 5000, new AdRequest.Builder().withSpaceId(1).build(), ad, new TapAdConfig(0));

        presenter.onEvent(new RewardPresenter.StartRemainingEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, rewards[0]);
        assertEquals(RewardPresenter.RewardState.DEFAULT, presenter.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rewards[0]);
        assertEquals(1, skipEnabled[0]);
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());
        assertEquals("跳过", presenter.getButtonLabels().second);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rewards[0]);
        assertEquals(RewardPresenter.RewardState.END, presenter.getState());
        assertEquals("关闭", presenter.getButtonLabels().second);
    }

    @Test
    public void disposalStopsTheClosingCountdown() {
        AdInfo ad = new AdInfo();
        VideoInfo video = new VideoInfo();
        video.duration = 5;
        ad.materialInfo.videoInfoList.add(video);
        ad.incentiveTime = 5;
        final int[] countdowns = {0};
        RewardPresenter presenter = new RewardPresenter(ApplicationProvider.getApplicationContext(), new RewardPresenter.RewardCallback() {
            public void onProgress(long remainingMs) { }
            public void onSkipEnabled() { }
            public void onCountdown(long endRemainingMs) { countdowns[0]++; }
            public void onAdShown() { }
            public void onReward() { }
            public void onClose() { }
            public void onError(int code, String msg) { }
        }, 5000, new AdRequest.Builder().withSpaceId(1).build(), ad, new TapAdConfig(0));
        presenter.onEvent(new RewardPresenter.StartRemainingEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());

        presenter.onEvent(new DisposeEvent()); // the ad is closed during its closing countdown
        int before = countdowns[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, countdowns[0]);
        assertEquals(RewardPresenter.RewardState.COMPLETE, presenter.getState());
    }
}
