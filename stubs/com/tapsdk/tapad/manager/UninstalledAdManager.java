// Stand-in for the ad SDK's UninstalledAdManager (not in the first commit): the last downloaded app not yet installed.
package com.tapsdk.tapad.manager;

import com.tapsdk.tapad.model.entities.UninstalledAdInfo;

public class UninstalledAdManager {
    private static UninstalledAdInfo pending;

    public static void addUninstalledAd(UninstalledAdInfo info) { pending = info; }
    public static UninstalledAdInfo getUninstalledAdInfo() { return pending; }
}
