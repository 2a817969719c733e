// Stand-in for the ad SDK's MonitorReporter (not in the first commit): the ad service's impression and click
// tracking is not rebuilt here, so reports go nowhere.
package com.tapsdk.tapad.internal.monitor;

import java.util.List;

public class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() { return INSTANCE; }
    public void report(List<String> urls, Object params, List<String> headers) { }
    public void reportUrls(List<String> urls, Object params, List<String> headers) { }
    public void reportUrl(String url, Object params, List<String> headers) { }
    public void reportClick(List<String> urls, Object interaction, List<String> headers) { }
}
