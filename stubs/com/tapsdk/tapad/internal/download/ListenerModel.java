// Stand-in for the ad SDK's ListenerModel (not in the first commit).
package com.tapsdk.tapad.internal.download;

public class ListenerModel {
}
