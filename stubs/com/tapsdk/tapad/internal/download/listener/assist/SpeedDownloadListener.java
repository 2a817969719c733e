// Stand-in for the ad SDK's SpeedDownloadListener (not in the first commit): a download listener told of the speed.
package com.tapsdk.tapad.internal.download.listener.assist;

import com.tapsdk.tapad.internal.download.DownloadListener;
import com.tapsdk.tapad.internal.download.DownloadTask;
import com.tapsdk.tapad.internal.download.SpeedCalculator;
import com.tapsdk.tapad.internal.download.core.breakpoint.BlockInfo;
import com.tapsdk.tapad.internal.download.core.breakpoint.BreakpointInfo;
import com.tapsdk.tapad.internal.download.core.cause.EndCause;
import com.tapsdk.tapad.internal.download.listener.assist.model.speed.SpeedModel;

import java.util.List;
import java.util.Map;

public abstract class SpeedDownloadListener implements DownloadListener {
    public abstract void onTaskStart(DownloadTask task);
    public abstract void onConnectStart(DownloadTask task, int blockIndex, int requestHeaderFieldCount, Map<String, List<String>> requestHeaderFields);
    public abstract void onConnectTrialStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields);
    public abstract void onProgressBlock(DownloadTask task, int blockIndex, long increaseBlockLength, SpeedCalculator speed);
    public abstract void onBlockResume(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator speed);
    public abstract void onProgress(DownloadTask task, long bytesWritten, SpeedCalculator speed);
    public abstract void onInfoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, SpeedModel model);
    public abstract void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator speed);
}
