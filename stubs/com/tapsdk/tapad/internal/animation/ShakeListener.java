// Stand-in for the ad SDK's ShakeListener (not in the first commit): told when the phone is shaken. Shake
// detection needs a device's sensors, which this host has not, so no shake is ever reported.
package com.tapsdk.tapad.internal.animation;

public interface ShakeListener {
    default void onShake() { }
    default void onShake(int action) { }
    default void onShakeUnavailable() { }
}
