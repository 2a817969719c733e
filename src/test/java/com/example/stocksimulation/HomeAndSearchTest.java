/*
 * Robolectric tests of the home stock list and the search screen. The list tests read the
 * Stock_list_Card children of layoutStocklist while the list switches between markets, loads
 * further pages on over-scroll and refreshes quotes. The second list test also hands messages
 * straight to the home fragment's handler, and reads its private fields by reflection, to check
 * that stale results and a hidden tab change nothing. The search test types codes and names and
 * checks the result cards and the details Intent.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** J4 (the stock list) and J5 (search). */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSearchTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Casts every child, so the list must hold only Stock_list_Card views; returns null when no
     * card has the id.
     */
    private static Stock_list_Card card(ViewGroup list, String id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Stock_list_Card card = (Stock_list_Card) list.getChildAt(i);
            if (card.get_ID().equals(id)) return card;
        }
        return null;
    }

    @Test
    public void listsPagesOfTwentyWithTheQuoteChange() {
        MainActivity main = AppRule.startApp();
        ViewGroup list = main.findViewById(R.id.layoutStocklist);
        AppRule.waitFor("the first page", () -> list.getChildCount() == 20);

        // every 2 s the visible cards get their change from the quote server: 10.50 against 10.00
        AppRule.waitFor("the change", () -> card(list, "sh600000").holdNumView.getText().toString().equals("5.0000% ↑"));

        SmartScrollView scroll = main.findViewById(R.id.scrollView_list);
        // An over-scroll clamped at the bottom (last argument true) asks for the next page, and
        // the 20 cards grow to 32.
        scroll.onOverScrolled(0, 100, false, true);
        AppRule.waitFor("the next page", () -> list.getChildCount() == 32);

        main.findViewById(R.id.linearLayoutsz).performClick();
        AppRule.waitFor("the sz list", () -> list.getChildCount() == 6 && card(list, "sz000001") != null);

        // the self-built list comes from the backend when the main screen starts, before the assets tab is opened
        AppRule.waitFor("the self-built stocks", () -> MainActivity.remoteList.size() == 2);
        main.findViewById(R.id.linearLayoutzj).performClick();
        AppRule.waitFor("the zj list", () -> list.getChildCount() == 2 && card(list, "zj0001") != null);
        card(list, "zj0001").performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        // Self-built zj stocks open StockselfdetailsActivity rather than StockdetailsActivity.
        assertEquals(StockselfdetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("zj0001", details.getStringExtra("StockID"));
    }

    @Test
    public void aLatePageOrALeftListChangesNothing() {
        MainActivity main = AppRule.startApp();
        ViewGroup list = main.findViewById(R.id.layoutStocklist);
        AppRule.waitFor("the first page", () -> list.getChildCount() == 20);
        // The home fragment is the first child fragment of the navigation host. Its handlers are
        // private, hence the reflection.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getFragments().get(0);
        main.findViewById(R.id.linearLayoutsz).performClick();
        AppRule.waitFor("the sz list", () -> list.getChildCount() == 6);
        ((Handler) ReflectionHelpers.getField(home, "messageHandler")).handleMessage(Message.obtain(null, 11)); // a late sh page
        // handleMessage runs synchronously, so the count can be checked at once; the six sz cards
        // must survive the message.
        assertEquals(6, list.getChildCount());

        AppRule.openTab(main, R.id.navigation_dashboard, R.id.linearLayoutRetry);
        Handler refresh = ReflectionHelpers.getField(home, "refreshHandler");
        // While the assets tab is shown, no periodic refresh may stay queued on refreshHandler.
        assertFalse(refresh.hasCallbacks(ReflectionHelpers.getField(home, "refreshRunnable")));
        AppRule.openTab(main, R.id.navigation_list, R.id.layoutStocklist);
        // Returning builds a new layoutStocklist, so the view is looked up again, and it starts
        // from the first Shanghai page.
        ViewGroup again = main.findViewById(R.id.layoutStocklist);
        AppRule.waitFor("the first sh page again", () -> again.getChildCount() == 20 && card(again, "sh600000") != null);
    }

    @Test
    public void searchesByCodeAndNameAndOpensTheDetails() {
        // The app is started first so that the stock lists are loaded before searching.
        AppRule.startApp();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.edittTextSearch);
        ViewGroup results = search.findViewById(R.id.layoutStocklist);

        input.setText("600036");
        search.findViewById(R.id.imageViewSearch).performClick();
        // The search runs on the tap with no waiting: a bare code gives its single card, with the
        // market prefix added.
        assertEquals(1, results.getChildCount());
        assertEquals("sh600036", ((Stock_list_Card) results.getChildAt(0)).get_ID());

        input.setText("平安");
        search.findViewById(R.id.imageViewSearch).performClick();
        assertEquals(2, results.getChildCount()); // 中国平安 (沪深) and 平安银行 (深指)

        input.setText("不存在");
        search.findViewById(R.id.imageViewSearch).performClick();
        // No match clears the results and shows a toast.
        assertEquals(0, results.getChildCount());
        assertEquals("没找到喔…", ShadowToast.getTextOfLatestToast());

        input.setText("茅台");
        search.findViewById(R.id.imageViewSearch).performClick();
        // Tapping a result passes both the id and the name to StockdetailsActivity.
        results.getChildAt(0).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(StockdetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("sh600519", details.getStringExtra("StockID"));
        assertEquals("贵州茅台", details.getStringExtra("StockName"));
    }
}
