// Stand-in for the ad SDK's install-or-open screen (not in the first commit): it hands a
// downloaded app to the system installer and closes.
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class Stub_Install_or_OpenApp_Translucent_Activity extends Activity {
    private static final String EXTRA_FILE = "file";

    public static Intent getNewIntent(Context context, File file) {
        return new Intent(context, Stub_Install_or_OpenApp_Translucent_Activity.class).putExtra(EXTRA_FILE, file.getAbsolutePath());
    }

    public static Intent getNewIntent(Context context, File file, String packageName) {
        return getNewIntent(context, file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_FILE);
        if (path != null) {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
        }
        finish();
    }
}
