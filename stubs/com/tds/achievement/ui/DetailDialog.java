// Stand-in for the achievements SDK's detail dialog (not in the first commit): the tapped
// achievement's icon, title and description.
package com.tds.achievement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

public class DetailDialog extends Dialog {
    public DetailDialog(Activity activity, TapAchievementBean bean, Pair<String, String> status) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = UIAdapter.getValidSize(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        ItemIconView icon = new ItemIconView(activity, true);
        icon.setData(bean);
        TextView title = new TextView(activity);
        TextView desc = new TextView(activity);
        title.setTextColor(Color.BLACK);
        desc.setTextColor(0xff666666);
        if (bean.isFullReached() || bean.isVisible()) {
            title.setText(bean.getTitle());
            desc.setText(bean.getSubTitle());
        } else {
            title.setText(UIUtils.getLocalizedString(activity, R.string.achievement_invisible_title));
            desc.setText(UIUtils.getLocalizedString(activity, R.string.achievement_invisible_subtitle));
        }
        content.addView(icon);
        content.addView(title);
        content.addView(desc);
        setContentView(content);
    }
}
