/*
 * Robolectric tests for the buttons on the assets tab, each starting from startOnAssets, which
 * launches the app, opens the tab and waits until the total is filled in. The tests act through
 * the real views and the dialogs they open, then check the effect in the shared stores:
 * CashOperator's cash, MyApplication's stock and lottery databases, TapAchievement's local list
 * and the signed-in TDSUser. The find helper returns the last visible view of a type, so an input
 * added by a newly opened dialog is found ahead of the screen's own views.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stocksimulation.ui.dashboard.DashboardFragment;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;

/** The assets tab's jobs: J9 reset, J10 gift code, J11 shop, J12 favourites, J15 page, J18 log out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    @Rule
    public AppRule app = new AppRule();

    private static MainActivity startOnAssets() {
        MainActivity main = AppRule.startApp();
        // linearLayoutRetry marks the assets tab as shown; the total text is filled in only later,
        // so it is waited for separately.
        AppRule.openTab(main, R.id.navigation_dashboard, R.id.linearLayoutRetry);
        AppRule.waitFor("the assets", () -> ((TextView) main.findViewById(R.id.textViewtotal)).getText().length() > 0);
        return main;
    }

    private static boolean reached(String id) {
        for (TapAchievementBean bean : TapAchievement.getLocalAllAchievementList()) {
            if (bean.getDisplayId().equals(id)) return bean.isFullReached();
        }
        // An unknown display id fails the test instead of counting as not reached.
        throw new AssertionError(id);
    }

    @Test
    public void resetThroughTheRewardedAd() {
        MainActivity main = startOnAssets();
        // Seeds one holding, one lottery record and a small cash amount, so the reset has
        // something to clear in each store.
        MyApplication.stockDb.addStock(new StockData("sh600000", new BigInteger("100"), 10000));
        MyApplication.lottoDb.insert(new LottoData("123456", 5, "20240801"));
        CashOperator.saveCash(main, new BigInteger("1000"));
        View screen = main.getWindow().getDecorView();

        main.findViewById(R.id.linearLayoutRetry).performClick();
        // Two dialogs in a row: the reset choice, then the confirmation that goes through the
        // rewarded ad. Each button is looked up inside the dialog with the given title.
        AppRule.click(screen, "重生", "重置");
        AppRule.click(screen, "重置", "确定(广告)");
        AppRule.waitFor("the reset", () -> AppRule.findText(screen, "又回来了") != null);
        // The reset restores the starting cash of 200000000 (200000.000 on screen), empties both
        // databases and unlocks retry1.
        assertEquals(new BigInteger("200000000"), CashOperator.getCash(main));
        assertTrue(MyApplication.stockDb.getAllStocks().isEmpty());
        assertTrue(MyApplication.lottoDb.queryAll().isEmpty());
        assertTrue(reached("retry1"));
        // The ad dialog is the newest one. Its close button appears only after a while, so it is
        // polled for before the tap.
        Dialog ad = ShadowDialog.getLatestDialog();
        AppRule.waitFor("the ad's close button", () -> AppRule.findText(ad.getWindow().getDecorView(), "关闭") != null);
        AppRule.click(ad.getWindow().getDecorView(), "关闭");
        assertTrue(!ad.isShowing());
    }

    @Test
    public void giftCodeAddsItsCashAndEachErrorShowsItsMessage() {
        MainActivity main = startOnAssets();
        View screen = main.getWindow().getDecorView();
        BigInteger before = CashOperator.getCash(main);
        main.findViewById(R.id.linearLayoutGiftcode).performClick();
        AppRule.waitFor("the input", () -> find(screen, EditText.class) != null);
        find(screen, EditText.class).setText("WELCOME50K");
        AppRule.click(screen, "兑换码", "确定");
        AppRule.waitFor("the prize", () -> AppRule.findText(screen, "资金50000已经入账啦") != null);
        // The gift code adds 50000000, which is 50000.000 at the display's scale; using the same
        // code a second time must be refused.
        assertEquals(before.add(new BigInteger("50000000")), CashOperator.getCash(main));

        main.findViewById(R.id.linearLayoutGiftcode).performClick();
        AppRule.waitFor("the input", () -> find(screen, EditText.class) != null);
        find(screen, EditText.class).setText("WELCOME50K");
        AppRule.click(screen, "兑换码", "确定");
        AppRule.waitFor("the refusal", () -> AppRule.findText(screen, "礼包码已经兑换过了") != null);

        // A code-201 reply put straight onto the fragment's handler must fail its check. The
        // handler shows the error text, and the cash stays at one credit of 50000000.
        Message forged = Message.obtain(DashboardFragment.getMessageHandler(), 201,
                "{\"error\":0,\"content\":\"[{\\\"name\\\":\\\"资金\\\",\\\"number\\\":99999}]\",\"timestamp\":1,\"c_sign\":\"0000\"}");
        forged.sendToTarget();
        AppRule.waitFor("the check", () -> AppRule.findText(screen, "验证出现问题") != null);
        assertEquals(before.add(new BigInteger("50000000")), CashOperator.getCash(main));
    }

    @Test
    public void shopAllowanceOnceADay() {
        MainActivity main = startOnAssets();
        main.findViewById(R.id.linearLayoutshop).performClick();
        ShopActivity shop = AppRule.follow(main, ShopActivity.class);
        BigInteger before = CashOperator.getCash(shop);
        shop.findViewById(R.id.linearLayout_allowance).performClick();
        // The allowance pays 5000000 on the first tap and the counter reads 1/1. A second tap on
        // the same day is refused and leaves the cash unchanged.
        assertEquals(before.add(new BigInteger("5000000")), CashOperator.getCash(shop));
        assertEquals("1/1", ((TextView) shop.findViewById(R.id.textView_allowance)).getText().toString());
        shop.findViewById(R.id.linearLayout_allowance).performClick();
        AppRule.waitFor("the refusal", () -> AppRule.findText(shop.getWindow().getDecorView(), "一天只有一次呀") != null);
        assertEquals(before.add(new BigInteger("5000000")), CashOperator.getCash(shop));
        shop.findViewById(R.id.linearLayout_randomcash).performClick();
        // The random-cash button only shows a closed notice here.
        AppRule.waitFor("the closed shop", () -> AppRule.findText(shop.getWindow().getDecorView(), "新赛季初期暂时关闭") != null);
    }

    @Test
    public void favouritesListOpensDetails() {
        MainActivity main = startOnAssets();
        main.findViewById(R.id.linearLayoutcollect).performClick();
        // With no favourites, the button shows the empty-list message instead of a list.
        AppRule.waitFor("the empty list", () -> AppRule.findText(main.getWindow().getDecorView(), "收藏列表为空") != null);

        new StockCollectDB(main).addStock("sh600036", "招商银行");
        main.findViewById(R.id.linearLayoutcollect).performClick();
        Dialog favourites = ShadowDialog.getLatestDialog();
        ViewGroup list = favourites.findViewById(R.id.linearLayout_dialogstocklist);
        // Waits for layout and checks for a non-zero width, so the list is known to be measured
        // inside the dialog and not just filled.
        AppRule.waitFor("the dialog's layout", list::isLaidOut);
        assertTrue("the list has a width on screen", list.getWidth() > 0);
        Stock_list_Card card = (Stock_list_Card) list.getChildAt(0);
        assertEquals("sh600036", card.get_ID());
        card.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("sh600036", details.getStringExtra("StockID"));
    }

    @Test
    public void achievementButtonOpensThePageAndLogOutSignsOut() {
        MainActivity main = startOnAssets();
        // A fresh store has not reached assets40wan before any check runs.
        assertTrue(!reached("assets40wan"));
        main.findViewById(R.id.linearLayoutachievement).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class));

        main.findViewById(R.id.imageViewlogout).performClick();
        AppRule.click(main.getWindow().getDecorView(), "退出登录", "确定");
        // Confirming the log-out dialog clears the SDK's current user.
        assertNull(TDSUser.currentUser());
    }

    /** The last shown view of the type under root (dialogs come after the screen's own views). */
    static <T extends View> T find(View root, Class<T> type) {
        // A hidden view hides its whole subtree, since the search stops there; later matches
        // replace earlier ones.
        if (root.getVisibility() != View.VISIBLE) return null;
        T last = type.isInstance(root) ? type.cast(root) : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) last = found;
            }
        }
        return last;
    }
}
