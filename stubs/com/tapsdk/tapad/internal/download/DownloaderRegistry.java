// Stand-in for the ad SDK's DownloaderRegistry (not in the first commit): the running app downloads.
package com.tapsdk.tapad.internal.download;

import java.util.ArrayList;
import java.util.List;

public class DownloaderRegistry {
    private static final DownloaderRegistry INSTANCE = new DownloaderRegistry();
    private final List<Object> downloaders = new ArrayList<>();

    public static DownloaderRegistry getInstance() { return INSTANCE; }
    public void add(Object downloader) { downloaders.add(downloader); }
}
