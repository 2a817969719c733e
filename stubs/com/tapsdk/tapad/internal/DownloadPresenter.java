// Stand-in for the ad SDK's DownloadPresenter (not in the first commit): the download of an
// advertised app. The stand-in ad service advertises no app, so no download starts: every action
// leaves the state as it is.
package com.tapsdk.tapad.internal;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

public class DownloadPresenter {
    public enum DownloadState { DEFAULT, STARTED, PAUSED, COMPLETED, ERROR }

    /** Each screen of the ad SDK listens for the steps it shows. */
    public interface DownloadListener {
        default void onDownloadStart() { }
        default void onDownloadProgress(int completePercent) { }
        default void onProgress(int percent) { }
        default void onProgressUpdate(int percent) { }
        default void onDownloadPause() { }
        default void onDownloadResume() { }
        default void onDownloadComplete() { }
        default void onDownloadError() { }
        default void onDownloadCancel() { }
        default void onDownloadCancelled() { }
        default void onDownloadReset() { }
        default void onStateReset() { }
        default void onStateChanged() { }
        default void onInstallSuccess() { }
        default void onInstallFail() { }
    }

    public static class InstallAction {
        public final AdInfo adInfo;

        public InstallAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }

    public static class FileDownloadAction {
        public final AdInfo adInfo;

        public FileDownloadAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }

    public static class RetryDownloadAction {
        public final AdInfo adInfo;

        public RetryDownloadAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }

    public static class CancelDownloadAction {
    }

    private final DownloadListener listener;
    private DownloadState state = DownloadState.DEFAULT;

    public DownloadPresenter(Context context, DownloadListener listener) {
        this.listener = listener;
    }

    public void handleAction(Object action) {
        if (action instanceof CancelDownloadAction && state != DownloadState.DEFAULT) {
            state = DownloadState.DEFAULT;
            listener.onDownloadCancel();
        }
    }

    public void dispatch(Object action) {
        handleAction(action);
    }

    public DownloadState getState() {
        return state;
    }

    public DownloadState getDownloadState() {
        return state;
    }

    public int getProgress() {
        return 0;
    }
}
