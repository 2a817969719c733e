// Stand-in for the ad SDK's Constants (not in the first commit).
package com.tapsdk.tapad.constants;

public class Constants {
    public interface CancelableSwitch {
        int OFF = 0;
        int ON = 1;
    }
}
