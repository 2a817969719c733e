// Stand-in for the ad SDK's ShakeAngleAnimation (not in the first commit): the tilt angle a shake needs.
package com.tapsdk.tapad.internal.animation;

public class ShakeAngleAnimation {
    private float angle = 30f;

    public void setAngle(float angle) { this.angle = angle; }
    public void setShakeAngle(float angle) { setAngle(angle); }
}
