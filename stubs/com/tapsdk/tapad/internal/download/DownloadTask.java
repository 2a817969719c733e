// Stand-in for the ad SDK's DownloadTask (not in the first commit): one file download.
package com.tapsdk.tapad.internal.download;

import com.tapsdk.tapad.internal.download.core.breakpoint.BreakpointInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    private static int nextId = 1;
    private final int id = nextId++;
    private final String url;
    private final File file;
    private Object tag;
    private final BreakpointInfo info = new BreakpointInfo();

    DownloadTask(String url, String dir, String name) {
        this.url = url;
        this.file = new File(dir, name);
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public File getFile() { return file; }
    public String getName() { return file.getName(); }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public BreakpointInfo getInfo() { return info; }
    public void cancel() { }

    public static class Builder {
        private final DownloadTask task;

        public Builder(String url, String dir, String name) {
            task = new DownloadTask(url, dir, name);
        }

        public Builder setHeaders(Map<String, List<String>> headers) { return this; }
        public Builder setCallbackInterval(int ms) { return this; }
        public Builder setAutoCallback(boolean auto) { return this; }
        public Builder setDefaultDownloadType(boolean defaultType) { return this; }
        public DownloadTask build() { return task; }
    }
}
