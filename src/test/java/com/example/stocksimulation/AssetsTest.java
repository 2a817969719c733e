/*
 * One Robolectric test of the assets tab. It seeds a recorded daily total, cash and one holding,
 * then opens the tab and checks the figures computed from the live quote. It also reads the
 * player's value back from the totalAssets_v3 leaderboard and taps the holding card.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tapsdk.lc.LCLeaderboard;
import com.tapsdk.lc.LCLeaderboardResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

/** J8: the assets tab: cash, holdings with their change, totals, today's profit and the daily upload. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void showsCashHoldingsTotalsAndOpensAHolding() {
        MainActivity main = AppRule.startApp();
        // Amounts are in thousandths of a yuan, as the displays below show: 200000000 appears as
        // 200000.000 and 199000000 as 199000.000.
        EveryDayAssets.recordTodayAssets(main, new BigInteger("200000000"));
        // bought 100 sh600000 at 10.00 yuan
        CashOperator.saveCash(main, new BigInteger("199000000"));
        MyApplication.stockDb.addStock(new StockData("sh600000", new BigInteger("100"), 10000));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // The total 200050.000 implies a quote of 10.50: 199000 cash plus 100 × 10.50 = 1050. The
        // holding share is 1050 / 200050 ≈ 0.52%, and today's profit is 50 against the recorded
        // 200000.
        AppRule.waitFor("the holdings", () -> main.findViewById(R.id.textViewtotal) != null
                && ((TextView) main.findViewById(R.id.textViewtotal)).getText().toString().equals("200050.000"));
        assertEquals("199000.000", ((TextView) main.findViewById(R.id.textViewcash)).getText().toString());
        assertEquals("0.52%", ((TextView) main.findViewById(R.id.textViewhold)).getText().toString());
        assertEquals("0.02 %", ((TextView) main.findViewById(R.id.textView_todayprofitrate)).getText().toString());
        ViewGroup holdings = main.findViewById(R.id.layoutholdStocklist);
        Stock_list_Card card = (Stock_list_Card) holdings.getChildAt(0);
        // The card's change compares the quote with the buy price: (10.50 − 10.00) / 10.00 =
        // 5.00%.
        assertEquals("5.00% ↑", card.upAndDownView.getText().toString());
        assertEquals("0.52%", card.holdNumView.getText().toString());

        final LCLeaderboardResult[] mine = new LCLeaderboardResult[1];
        // The upload is read back from the leaderboard around the player's own entry. Its value is
        // the total in thousandths, 200050000.
        LCLeaderboard.createWithoutData("totalAssets_v3").getAroundResults(MainActivity.userObjectId, 0, 1, null, null)
                .subscribe(result -> mine[0] = result);
        AppRule.waitFor("the upload", () -> mine[0] != null);
        assertEquals(200050000.0, mine[0].getResults().get(0).getStatisticValue(), 0);

        card.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StockdetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("sh600000", details.getStringExtra("StockID"));
    }
}
