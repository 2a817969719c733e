// Stand-in for the ad SDK's SpeedModel (not in the first commit).
package com.tapsdk.tapad.internal.download.listener.assist.model.speed;

public class SpeedModel {
}
