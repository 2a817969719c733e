/*
 * Robolectric tests of StockdetailsActivity opened on sh600000. Each test starts the app, and open
 * waits until the first quote shows 10.50, the price all money checks below are worked from. The
 * tests cover several things in turn. Trades move cash through CashOperator and holdings through
 * MyApplication.stockDb. The favourite mark is saved to StockCollectDB, and K-line charts are
 * stored per period. The repeating refresh is removed when the screen is destroyed, the offline
 * path shows no loading dialog, and typed amounts are cut to what the cash or the holding allows.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.util.List;

/** J6: an exchange stock's quote, buying, selling and the favourite mark. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * setup() runs create, start and resume, then waitFor blocks until textView2 shows 10.50.
     * Every caller therefore begins with a loaded quote.
     */
    private static ActivityController<StockdetailsActivity> open(MainActivity main) {
        Intent intent = new Intent(main, StockdetailsActivity.class).putExtra("StockID", "sh600000").putExtra("StockName", "浦发银行");
        ActivityController<StockdetailsActivity> controller = Robolectric.buildActivity(StockdetailsActivity.class, intent).setup();
        StockdetailsActivity details = controller.get();
        AppRule.waitFor("the quote", () -> ((TextView) details.findViewById(R.id.textView2)).getText().toString().equals("10.50"));
        return controller;
    }

    @Test
    public void quoteBuySellAndFavourite() {
        MainActivity main = AppRule.startApp();
        ActivityController<StockdetailsActivity> controller = open(main);
        StockdetailsActivity details = controller.get();
        assertEquals("10.00", ((TextView) details.findViewById(R.id.textView10)).getText().toString());
        assertEquals("10.60", ((TextView) details.findViewById(R.id.textView12)).getText().toString());
        // 10.50 against the 10.00 of textView10 is (10.50 - 10.00) / 10.00 = 5%, shown with four
        // decimals and an up arrow.
        assertEquals("5.0000% ↑", ((TextView) details.findViewById(R.id.textView7)).getText().toString());
        AppRule.waitFor("the K-line image", () -> details.dailyChart != null);

        // a late quote of another stock, from an earlier screen's refresh, changes nothing here
        Message late = Message.obtain(null, 1);
        // The payload has the shape of a quote reply but names sh600004. If it were applied, the
        // fee and cash checks below, which assume 10.50, would fail.
        late.getData().putString("http_res", "v_sh600004=\"1~白云机场~600004~9.70~9.80~9.82\";");
        ((Handler) ReflectionHelpers.getStaticField(StockdetailsActivity.class, "responseHandler")).handleMessage(late);

        EditText amount = details.findViewById(R.id.editText);
        amount.setText("100");
        // 100 x 10.50 = 1050 yuan, and 0.3% of that is 3.15 yuan, shown with three decimals.
        assertEquals("3.150", ((TextView) details.findViewById(R.id.textViewcharge)).getText().toString());
        details.findViewById(R.id.button).performClick();
        // 100 x 10.50 yuan + 0.3% fee, in thousandths
        assertEquals(new BigInteger("198946850"), CashOperator.getCash(details));
        StockData held = MyApplication.stockDb.getStock("sh600000");
        assertEquals(new BigInteger("100"), held.HoldNum);
        // The cost is the price alone in thousandths (10.50 yuan = 10500), without the fee.
        assertEquals(10500, held.Cost);

        details.findViewById(R.id.textView9).performClick(); // sell
        amount.setText("40");
        details.findViewById(R.id.button).performClick();
        // Selling 40 at 10.50 gives 420000 thousandths less a 0.3% fee of 1260: 198946850 + 420000
        // - 1260 = 199365590.
        assertEquals(new BigInteger("199365590"), CashOperator.getCash(details));
        assertEquals(new BigInteger("60"), MyApplication.stockDb.getStock("sh600000").HoldNum);

        details.findViewById(R.id.imageViewcollect).performClick();
        // The screen is torn down before StockCollectDB is read, so the check passes only if the
        // mark reached the database.
        controller.pause().stop().destroy();
        details.finish();
        List<String[]> favourites = new StockCollectDB(main).getAllStocks();
        assertEquals(1, favourites.size());
        assertEquals("sh600000", favourites.get(0)[0]);
    }

    @Test
    public void chartIsKeptUnderThePeriodItWasAskedFor() {
        StockdetailsActivity details = open(AppRule.startApp()).get();
        details.findViewById(R.id.linearLayoutweek).performClick();
        ((Runnable) ReflectionHelpers.getField(details, "refreshTask")).run(); // a refresh asks for the week chart
        details.findViewById(R.id.linearLayoutmonth).performClick(); // before it comes
        // This waitFor passes only when each reply lands in the field of the period it was asked
        // for, though the month tab was chosen while the week reply was still pending.
        AppRule.waitFor("both charts", () -> details.weeklyChart != null && details.monthlyChart != null);
    }

    @Test
    public void offlineOrRecreatedScreenLeavesNoLoadingOrLoop() {
        MainActivity main = AppRule.startApp();
        ActivityController<StockdetailsActivity> controller = open(main);
        StockdetailsActivity details = controller.get();
        Runnable refresh = ReflectionHelpers.getField(details, "refreshTask");
        controller.pause().stop().destroy(); // as a rotation does, without finish()
        // The screen was destroyed without finish(), so this shows the refresh is removed from the
        // static repeat handler on destroy and not only on finish.
        assertFalse(StockdetailsActivity.getRepeatHandler().hasCallbacks(refresh));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports no connection for the screen
        // built next.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent intent = new Intent(main, StockdetailsActivity.class).putExtra("StockID", "sh600000").putExtra("StockName", "浦发银行");
        StockdetailsActivity offline = Robolectric.buildActivity(StockdetailsActivity.class, intent).setup().get();
        assertEquals("检查网络连接", ShadowToast.getTextOfLatestToast());
        // The offline start must show the 检查网络连接 toast and leave the loading dialog closed.
        assertFalse(((Dialog) ReflectionHelpers.getField(offline, "loadingDialog")).isShowing());
    }

    @Test
    public void buyingNeedsTheCashAndSellingTheHolding() {
        MainActivity main = AppRule.startApp();
        CashOperator.saveCash(main, new BigInteger("100000")); // 100 yuan
        StockdetailsActivity details = open(main).get();
        EditText amount = details.findViewById(R.id.editText);
        amount.setText("100");
        assertEquals("资金不足", ShadowToast.getTextOfLatestToast());
        assertEquals("9", amount.getText().toString()); // all that 100 yuan buys at 10.50 + fee
        // 9 x 10500 = 94500, and its fee of 0.3% is 283.5, kept as 283, which leaves 5217. Ten
        // shares would already cost 105000, more than the 100000 held.
        details.findViewById(R.id.button).performClick();
        assertEquals(new BigInteger("5217"), CashOperator.getCash(details)); // 100000 - 9 x 10500 - 283

        details.findViewById(R.id.textView9).performClick(); // sell
        amount.setText("10");
        assertEquals("没有那么多", ShadowToast.getTextOfLatestToast());
        // Only 9 shares are held, so asking to sell 10 shows the toast and puts the amount back to
        // 9.
        assertEquals("9", amount.getText().toString());
    }
}
