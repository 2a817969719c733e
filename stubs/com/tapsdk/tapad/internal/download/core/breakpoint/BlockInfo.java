// Stand-in for the ad SDK's BlockInfo (not in the first commit).
package com.tapsdk.tapad.internal.download.core.breakpoint;

public class BlockInfo {
}
