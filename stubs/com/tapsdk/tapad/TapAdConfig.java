// Stand-in for the ad SDK's TapAdConfig (not in the first commit): the game's ad settings.
package com.tapsdk.tapad;

public class TapAdConfig {
    public final long mediaId;

    public TapAdConfig(long mediaId) {
        this.mediaId = mediaId;
    }
}
