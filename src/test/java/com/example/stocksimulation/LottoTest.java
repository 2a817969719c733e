/*
 * Drives the lottery screen end to end under Robolectric. Bets are put straight into
 * MyApplication.lottoDb and a draw row is saved to the backend, then the screen is opened and
 * settles them; results are read both from the database and from the list rows. Helpers read
 * stored records by number, build a fresh row view for one number, read the six digit spinners,
 * and type digits through the input dialog. The second test reads private fields by reflection to
 * check that tearing the screen down cancels its repeating refresh.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tapsdk.lc.LCObject;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J13: the lottery: picking digits, buying, settling a drawn day, claiming and deleting. */
@RunWith(RobolectricTestRunner.class)
public class LottoTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Keys every stored bet by its number. If two bets share a number, the later one from queryAll
     * replaces the earlier, so each test seeds distinct numbers.
     */
    private static Map<String, LottoData> records() {
        Map<String, LottoData> byNumber = new HashMap<>();
        for (LottoData record : MyApplication.lottoDb.queryAll()) byNumber.put(record.number, record);
        return byNumber;
    }

    /**
     * Finds the number's position through the adapter rather than the visible children, and builds
     * a new view for it with no recycled view, so a click goes through the adapter's own
     * listeners. A number that is not listed fails the test with the number as its message.
     */
    private static View row(ListView list, String number) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((LottoData) adapter.getItem(i)).number.equals(number)) return adapter.getView(i, null, list);
        }
        throw new AssertionError(number);
    }

    /**
     * Joins the selected item of the six spinners from first to last, so picks 1, 3, 5, 7, 9 and 0
     * read back as "135790".
     */
    private static String chosen(LottoActivity lotto) {
        String digits = "";
        for (int id : new int[]{R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6}) {
            digits += ((Spinner) lotto.findViewById(id)).getSelectedItem();
        }
        return digits;
    }

    /**
     * Clicks the input text to open the dialog, waits until an EditText exists in the window,
     * types the digits and confirms; callers check the outcome themselves.
     */
    private static void type(LottoActivity lotto, String digits) {
        lotto.findViewById(R.id.textViewinput).performClick();
        View screen = lotto.getWindow().getDecorView();
        AppRule.waitFor("the input", () -> DashboardJobsTest.find(screen, EditText.class) != null);
        DashboardJobsTest.find(screen, EditText.class).setText(digits);
        AppRule.click(screen, "输入号码", "确定");
        AppRule.waitFor("the digits", () -> true);
    }

    @Test
    public void buySettleClaimAndDelete() {
        MainActivity main = AppRule.startApp();
        MyApplication.lottoDb.insert(new LottoData("654321", 2, "20240801"));
        MyApplication.lottoDb.insert(new LottoData("123400", 1, "20240801"));
        MyApplication.lottoDb.insert(new LottoData("999999", 3, "20240801"));
        LCObject draw = new LCObject("Lotto");
        draw.put("lotto_id", "20240801");
        draw.put("winnumber", "123456");
        draw.put("bonus", "1000000");
        // The draw row is tied to the seeded bets' day through lotto_id. Its bonus is what a claim
        // pays per bet in these tests.
        draw.saveInBackground().subscribe();

        AppRule.openTab(main, R.id.navigation_dashboard, R.id.linearLayoutlotto);
        main.findViewById(R.id.linearLayoutlotto).performClick();
        LottoActivity lotto = AppRule.follow(main, LottoActivity.class);
        // The draw is fetched in the background. 999999 shares no digit with 123456, so its state
        // reaching 0 (drawn, no prize) shows that settling has run.
        AppRule.waitFor("the draw", () -> records().get("999999").state == 0);
        assertEquals(1, records().get("654321").state); // all six digits, in any order: first prize
        // Against 123456, the bet 123400 matches 1, 2, 3 and 4 but neither zero: four digits, so
        // state 5.
        assertEquals(5, records().get("123400").state); // four digits: third prize
        assertEquals("123456", records().get("654321").winNumber);

        ListView list = lotto.findViewById(R.id.purchaseRecords);
        assertEquals("一等奖", ((TextView) row(list, "654321").findViewById(R.id.textView_state)).getText().toString());
        BigInteger cash = CashOperator.getCash(lotto);
        row(list, "654321").performClick();
        // Cash is held in thousandths of a yuan: 2 bets × 1000000 yuan = 2000000 yuan =
        // 2000000000. The claim also moves the state from 1 to 2.
        assertEquals(cash.add(new BigInteger("2000000000")), CashOperator.getCash(lotto)); // 1000000 yuan a bet
        assertEquals(2, records().get("654321").state);

        // The long press opens the delete dialog, and confirming removes the record from lottoDb
        // itself, not only from the list.
        row(list, "999999").performLongClick();
        AppRule.click(lotto.getWindow().getDecorView(), "删除这条记录", "删除");
        assertTrue(!records().containsKey("999999"));

        // The x makes the entry invalid, so a refusal message appears and the spinners are checked
        // only after the valid entry.
        type(lotto, "13579x");
        AppRule.waitFor("the refusal", () -> AppRule.findText(lotto.getWindow().getDecorView(), "无效输入") != null);
        type(lotto, "135790");
        assertEquals("135790", chosen(lotto));
        EditText amount = lotto.findViewById(R.id.editTextAmount);
        // The amount field caps what is typed: 5000 bets are cut back to 1000 as the text is set.
        amount.setText("5000");
        assertEquals("1000", amount.getText().toString());
        amount.setText("5");
        cash = CashOperator.getCash(lotto);
        lotto.findViewById(R.id.buttonsubmit).performClick();
        AppRule.waitFor("the bet", () -> records().containsKey("135790"));
        assertEquals(5, records().get("135790").buyNum);
        assertEquals(-1, records().get("135790").state);
        // 5 bets × 100 yuan = 500 yuan = 500000 thousandths. State -1 above means the bet is not
        // yet drawn.
        assertEquals(cash.subtract(new BigInteger("500000")), CashOperator.getCash(lotto)); // 100 yuan a bet
        boolean bought = false;
        // Looks through the locally held achievements for display id lottobuy1, which the purchase
        // must have completed.
        for (TapAchievementBean bean : TapAchievement.getLocalAllAchievementList()) {
            if (bean.getDisplayId().equals("lottobuy1")) bought = bean.isFullReached();
        }
        assertTrue(bought);

        // The random pick must fill all six spinners with digits.
        lotto.findViewById(R.id.textViewrandominput).performClick();
        assertTrue(chosen(lotto).matches("[0-9]{6}"));
    }

    @Test
    public void aRecreatedScreenStopsItsRefresh() {
        AppRule.startApp();
        ActivityController<LottoActivity> controller = Robolectric.buildActivity(LottoActivity.class).setup();
        // Both fields are private to LottoActivity, so they are read by reflection from the live
        // instance before teardown.
        Handler refresh = ReflectionHelpers.getField(controller.get(), "refreshHandler");
        Runnable task = ReflectionHelpers.getField(controller.get(), "refreshTask");
        // The refresh must be queued first, or the check after destroy would pass without proving
        // anything.
        AppRule.waitFor("the refresh", () -> refresh.hasCallbacks(task));
        controller.pause().stop().destroy(); // as a rotation does, without finish()
        assertFalse(refresh.hasCallbacks(task));
    }
}
