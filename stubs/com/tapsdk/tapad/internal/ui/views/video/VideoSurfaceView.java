// Stand-in for the ad SDK's VideoSurfaceView (not in the first commit): a video surface kept to the video's aspect.
package com.tapsdk.tapad.internal.ui.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
    private int videoWidth, videoHeight;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void adjustSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * videoHeight / videoWidth);
        }
    }
}
