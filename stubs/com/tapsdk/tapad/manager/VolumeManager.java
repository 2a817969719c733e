// Stand-in for the ad SDK's VolumeManager (not in the first commit): a feed video's sound on or off.
package com.tapsdk.tapad.manager;

public class VolumeManager {
    public static final int VOLUME_OFF = 0, VOLUME_ON = 1;
    private int volume = VOLUME_OFF;

    public int getVolume() { return volume; }
    public void setVolume(boolean on) { volume = on ? VOLUME_ON : VOLUME_OFF; }
}
