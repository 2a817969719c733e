// Stand-in for the ad SDK's UserAgentUtil (not in the first commit).
package com.tapsdk.tapad.internal.utils;

public class UserAgentUtil {
    private static final UserAgentUtil INSTANCE = new UserAgentUtil();

    public static UserAgentUtil getInstance() { return INSTANCE; }
    public String getUserAgent(String fallback) { String ua = System.getProperty("http.agent"); return ua != null ? ua : fallback; }
}
