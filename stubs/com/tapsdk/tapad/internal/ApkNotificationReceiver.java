// Stand-in for the ad SDK's ApkNotificationReceiver (not in the first commit): the download notification's
// buttons. No app download runs here, so there is nothing to pause or resume.
package com.tapsdk.tapad.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ApkNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
