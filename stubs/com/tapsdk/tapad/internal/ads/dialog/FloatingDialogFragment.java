// Stand-in for the ad SDK's FloatingDialogFragment (not in the first commit): the layer over a feed ad
// that offers its app.
package com.tapsdk.tapad.internal.ads.dialog;

import android.app.DialogFragment;

import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.model.entities.AdInfo;

public class FloatingDialogFragment extends DialogFragment {
    private AdInfo adInfo;
    private DownloadPresenter downloadPresenter;

    public static FloatingDialogFragment newInstance(AdInfo adInfo) {
        FloatingDialogFragment fragment = new FloatingDialogFragment();
        fragment.adInfo = adInfo;
        return fragment;
    }

    public void setDownloadPresenter(DownloadPresenter presenter) {
        this.downloadPresenter = presenter;
    }
}
