// Stand-in for the ad SDK's BreakpointInfo (not in the first commit).
package com.tapsdk.tapad.internal.download.core.breakpoint;

public class BreakpointInfo {
    public long getTotalLength() { return 0; }
    public long getTotalOffset() { return 0; }
}
