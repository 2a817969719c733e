// Stand-in for the ad SDK's ListenerRegistry (not in the first commit): the listeners of each download.
package com.tapsdk.tapad.internal.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {
    private final Map<Integer, List<DownloadListener>> listeners = new HashMap<>();

    public void cancelById(int id) { listeners.remove(id); }
    public void addListener(DownloadTask task, DownloadListener l) { attachListener(task, l); }
    public void removeListener(DownloadTask task, DownloadListener l) { detachListener(task, l); }
    public void attachListener(DownloadTask task, DownloadListener l) {
        List<DownloadListener> list = listeners.computeIfAbsent(task.getId(), k -> new ArrayList<>());
        if (!list.contains(l)) list.add(l);
    }
    public boolean isListening(DownloadTask task, DownloadListener l) {
        List<DownloadListener> list = listeners.get(task.getId());
        return list != null && list.contains(l);
    }
    public void detachListener(DownloadTask task, DownloadListener l) {
        List<DownloadListener> list = listeners.get(task.getId());
        if (list != null) list.remove(l);
    }
}
