/*
 * Shows achievement-unlock toasts one after another in a single PopupWindow near the top of an
 * activity. show appends each bean to a queue. On the first call it creates the PopView and the
 * window; it then starts the PopView only when the window is not already visible. PopView reports
 * back through onAnimEnd and onDismiss. onAnimEnd pops the next queued bean or dismisses the
 * PopView. onDismiss either restarts while beans remain or closes the window. The queue, the
 * PopView and the window are shared by all callers of the single instance.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

import java.util.LinkedList;

public class PopToastManager implements PopView.PopViewAnimCallback {
    private static PopToastManager instance;

    private LinkedList<TapAchievementBean> achievementQueue = new LinkedList<>();
    private PopView popView;
    private PopupWindow popupWindow;

    /**
     * The first call creates the instance, with a second null check inside the lock.
     */
    public static PopToastManager getInstance() {
        if (instance == null) {
            synchronized (PopToastManager.class) {
                if (instance == null) {
                    instance = new PopToastManager();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity, TapAchievementBean bean) {
        achievementQueue.add(bean);
        // This TextView is never shown. It only measures the title at 12 scaled dp so the width
        // below can fit the text.
        TextView popTitle = new TextView(activity);
        popTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE ,12));
        popTitle.setText(UIUtils.getLocalizedString(activity, R.string.achievement_pop_title));
        // at least 180dp wide, or wide enough for the title text plus padding
        int width = Math.max(UIUtils.dp2pxWithScale(UIManager.SCALE, 180),
                (int) (popTitle.getPaint().measureText(UIUtils.getLocalizedString(activity, R.string.achievement_pop_title))
                + UIUtils.dp2pxWithScale(UIManager.SCALE, 45)));
        View rootView = activity.getWindow().getDecorView();
        // The PopView is built once, using the activity and width from the first call, and is
        // reused afterwards; later calls only resize it.
        if (popView == null) {
            popView = new PopView(activity, width);
            popView.setCallback(this);
        }
        // The window height is fixed at 40 scaled dp, and its content is the shared PopView.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(UIUtils.dp2pxWithScale(UIManager.SCALE, 40));
            popupWindow.setContentView(popView);
        }
        // The width is only changed while the window is hidden. resetWidth runs only when the new
        // width differs from PopView's current size.
        if (!popupWindow.isShowing()) {
            popupWindow.setWidth(width);
            if (width != popView.getSize()) {
                popView.resetWidth(width);
            }
        }
        // When the window is already showing, the new bean simply waits in the queue until the
        // callbacks reach it.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 24));
            popView.start();
        }
    }

    /**
     * Does nothing before the first show, because the window is only created there.
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onAnimEnd() {
        // add appends to the tail and pop removes the head, so beans are shown in the order they
        // arrived.
        if (achievementQueue.size() > 0) {
            popView.showNext(achievementQueue.pop());
        } else {
            popView.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // If more beans arrived during the dismiss, the PopView starts again; otherwise the window
        // is closed.
        if (achievementQueue.size() > 0) {
            popView.start();
        } else {
            dismiss();
        }
    }
}
