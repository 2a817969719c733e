// Stand-in for the ad SDK's ProgressAssistModel (not in the first commit).
package com.tapsdk.tapad.internal.download.listener.progress.assist.model;

public class ProgressAssistModel {
}
