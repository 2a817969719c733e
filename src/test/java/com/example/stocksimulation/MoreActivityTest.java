/*
 * Opens the More screen and follows each of its links in turn. It checks the version label, the
 * text of the tutorial and privacy screens, the copy to the clipboard with its toast, and the page
 * the thanks screen loads into its WebView. Each link is followed by reading the intent that the
 * activity's shadow recorded and building the target activity from it.
 */
package com.example.stocksimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J17: the More screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Takes the intent the source activity started most recently and fails unless it names the
     * expected class. It then builds and sets up that activity from the same intent, so any extras
     * reach it. getNextStartedActivity also removes the intent from the queue, so each click must
     * be followed exactly once, in order.
     */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void moreScreenShowsVersionOpensTextsCopiesAndLoadsThanks() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The label joins the app name with its version name and version code in brackets.
        assertEquals("股票模拟2.2.0(33)", ((TextView) more.findViewById(R.id.textView_versioncode)).getText().toString());

        more.findViewById(R.id.textView_sampleexplain).performClick();
        ExplainActivity explain = follow(more, ExplainActivity.class);
        assertTrue(explain.htmlTextView.getText().toString().contains("简易教程"));

        more.findViewById(R.id.textView_privacypolicy).performClick();
        PrivacyPolicyActivity policy = follow(more, PrivacyPolicyActivity.class);
        assertTrue(((TextView) policy.findViewById(R.id.textView_privacypolicy_text)).getText().toString().contains("隐私政策"));

        more.findViewById(R.id.textViewQQnumber1).performClick();
        ClipboardManager cm = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy must fill the primary clip and also show a confirming toast.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.textViewthanklist).performClick();
        ThankListActivity thanks = follow(more, ThankListActivity.class);
        thanks.findViewById(R.id.textView_toweb).performClick();
        WebView web = thanks.findViewById(R.id.webview);
        // The WebView is not loaded until the link on the thanks screen is clicked, so the loaded
        // URL is read after that click.
        assertEquals("https://note.example/s/thanklist", shadowOf(web).getLastLoadedUrl());
    }
}
