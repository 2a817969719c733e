/*
 * Robolectric test of the app's first start and of a second start in the same test. After
 * AppRule.startApp, MainActivity's static fields hold the signed-in player's id, nickname and
 * avatar. The bottom bar has three tabs, the Shanghai list has 32 records and code lookups return
 * names. CashOperator holds 200000000 thousandths and the season notice is on screen. The test
 * then changes the cash and starts again, so the player, the changed cash and the missing notice
 * show that the season reset ran once.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tapsdk.bootstrap.account.TDSUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

/** J1: start, sign in, the three tabs, the asset lists and the season reset. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void signsInAndStartsTheSeasonOnce() {
        MainActivity main = AppRule.startApp();
        TDSUser user = TDSUser.currentUser();
        assertEquals(user.getObjectId(), MainActivity.userObjectId);
        // The sign-in stub names a new player 玩家 plus a number from 1000 to 9999, so only the
        // prefix can be checked.
        assertTrue(MainActivity.nickname.startsWith("玩家"));
        assertNotNull(MainActivity.avatarUrl);

        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, tabs.size());
        assertNotNull(tabs.findItem(R.id.navigation_list));
        assertNotNull(tabs.findItem(R.id.navigation_dashboard));
        assertNotNull(tabs.findItem(R.id.navigation_mine));

        assertEquals(32, MainActivity.shanghaiStocks.size()); // 30 沪指 and 2 沪深 records
        assertEquals("浦发银行", MainActivity.findValueByCode("sh600000", 1));
        assertEquals("腾讯控股", MainActivity.findValueByCode("hk00700", 5));
        // Cash is kept in thousandths of a yuan, so 200000000 is 200000 yuan.
        assertEquals(new BigInteger("200000000"), CashOperator.getCash(main));
        assertNotNull(AppRule.findText(main.getWindow().getDecorView(), "S3新赛季"));

        // a second start keeps the player and does not reset the season again
        CashOperator.saveCash(main, new BigInteger("1000"));
        // The TDSUser stub keeps its session in the LCStore file. A second start therefore finds
        // the same player rather than creating one, and the objectId must match the first.
        MainActivity again = AppRule.startApp();
        assertEquals(user.getObjectId(), MainActivity.userObjectId);
        assertEquals(new BigInteger("1000"), CashOperator.getCash(again));
        // A repeated reset would also have put the cash back to 200000000, so this check and the
        // one above agree.
        assertNull(AppRule.findText(again.getWindow().getDecorView(), "S3新赛季"));
    }
}
