/*
 * Seeds a second, hidden notice next to the visible notice 1, starts the app so that notice 1 is
 * shown and seen, and then opens the notices screen from the dashboard tab. The screen fetches
 * both notices into MyApplication.noticeDb and lists them newest first, shortening long text until
 * it is tapped. A long press deletes a notice, and a fresh screen shows what the database still
 * holds.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tapsdk.lc.LCObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the notices list: fetched into NoticeDB, newest first, expanded on a tap, deleted on a long press. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void fetchesShowsExpandsAndDeletes() {
        LCObject later = new LCObject("Notice");
        later.put("number_id", 2);
        later.put("text", "第二条公告：行情数据每两秒刷新一次，交易前请确认价格。");
        // A hidden notice is not shown at start, but it is still fetched and listed on the notices
        // screen.
        later.put("visibal", false);
        later.put("force_update", false);
        later.saveInBackground().subscribe();
        MainActivity main = AppRule.startApp(); // the visible notice 1 is seen: notices from 1 on are new
        AppRule.waitFor("the notice", () -> AppRule.findText(main.getWindow().getDecorView(), "欢迎来到股票模拟") != null);

        AppRule.openTab(main, R.id.navigation_dashboard, R.id.linearLayoutnotice);
        main.findViewById(R.id.linearLayoutnotice).performClick();
        NoticeActivity notices = AppRule.follow(main, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.listView_notice);
        // The fetch runs in the background, so the test waits until the adapter holds both
        // notices.
        AppRule.waitFor("the notices", () -> list.getAdapter().getCount() == 2);
        assertEquals(2, MyApplication.noticeDb.queryNotices().size());
        ListAdapter adapter = list.getAdapter();
        View newest = adapter.getView(0, null, list);
        TextView text = newest.findViewById(R.id.textView_text);
        // Here the text is cut after its first 20 characters and ends with the tap-to-expand
        // suffix. Tapping the row puts the full text into the same TextView.
        assertEquals("第二条公告：行情数据每两秒刷新一次，交易…点击展开", text.getText().toString());
        newest.performClick();
        assertEquals("第二条公告：行情数据每两秒刷新一次，交易前请确认价格。", text.getText().toString());

        newest.performLongClick();
        AppRule.click(notices.getWindow().getDecorView(), "删除这条公告", "删除");
        assertEquals(1, list.getAdapter().getCount());
        // Once the newest notice is deleted, notice 1 is the only one left in noticeDb.
        assertEquals("1", MyApplication.noticeDb.queryNotices().get(0).id);

        // opened again, nothing new is fetched and the kept notice shows from NoticeDB
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.listView_notice)).getAdapter().getCount());
    }
}
