/*
 * Tests the helpers the screens rest on, mostly calling them directly with the application context
 * rather than through a screen. They are the cash store, the day's asset change, lottery matching
 * and paying, the self-built stock price check, and the daily trade limit. Only the lottery test
 * starts the app and a screen, because settling happens when LottoActivity opens.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.tapsdk.lc.LCObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the jobs rest on: cash, the day's change, the lottery's match, the price check, the trade limit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public AppRule app = new AppRule();

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void cashIsKeptInThousandthsUnderTheCipher() throws Exception {
        // A new store starts at 200000 yuan, held as 200000000 thousandths.
        CashOperator.initializeCash(context);
        assertEquals(new BigInteger("200000000"), CashOperator.getCash(context));
        // addCash takes yuan: adding 5000 raises the stored value by 5000000.
        CashOperator.addCash(context, "5000");
        assertEquals(new BigInteger("205000000"), CashOperator.getCash(context));
        CashOperator.initializeCash(context); // an existing balance is kept
        assertEquals(new BigInteger("205000000"), CashOperator.getCash(context));
        // Encrypting and then decrypting gives back a 30-digit number exactly, far beyond the
        // range of a long.
        assertEquals("123456789012345678901234567890", CashOperator.decrypt(CashOperator.encrypt("123456789012345678901234567890")));
        // A stored value that does not decrypt reads back as zero instead of failing.
        context.getSharedPreferences("cach_save", 0).edit().putString("cash_v3", "not a cipher text").commit();
        assertEquals(BigInteger.ZERO, CashOperator.getCash(context));
        CashOperator.resetCash(context);
        assertEquals(new BigInteger("200000000"), CashOperator.getCash(context));
    }

    @Test
    public void dayChangeIsAgainstTheDaysFirstAssets() {
        // With no baseline recorded for today, the result is the fixed text 100%.
        assertEquals("100%", EveryDayAssets.getChangePercent(context, new BigInteger("250")));
        EveryDayAssets.recordTodayAssets(context, new BigInteger("200"));
        EveryDayAssets.recordTodayAssets(context, new BigInteger("999")); // the day's first baseline stays
        // Against the baseline of 200, 250 gives (250 − 200) / 200 = 25.00 and 150 gives −25.00,
        // with two decimals and no percent sign.
        assertEquals("25.00", EveryDayAssets.getChangePercent(context, new BigInteger("250")));
        assertEquals("-25.00", EveryDayAssets.getChangePercent(context, new BigInteger("150")));
        EveryDayAssets.clearToday(context);
        // Clearing today drops the baseline, so the text goes back to 100%.
        assertEquals("100%", EveryDayAssets.getChangePercent(context, new BigInteger("150")));
    }

    @Test
    public void lotteryCountsSharedDigitsOnceAndPaysByState() {
        AppRule.startApp();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        MyApplication.lottoDb.insert(new LottoData("123457", 2, "20240802")); // five digits: second prize
        MyApplication.lottoDb.insert(new LottoData("111111", 1, "20240802")); // the one 1 counts once
        MyApplication.lottoDb.insert(new LottoData("123456", 1, today));     // today's draw is not yet due
        LCObject draw = new LCObject("Lotto");
        draw.put("lotto_id", "20240802");
        draw.put("winnumber", "123456");
        draw.put("bonus", "100000");
        draw.saveInBackground().subscribe();
        LottoActivity lotto = Robolectric.buildActivity(LottoActivity.class).setup().get();
        // 111111 shares only the digit 1 with 123456, counted once, so it settles with no prize;
        // its state reaching 0 shows the draw was applied.
        AppRule.waitFor("the draw", () -> state("111111") == 0);
        // 123457 shares 1 to 5 with the winning number, so five digits give state 3.
        assertEquals(3, state("123457"));
        // A bet dated today stays at -1 until a later draw.
        assertEquals(-1, state("123456"));

        ListView list = lotto.findViewById(R.id.purchaseRecords);
        ListAdapter rows = list.getAdapter();
        assertEquals("123457", ((LottoData) rows.getItem(0)).number); // an unclaimed prize comes first
        BigInteger cash = CashOperator.getCash(lotto);
        rows.getView(0, null, list).performClick();
        // 2 bets × 100000 yuan = 200000 yuan = 200000000 thousandths, and the claim moves the
        // state from 3 to 4.
        assertEquals(cash.add(new BigInteger("200000000")), CashOperator.getCash(lotto)); // 100000 yuan a bet
        assertEquals(4, state("123457"));
        ListAdapter shown = list.getAdapter();
        for (int i = 0; i < shown.getCount(); i++) shown.getView(i, null, list).performClick(); // a claimed prize pays once
        assertEquals(cash.add(new BigInteger("200000000")), CashOperator.getCash(lotto));
    }

    /**
     * Returns the stored state of the bet with this number, and fails with the number as message
     * if no such bet exists.
     */
    private static int state(String number) {
        for (LottoData record : MyApplication.lottoDb.queryAll()) if (record.number.equals(number)) return record.state;
        throw new AssertionError(number);
    }

    @Test
    public void selfStockPriceMustMatchItsVerify() {
        // Both accepted pairs give the same verify-to-price quotient. 16.0046 for 12.5 does not,
        // and a value that is not a number is refused rather than throwing.
        assertTrue(DecryptAES.checkRatio("100", "128.0361121"));
        assertTrue(DecryptAES.checkRatio("12.5", "16.004514013"));
        assertFalse(DecryptAES.checkRatio("12.5", "16.0046"));
        assertFalse(DecryptAES.checkRatio("12.5", "abc"));
    }

    @Test
    public void tradeLimitIsTenEachNewDay() {
        // A stored limit of 3 dated on an earlier day is replaced by 10 when read. setSubmitLimit
        // then stores a value for today, which reads back unchanged.
        context.getSharedPreferences("submit_limit", Context.MODE_PRIVATE).edit()
                .putInt("submitlimit", 3).putString("submitlimit_date", "01/01/2000").commit();
        assertEquals(10, MainActivity.getSubmitLimit(context));
        MainActivity.setSubmitLimit(context, 4);
        assertEquals(4, MainActivity.getSubmitLimit(context));
    }
}
