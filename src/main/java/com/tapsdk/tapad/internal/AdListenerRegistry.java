/*
 * Keeps one ad listener per request type in a process-wide concurrent map, so the code that starts
 * an ad can register callbacks that other code later looks up, or removes, by the same key.
 */
package com.tapsdk.tapad.internal;

import java.util.concurrent.ConcurrentHashMap;

public class AdListenerRegistry {
    public interface AdListener {
        void onAdShow();                        // 广告正常展示

        void onAdClose();                       // 广告关闭

        void onError(Throwable throwable);      // 错误回调
    }

    private static final ConcurrentHashMap<Integer, AdListener> listeners = new ConcurrentHashMap<>();

    public static AdListener getListener(Integer request_type) {
        return listeners.get(request_type);
    }

    /**
     * A second put for the same request type replaces the earlier listener, and ConcurrentHashMap
     * throws NullPointerException for a null key or listener.
     */
    public static void putListener(Integer request_type, AdListener listener) {
        listeners.put(request_type, listener);
    }

    public static void removeListener(Integer request_type) {
        listeners.remove(request_type);
    }

}
