/*
 * JUnit rule and static helpers for the Robolectric tests. before points the backend store at a
 * new temporary path and starts the local servers. startApp walks through LoginActivity into a
 * ready MainActivity, and the other helpers drive the UI by waiting on the main looper, following
 * started Intents and tapping views found by their text. All view helpers search depth-first in
 * child order. The waitFor loop is what lets network answers and posted work land between test
 * steps.
 */
package com.example.stocksimulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: a fresh backend store (seeded from stubs/lc-seed.json) for each test, the local
 * HTTP stand-in, and the app started from its launcher the way a player starts it.
 */
public class AppRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        File store = File.createTempFile("lc-store", ".json");
        // The file is deleted at once so that only an unused path remains, and each test's store
        // starts with nothing on disk.
        store.delete();
        System.setProperty("lc.store", store.getPath());
        localserver.LocalServers.start();
    }

    /** Runs the main looper (and lets background threads answer) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) {
        // At most 600 rounds of 10 ms looper time plus a 10 ms sleep, roughly 6 s. The condition
        // is checked after each idle, so work posted just before the call runs first.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The launcher: signs in with button2, then MainActivity from the Intent the login screen starts. */
    public static MainActivity startApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        // A signed-in user makes LoginActivity start MainActivity from onCreate, so the Intent is
        // already queued; otherwise the sign-in is tapped and waited for. peek leaves the Intent
        // queued, so the get after it still returns it.
        if (next == null) {
            login.findViewById(R.id.button2).performClick();
            waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        // MainActivity is built from the very Intent the login screen sent. It counts as ready
        // only when more than 30 Shanghai stocks and at least one Hong Kong index have loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("stock lists", () -> MainActivity.shanghaiStocks.size() > 30 && MainActivity.hongKongIndices.size() > 0);
        return main;
    }

    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the newest started Intent; a missing one, or one for another class, fails with
        // what was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the view (a DialogX button, say) whose text is exactly the given text. */
    public static void click(View root, String text) {
        TextView view = find(root, text, true);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen");
        view.performClick();
    }

    /** Taps the button of the newest dialog (a DialogX one, say) that shows the given title. */
    public static void click(View root, String title, String button) {
        // Starts from the last matching title in tree order, which belongs to the newest dialog,
        // and climbs one parent at a time. At each step it searches that ancestor's whole subtree
        // for a clickable button, and the nearest ancestor that has one wins, so a button with the
        // same name in another dialog is not taken.
        View box = findLast(root, title);
        if (box == null) throw new AssertionError("no \"" + title + "\" on screen");
        TextView view = null;
        // The climb ends when the parent is no longer a View, that is, above the top of the view
        // tree.
        while (view == null && box.getParent() instanceof View) {
            box = (View) box.getParent();
            view = findButton(box, button);
        }
        if (view == null) throw new AssertionError("no \"" + button + "\" in \"" + title + "\"");
        view.performClick();
    }

    /** The main screen's tab, once its fragment is shown. */
    public static void openTab(MainActivity main, int tab, int viewInTab) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Selecting the item only starts the fragment switch; waiting for a view of the new tab
        // makes sure that tab is on screen.
        waitFor("the tab", () -> main.findViewById(viewInTab) != null);
    }

    private static TextView findButton(View root, String text) {
        // Only TextViews with a click listener count, so a plain label that repeats the button's
        // text is skipped.
        if (root instanceof TextView && root.hasOnClickListeners() && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findButton(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findLast(View root, String text) {
        // A match found later, deeper or further along in child order, replaces an earlier one, so
        // the result is the last match in the tree.
        TextView last = root instanceof TextView && ((TextView) root).getText().toString().equals(text) ? (TextView) root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findLast(((ViewGroup) root).getChildAt(i), text);
                if (found != null) last = found;
            }
        }
        return last;
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            // With exact, the whole text must match; otherwise containment is enough, which is
            // what findText uses.
            if (exact ? shown.equals(text) : shown.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        return find(root, text, false);
    }
}
