// Stand-in for the ad SDK's SpeedCalculator (not in the first commit).
package com.tapsdk.tapad.internal.download;

public class SpeedCalculator {
    public long getBytesPerSecond() { return 0; }
    public String getSpeedText() { return "0 B/s"; }
}
