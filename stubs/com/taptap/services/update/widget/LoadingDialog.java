// Stand-in for the game-update SDK's LoadingDialog: a dialog with a spinner.
package com.taptap.services.update.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
