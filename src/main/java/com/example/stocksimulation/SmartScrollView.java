/*
 * A ScrollView that records whether it sits at its top or bottom edge and reports each edge to a
 * listener. On API 9 and later the state comes from over-scroll clamping. Below that it is
 * recomputed from the scroll position in onScrollChanged.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {

    private ISmartScrollChangedListener listener;

    private boolean atTop = true;
    private boolean atBottom = false;

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY means the scroll hit a limit: at scrollY 0 that limit is the top, anywhere else
        // the bottom. Every such event notifies again, so a listener can be called more than once
        // per edge.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollListener();
    }

    @Override
    public void onScrollChanged(int lt, int t, int ot, int ot1) {
        super.onScrollChanged(lt, t, ot, ot1);
        if (Build.VERSION.SDK_INT < 9) {
            if (getScrollY() == 0) {
                atTop = true;
                atBottom = false;
            } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
                atBottom = true;
                atTop = false;
            } else {
                atTop = false;
                atBottom = false;
            }
            notifyScrollListener();
        }
    }

    /**
     * Top takes priority over bottom. Without a listener, nothing is sent.
     */
    private void notifyScrollListener() {
        if (atTop && listener != null) {
            listener.onReachTop();
        } else if (atBottom && listener != null) {
            listener.onReachBottom();
        }
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        listener = smartScrollChangedListener;
    }

    public boolean isAtTop() {
        return atTop;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public interface ISmartScrollChangedListener {
        void onReachBottom();

        void onReachTop();
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
