/*
 * Checks the start-up notice and the daily blacklist check through what they leave in shared
 * preferences. The noticeid file maps a notice's number_id to 1 once the notice is seen. The
 * dayonce file holds the day of the last blacklist check and its result. Backend rows are saved
 * before a start so that start picks them up, and a second start in the same test stands for
 * relaunching the app.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.tapsdk.lc.LCObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2 (announcement and forced update) and J3 (the daily blacklist check). */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndBlacklistTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void visibleNoticeShowsOnce() {
        MainActivity main = AppRule.startApp();
        AppRule.waitFor("the notice", () -> AppRule.findText(main.getWindow().getDecorView(), "欢迎来到股票模拟") != null);
        // Showing notice 1 stores 1 under key "1", and that is what keeps it from showing on the
        // next start.
        assertEquals(1, main.getSharedPreferences("noticeid", Context.MODE_PRIVATE).getInt("1", 0));

        MainActivity again = AppRule.startApp();
        AppRule.waitFor("the start", () -> true);
        assertNull(AppRule.findText(again.getWindow().getDecorView(), "欢迎来到股票模拟"));
    }

    @Test
    public void forcedNoticeWithANewerVersionGoesToTheUpdate() {
        // Hides the seeded notice 1 so that the forced notice is the only visible one.
        LCObject welcome = LCObject.createWithoutData("Notice", "notice000000000000000001");
        welcome.put("visibal", false);
        welcome.saveInBackground().subscribe();
        LCObject forced = new LCObject("Notice");
        forced.put("number_id", 2);
        forced.put("text", "请更新到新版本");
        forced.put("visibal", true);
        forced.put("force_update", true);
        // A new_versioncode newer than the app's own makes confirming the notice lead on to the
        // update dialog.
        forced.put("new_versioncode", 34);
        forced.saveInBackground().subscribe();

        MainActivity main = AppRule.startApp();
        AppRule.waitFor("the notice", () -> AppRule.findText(main.getWindow().getDecorView(), "请更新到新版本") != null);
        AppRule.click(main.getWindow().getDecorView(), "公告", "确定");
        AppRule.waitFor("the update", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        // a forced notice is not marked seen while the update has not been made
        assertEquals(0, main.getSharedPreferences("noticeid", Context.MODE_PRIVATE).getInt("2", 0));
    }

    @Test
    public void blacklistRowLocksTheSelfBuiltStock() {
        MainActivity main = AppRule.startApp();
        // With no BlackList row for this user, the first check stores -1 as its result.
        AppRule.waitFor("the first check", () -> main.getSharedPreferences("dayonce", Context.MODE_PRIVATE).getInt("getblacklist_res", 0) == -1);

        LCObject row = new LCObject("BlackList");
        // A row carrying this user's id is what the next check counts as a hit, stored as 1.
        row.put("unique_userID", MainActivity.userObjectId);
        row.saveInBackground().subscribe();
        // the next day's start checks again
        main.getSharedPreferences("dayonce", Context.MODE_PRIVATE).edit().putString("getblacklist", "01/01/2000").commit();
        MainActivity next = AppRule.startApp();
        AppRule.waitFor("the second check", () -> next.getSharedPreferences("dayonce", Context.MODE_PRIVATE).getInt("getblacklist_res", 0) == 1);

        // After a hit, opening a self-built stock shows the account warning.
        Intent open = new Intent(next, StockselfdetailsActivity.class).putExtra("StockID", "zj0001").putExtra("StockName", "模拟科技");
        StockselfdetailsActivity self = Robolectric.buildActivity(StockselfdetailsActivity.class, open).setup().get();
        assertNotNull(AppRule.findText(self.getWindow().getDecorView(), "账号异常"));
    }
}
