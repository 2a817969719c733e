// Stand-in for the ad SDK's ShakeSpeedAnimation (not in the first commit): the speed per axis a shake needs.
package com.tapsdk.tapad.internal.animation.shake;

public class ShakeSpeedAnimation {
    private final boolean[] enabled = new boolean[3];
    private final float[] speed = new float[3];

    public void setSpeed(boolean x, boolean y, boolean z, float sx, float sy, float sz) {
        enabled[0] = x; enabled[1] = y; enabled[2] = z;
        speed[0] = sx; speed[1] = sy; speed[2] = sz;
    }

    public void configure(boolean x, boolean y, boolean z, float sx, float sy, float sz) { setSpeed(x, y, z, sx, sy, sz); }
}
