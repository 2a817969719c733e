// Stand-in for the ad SDK's BaseDialogFragment (not in the first commit).
package com.tapsdk.tapad.internal.view.dialog;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    public void dismissIfShowing() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }
}
