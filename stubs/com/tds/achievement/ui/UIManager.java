// Stand-in for the achievements SDK's page manager (not in the first commit): the achievement page,
// a full-screen dialog whose list (the first commit's ListAdapter) shows the count, the reached
// achievements, then the others.
package com.tds.achievement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tds.achievement.TapAchievementBean;

import java.util.ArrayList;
import java.util.List;

public class UIManager {
    public static float SCALE = 1f;
    private static final UIManager INSTANCE = new UIManager();
    public int SPAN_SIZE = 3;

    public static UIManager getInstance() {
        return INSTANCE;
    }

    public void showAchievementPage(Activity activity, List<TapAchievementBean> beans) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        List<TapAchievementBean> reached = new ArrayList<>();
        List<TapAchievementBean> notReached = new ArrayList<>();
        for (TapAchievementBean bean : beans) {
            (bean.isFullReached() ? reached : notReached).add(bean);
        }
        List<ListItemWrapper> rows = new ArrayList<>();
        rows.add(ListItemWrapper.getHeadInstance(reached.size(), beans.size(), reached.size() > 0));
        if (reached.size() > 0) {
            rows.add(ListItemWrapper.getAchievementGroupInstance(reached));
        }
        if (notReached.size() > 0) {
            rows.add(ListItemWrapper.getNotReachDividerInstance());
            rows.add(ListItemWrapper.getAchievementGroupInstance(notReached));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, landscape ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        ListAdapter adapter = new ListAdapter(landscape);
        list.setAdapter(adapter);
        adapter.setData(rows, null);
        Dialog page = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar);
        page.setContentView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        page.show();
    }
}
