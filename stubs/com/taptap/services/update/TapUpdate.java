// Stand-in for the game-update SDK (a store service, not rebuilt here): no update can be fetched
// here, so the update dialog says so and its only button cancels.
package com.taptap.services.update;

import android.app.Activity;
import android.app.AlertDialog;

public class TapUpdate {
    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("更新")
                .setMessage("此处无法获取新版本")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }
}
