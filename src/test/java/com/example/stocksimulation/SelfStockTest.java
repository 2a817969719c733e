/*
 * Opens the self-built stock screen for seeded backend stocks, using an intent that carries
 * StockID and StockName. The main test checks the quote and the chart, then a buy that spends
 * cash, adds holdings in stockDb, lowers the day's trade limit and records one cloud call, and
 * finally a rewarded ad that raises the limit. The other tests cover a price whose verify check
 * fails and a stock with no backend record.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.List;

/** J7: a self-built stock from the backend: quote, chart, a counted trade and +10 by a rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds and sets up the screen with both extras it reads.
     */
    private static StockselfdetailsActivity open(MainActivity main, String id, String name) {
        Intent intent = new Intent(main, StockselfdetailsActivity.class).putExtra("StockID", id).putExtra("StockName", name);
        return Robolectric.buildActivity(StockselfdetailsActivity.class, intent).setup().get();
    }

    @Test
    public void quoteChartTradeAndMoreTradesByAnAd() {
        MainActivity main = AppRule.startApp();
        StockselfdetailsActivity self = open(main, "zj0001", "模拟科技");
        TextView price = self.findViewById(R.id.textView2);
        // The quote is fetched in the background and shown with three decimals.
        AppRule.waitFor("the quote", () -> price.getText().toString().equals("12.500"));
        assertEquals(5, ((LineChart) self.findViewById(R.id.linechart)).getData().getDataSet().getEntries().size());
        TextView limit = self.findViewById(R.id.textViewlimit);
        assertEquals("10", limit.getText().toString());

        ((EditText) self.findViewById(R.id.editText)).setText("100");
        // 100 × 12.5 = 1250 yuan, plus a 0.48% fee of 6 yuan, is 1256 yuan, so cash drops from
        // 200000000 to 198744000 thousandths. The limit goes from 10 to 9.
        self.findViewById(R.id.button).performClick();
        AppRule.waitFor("the trade", () -> limit.getText().toString().equals("9"));
        // 100 x 12.5 yuan + 0.48% fee, in thousandths
        assertEquals(new BigInteger("198744000"), CashOperator.getCash(self));
        assertEquals(new BigInteger("100"), MyApplication.stockDb.getStock("zj0001").HoldNum);
        // An array holds the query result so the lambda can set it; exactly one recorded call
        // means the buy went through the cloud function once.
        final List<LCObject>[] calls = new List[1];
        new LCQuery<>("_CloudCall").whereEqualTo("function", "buy_selfstock_v4").findInBackground().subscribe(found -> calls[0] = found);
        AppRule.waitFor("the cloud call", () -> calls[0] != null);
        assertEquals(1, calls[0].size());

        self.findViewById(R.id.layoutaddlimit).performClick();
        AppRule.findText(self.getWindow().getDecorView(), "确定(广告)").performClick();
        // The reward adds 10 to the remaining 9, giving 19, and stores it so getSubmitLimit reads
        // the same value.
        AppRule.waitFor("the rewarded ad", () -> limit.getText().toString().equals("19"));
        assertEquals(19, MainActivity.getSubmitLimit(self));
    }

    @Test
    public void priceFailingItsVerifyIsRefused() {
        // Overwrites the verify of the second seeded stock with a value that fails the price
        // check.
        LCObject bad = LCObject.createWithoutData("selfStock", "selfstock0000000000000002");
        bad.put("verify", "1");
        bad.saveInBackground().subscribe();
        MainActivity main = AppRule.startApp();
        StockselfdetailsActivity self = open(main, "zj0002", "虚拟能源");
        AppRule.waitFor("the refusal", () -> AppRule.findText(self.getWindow().getDecorView(), "出现数值错误") != null);
        // A refused price leaves the quote text empty.
        assertEquals(0, ((TextView) self.findViewById(R.id.textView2)).getText().length());
    }

    @Test
    public void aStockWithNoRecordDrawsNothing() {
        MainActivity main = AppRule.startApp();
        StockselfdetailsActivity self = open(main, "zj0009", "已删除"); // its record is gone, so no quote comes
        // Tapping the small-image layout with no loaded data must not crash, and the price stays
        // empty.
        self.findViewById(R.id.linearLayoutimagelittle).performClick();
        assertEquals(0, ((TextView) self.findViewById(R.id.textView2)).getText().length());
    }
}
