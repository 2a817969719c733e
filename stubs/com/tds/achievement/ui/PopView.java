// Stand-in for the achievements SDK's unlock toast view (not in the first commit): it shows
// "achievement unlocked" and the reached achievement's title, one after another, and tells
// PopToastManager when each step of its show is over.
package com.tds.achievement.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

public class PopView extends LinearLayout {
    public interface PopViewAnimCallback {
        void onAnimEnd();

        void onDismiss();
    }

    private static final long ENTER_MS = 300, SHOW_MS = 2000, EXIT_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleText;
    private final TextView nameText;
    private PopViewAnimCallback callback;
    private int size;

    public PopView(Activity activity, int width) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6222222);
        background.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE, 20));
        setBackground(background);
        titleText = new TextView(activity);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 12));
        titleText.setText(UIUtils.getLocalizedString(activity, R.string.achievement_pop_title));
        nameText = new TextView(activity);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        addView(titleText);
        addView(nameText);
        resetWidth(width);
    }

    public void setCallback(PopViewAnimCallback callback) {
        this.callback = callback;
    }

    public int getSize() {
        return size;
    }

    public void resetWidth(int width) {
        size = width;
        setMinimumWidth(width);
    }

    /** Slides in; the callback's onAnimEnd then asks for the first achievement. */
    public void start() {
        nameText.setText("");
        handler.postDelayed(() -> callback.onAnimEnd(), ENTER_MS);
    }

    public void showNext(TapAchievementBean bean) {
        nameText.setText(bean.getTitle());
        handler.postDelayed(() -> callback.onAnimEnd(), SHOW_MS);
    }

    public void dismiss() {
        handler.postDelayed(() -> callback.onDismiss(), EXIT_MS);
    }
}
