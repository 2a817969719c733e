// Stand-in for the ad SDK's StatusUtil (not in the first commit): no download is ever pending or running here.
package com.tapsdk.tapad.internal.download;

public class StatusUtil {
    public enum Status { PENDING, RUNNING, COMPLETED, IDLE, UNKNOWN }

    public static boolean isSameTaskPendingOrRunning(DownloadTask task) { return false; }
    public static Status getStatus(DownloadTask task) { return Status.IDLE; }
}
