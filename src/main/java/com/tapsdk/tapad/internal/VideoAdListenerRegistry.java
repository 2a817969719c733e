/*
 * Keeps one video ad listener per request type in a process-wide concurrent map, so the code that
 * shows a video ad can register show, completion, reward, skip, click and close callbacks that
 * other code later looks up by the same key.
 */
package com.tapsdk.tapad.internal;

import java.util.concurrent.ConcurrentHashMap;

public class VideoAdListenerRegistry {

    public interface VideoAdListener {
        void onAdShow();                        // 广告正常展示
        void onVideoComplete();                 // 广告播放完毕
        void onVideoError();                    // 广告播放错误
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();                  // 跳过视频
        void onAdClose();                       // 广告关闭
        void onAdClick();                       // 广告点击事件回调
    }

    private static final ConcurrentHashMap<Integer, VideoAdListener> listeners = new ConcurrentHashMap<>();

    public static VideoAdListener getListener(Integer request_type) {
        return listeners.get(request_type);
    }

    /**
     * Replaces any listener already stored for this request type; a null key or listener makes
     * ConcurrentHashMap throw NullPointerException.
     */
    public static void putListener(Integer request_type, VideoAdListener listener) {
        listeners.put(request_type, listener);
    }

    /**
     * Removes the entry, so getListener returns null for this key afterwards.
     */
    public static void removeListener(Integer request_type) {
        listeners.remove(request_type);
    }

}
