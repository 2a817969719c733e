// Stand-in for the ad SDK's ShakeDegreeAnimation (not in the first commit): the turn per axis a shake needs.
package com.tapsdk.tapad.internal.animation.shake;

public class ShakeDegreeAnimation {
    private final boolean[] enabled = new boolean[3];
    private final float[] degree = new float[3];

    public void setDegree(boolean x, boolean y, boolean z, float dx, float dy, float dz) {
        enabled[0] = x; enabled[1] = y; enabled[2] = z;
        degree[0] = dx; degree[1] = dy; degree[2] = dz;
    }

    public void configure(boolean x, boolean y, boolean z, float dx, float dy, float dz) { setDegree(x, y, z, dx, dy, dz); }
}
