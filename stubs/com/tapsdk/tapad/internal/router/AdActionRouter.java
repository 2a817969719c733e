// Stand-in for the ad SDK's AdActionRouter (not in the first commit): opens what an ad links to.
package com.tapsdk.tapad.internal.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.tapad.model.entities.AdInfo;

public class AdActionRouter {
    public static void openUrl(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openWebPage(Activity activity, String url) { openUrl(activity, url); }
    public static void route(Activity activity, String url) { openUrl(activity, url); }
    public static void openAd(Activity activity, boolean fromButton, AdInfo adInfo) { openUrl(activity, adInfo.appInfo.appDescUrl); }
    public static void route(Activity activity, boolean fromButton, AdInfo adInfo) { openAd(activity, fromButton, adInfo); }
    public static void handleAdClick(Activity activity, boolean fromButton, AdInfo adInfo) { openAd(activity, fromButton, adInfo); }
}
