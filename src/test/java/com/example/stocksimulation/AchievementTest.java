/*
 * Robolectric tests that drive AchievementOperator's checks and reports against the TapAchievement
 * SDK. They then look at the SDK's local list, its saved store, the unlock popup and the
 * achievement page. Each test first builds a MoreActivity and waits in startAchievements until the
 * SDK reports its catalogue loaded, so every assertion runs on initialised data. The helpers bean
 * and find pick one achievement by display id and the first RecyclerView in a view tree.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.achievement.AchievementCallback;
import com.tds.achievement.AchievementException;
import com.tds.achievement.AllDataStore;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;
import com.tds.achievement.ui.ListItemView;
import com.tds.common.entities.TapConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.time.Duration;
import java.util.List;

/** J15: achievements, through the first commit's AchievementOperator, TapAchievement, stores and page. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    private Activity activity;

    /**
     * Initialises the SDK, loads its data and registers a callback. It then polls up to 500 times
     * with a 10 ms sleep and a main-looper idle each time, about 5 s, so that callbacks posted to
     * the looper can run. A failed init throws from the callback straight away.
     */
    static void startAchievements(Activity activity) throws InterruptedException {
        // A one-element array, because the anonymous callback can only change state through an
        // effectively final reference.
        final boolean[] ready = {false};
        TapBootstrap.init(activity, new TapConfig.Builder().withClientId("test").build());
        TapAchievement.initData();
        TapAchievement.registerCallback(new AchievementCallback() {
            public void onAchievementSDKInitSuccess() { ready[0] = true; }
            public void onAchievementSDKInitFail(AchievementException e) { throw new AssertionError(e); }
            public void onAchievementStatusUpdate(TapAchievementBean a, AchievementException e) { }
        });
        for (int i = 0; i < 500 && !ready[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the catalogue loads", ready[0]);
    }

    private static TapAchievementBean bean(List<TapAchievementBean> list, String id) {
        for (TapAchievementBean b : list) if (b.getDisplayId().equals(id)) return b;
        // An unknown id fails the test with the id as its message rather than returning null.
        throw new AssertionError(id);
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        startAchievements(activity);
    }

    @Test
    public void wealthThresholdUnlocksSavesAndShowsTheToast() {
        AchievementOperator.checkWealthAchievements(new BigInteger("400000000"));
        List<TapAchievementBean> all = TapAchievement.getLocalAllAchievementList();
        // 23 is the size of the whole catalogue. The amount reaches assets40wan but not
        // assets100wan.
        assertEquals(23, all.size());
        assertTrue(bean(all, "assets40wan").isFullReached());
        assertFalse(bean(all, "assets100wan").isFullReached());

        // A new AllDataStore reads what was written to local storage, so the unlock is shown to be
        // saved and not only held in memory.
        AllDataStore saved = new AllDataStore();
        saved.loadLocalData();
        assertTrue(saved.getAchievementByDisplayId("assets40wan").isFullReached());

        // Advances 500 ms of looper time so the posted popup appears. Its first two text children
        // are the header and the achievement's title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow toast = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(toast.isShowing());
        ViewGroup pop = (ViewGroup) toast.getContentView();
        assertEquals("成就解锁", ((TextView) pop.getChildAt(0)).getText().toString());
        assertEquals("小有积蓄", ((TextView) pop.getChildAt(1)).getText().toString());
    }

    @Test
    public void lotteryBuyStepsEachCounterByOne() {
        AchievementOperator.reportLottoBuy();
        AchievementOperator.reportLottoBuy();
        List<TapAchievementBean> all = TapAchievement.getLocalAllAchievementList();
        // Two reports each add one step to every lottery-buy counter: lottobuy1 stays at step 1
        // once full, while the others read 2 and lottobuy50 stays unreached.
        assertTrue(bean(all, "lottobuy1").isFullReached());
        assertEquals(1, bean(all, "lottobuy1").getReachedStep());
        assertEquals(2, bean(all, "lottobuy50").getReachedStep());
        assertFalse(bean(all, "lottobuy50").isFullReached());
        assertEquals(2, bean(all, "lottobuy10000").getReachedStep());
    }

    @Test
    public void pageListsTheReachedAchievementsFirst() {
        // Rank 50 also satisfies the wider rank goals, which is why the reached row holds three
        // tiles.
        AchievementOperator.checkRankAchievements(50);
        TapAchievement.showAchievementPage();
        RecyclerView list = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Four rows, with view types 1, 2 and 3 at positions 0 to 2. Position 1 (type 2) is the
        // reached group, bound below to read its tiles.
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        RecyclerView.ViewHolder reached = adapter.createViewHolder(list, 2);
        adapter.bindViewHolder(reached, 1);
        ViewGroup group = (ViewGroup) reached.itemView;
        assertEquals("前五十", ((ListItemView) group.getChildAt(0)).titleText.getText().toString());
        int tiles = 0;
        // Counts only ListItemView children, so other views in the row do not change the total.
        for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i) instanceof ListItemView) tiles++;
        assertEquals(3, tiles); // rank50, rank100, rank200
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * has none.
     */
    private static RecyclerView find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RecyclerView) return (RecyclerView) root.getChildAt(i);
            if (root.getChildAt(i) instanceof ViewGroup) {
                RecyclerView r = find((ViewGroup) root.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
