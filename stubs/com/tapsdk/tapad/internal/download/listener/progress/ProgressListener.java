// Stand-in for the ad SDK's ProgressListener (not in the first commit): a download listener told of each step.
package com.tapsdk.tapad.internal.download.listener.progress;

import com.tapsdk.tapad.internal.download.DownloadListener;
import com.tapsdk.tapad.internal.download.DownloadTask;
import com.tapsdk.tapad.internal.download.ListenerModel;
import com.tapsdk.tapad.internal.download.core.breakpoint.BlockInfo;
import com.tapsdk.tapad.internal.download.core.breakpoint.BreakpointInfo;
import com.tapsdk.tapad.internal.download.core.cause.EndCause;
import com.tapsdk.tapad.internal.download.listener.progress.assist.model.ProgressAssistModel;

import java.util.List;
import java.util.Map;

public abstract class ProgressListener implements DownloadListener {
    public abstract void onTaskStart(DownloadTask task);
    public abstract void onConnectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaders);
    public abstract void onConnectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaders);
    public abstract void onBlockProgress(DownloadTask task, int blockIndex, long currentBlockOffset, ListenerModel model);
    public abstract void onBlockEnd(DownloadTask task, int blockIndex, BlockInfo info, ListenerModel model);
    public abstract void onProgress(DownloadTask task, long totalLength, ListenerModel model);
    public abstract void onInfoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, ProgressAssistModel model);
    public abstract void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause, ListenerModel model);
}
