// Stand-in for the ad SDK's InteractionUtils (not in the first commit): how an ad may be interacted with; the stand-in
// ads take plain taps only.
package com.tapsdk.tapad.internal.utils;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

public class InteractionUtils {
    public static boolean isInteractive(InteractionInfo info) { return info != null; }
    public static boolean isClickInteractive(AdInfo ad, InteractionInfo info) { return info != null; }
    public static boolean isVideoClickable(AdInfo ad, InteractionInfo info) { return info != null; }
    public static boolean isHotZoneEnabled(InteractionInfo info) { return false; }
    public static boolean isShakeEnabled(InteractionInfo info) { return false; }
    public static boolean isShakeInteraction(InteractionInfo info) { return false; }
    public static boolean isSpeedShakeEnabled(InteractionInfo info) { return false; }
    public static boolean useSensorShake(InteractionInfo info) { return false; }
}
