/*
 * Opens the ranking on the mine tab and checks the cards built from the backend's two seeded
 * players and the uploaded player, plus the own rank and name in the header and the top-three
 * achievement. It also checks what a tap on a card shows: a holdings dialog, or a toast when
 * nothing was uploaded. The second test covers having no network and having the ranking cleared;
 * the screen must keep working and reuse the list it last built.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: the ranking: the upload, the top players with "我", the own rank, and another player's holdings. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Finds a card by its shown user name among the list's direct children, all of which must be
     * Rank_list_Card. It returns null when no card matches, so a click on the result would then
     * throw.
     */
    private static Rank_list_Card card(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Rank_list_Card card = (Rank_list_Card) list.getChildAt(i);
            if (((TextView) card.findViewById(R.id.textViewusername)).getText().toString().equals(name)) return card;
        }
        return null;
    }

    @Test
    public void uploadsAndRanksThePlayers() {
        MainActivity main = AppRule.startApp();
        AppRule.openTab(main, R.id.navigation_mine, R.id.layoutranklist);
        ViewGroup list = main.findViewById(R.id.layoutranklist);
        // The upload and the fetch run in the background; three cards means both seeded players
        // and the player are in.
        AppRule.waitFor("the ranking", () -> list.getChildCount() == 3);
        // the seed's 股神 (900000 yuan) and 小散 (150000 yuan) around the player's 200000 yuan
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.textViewuserrank)).getText().toString());
        assertEquals("股神", ((TextView) list.getChildAt(0).findViewById(R.id.textViewusername)).getText().toString());
        assertEquals("我", ((TextView) list.getChildAt(1).findViewById(R.id.textViewusername)).getText().toString());
        // Assets are shown in units of ten thousand yuan, so 200000 yuan shows as 20 followed by
        // the unit.
        assertEquals("20万", ((TextView) list.getChildAt(1).findViewById(R.id.textViewuserassets)).getText().toString());
        // The own rank is second of three, between 900000 and 150000 yuan.
        assertEquals("2", ((TextView) main.findViewById(R.id.textViewID)).getText().toString());
        assertEquals("我", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
        boolean top3 = false;
        for (TapAchievementBean bean : TapAchievement.getLocalAllAchievementList()) {
            if (bean.getDisplayId().equals("rank3")) top3 = bean.isFullReached();
        }
        assertTrue(top3);

        card(list, "股神").performClick();
        // The holdings are fetched before the dialog shows, so the test waits until a dialog is
        // actually showing.
        AppRule.waitFor("his holdings", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog holdings = ShadowDialog.getLatestDialog();
        ViewGroup held = holdings.findViewById(R.id.linearLayout_dialogstocklist);
        // Waits for layout first, because a width read before layout would be zero whatever the
        // dialog does.
        AppRule.waitFor("the dialog's layout", held::isLaidOut);
        assertTrue("the list has a width on screen", held.getWidth() > 0);
        assertEquals("sh600519", ((Stock_list_Card) held.getChildAt(0)).get_ID());
        assertEquals("16.67%", ((Stock_list_Card) held.getChildAt(0)).holdNumView.getText().toString());
        holdings.dismiss();

        card(list, "小散").performClick();
        // A player with no uploaded holdings gets a toast instead of a dialog.
        AppRule.waitFor("no holdings", () -> "他没有上传".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noListYetOrNoOwnRankDoesNotCrash() {
        MainActivity main = AppRule.startApp();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Removing the active network info makes the tab skip the fetch and show the toast asking
        // to check the connection.
        shadowOf(network).setActiveNetworkInfo(null);
        AppRule.openTab(main, R.id.navigation_mine, R.id.layoutranklist);
        assertEquals("检查网络连接", ShadowToast.getTextOfLatestToast());
        ((SmartScrollView) main.findViewById(R.id.smartScrollviewRanklist)).onOverScrolled(0, 100, false, true);

        // The overscroll above, reported at the bottom while no list is loaded, must not crash.
        // Restoring the saved network info lets the next opening fetch.
        shadowOf(network).setActiveNetworkInfo(online);
        // Switching to another tab and back makes the ranking open again.
        AppRule.openTab(main, R.id.navigation_list, R.id.layoutStocklist);
        AppRule.openTab(main, R.id.navigation_mine, R.id.layoutranklist);
        AppRule.waitFor("the ranking", () -> ((ViewGroup) main.findViewById(R.id.layoutranklist)).getChildCount() == 3);
        MainActivity.ranking = null; // its fetch failed
        AppRule.openTab(main, R.id.navigation_list, R.id.layoutStocklist);
        AppRule.openTab(main, R.id.navigation_mine, R.id.layoutranklist); // within three minutes: the cached list
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.layoutranklist)).getChildCount());
    }
}
