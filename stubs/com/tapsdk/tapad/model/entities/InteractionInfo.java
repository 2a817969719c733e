// Stand-in for the ad SDK's InteractionInfo (not in the first commit): how an ad reacts to taps and shakes.
package com.tapsdk.tapad.model.entities;

public class InteractionInfo {
    public int interactionType;
    public int floatingLayerStyle;

    public boolean canStartDownloadInFloatingLayer() { return false; }
    public String extractWaitInteractionDescription() { return ""; }
    public String extractWaitInteractionIconUrl() { return ""; }
    public float extractShakeAngle() { return 0; }
    public boolean extractXShakeSpeedEnable() { return false; }
    public boolean extractYShakeSpeedEnable() { return false; }
    public boolean extractZShakeSpeedEnable() { return false; }
    public boolean extractXShakeDegreeEnable() { return false; }
    public boolean extractYShakeDegreeEnable() { return false; }
    public boolean extractZShakeDegreeEnable() { return false; }
    public float extractXShakeSpeed() { return 0; }
    public float extractYShakeSpeed() { return 0; }
    public float extractZShakeSpeed() { return 0; }
    public float extractXShakeDegree() { return 0; }
    public float extractYShakeDegree() { return 0; }
    public float extractZShakeDegree() { return 0; }
}
