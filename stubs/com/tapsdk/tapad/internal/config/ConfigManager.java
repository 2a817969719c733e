// Stand-in for the ad SDK's ConfigManager (not in the first commit): no remote settings here, so each value is its default.
package com.tapsdk.tapad.internal.config;

public class ConfigManager {
    public static <T> T getValue(String key, Class<T> type, T defaultValue) { return defaultValue; }
}
