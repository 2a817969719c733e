// Stand-in for the ad SDK's DownloadEngine (not in the first commit).
package com.tapsdk.tapad.internal.download;

public class DownloadEngine {
    private static final DownloadEngine INSTANCE = new DownloadEngine();
    private final Dispatcher dispatcher = new Dispatcher();

    public static DownloadEngine getInstance() { return INSTANCE; }
    public Dispatcher getDispatcher() { return dispatcher; }

    public static class Dispatcher {
        public DownloadTask findSameTask(DownloadTask task) { return null; }
        public void cancel(int id) { }
    }
}
