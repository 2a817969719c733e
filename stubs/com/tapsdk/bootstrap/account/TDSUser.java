// Stand-in for the sign-in SDK's TDSUser (a sign-in service, not rebuilt here): one local player,
// kept as a "_User" object in the backend store's file, with the signed-in session ("session")
// beside it, so the player stays the same across starts until logOut.
package com.tapsdk.bootstrap.account;

import android.app.Activity;

import com.tapsdk.lc.LCStore;
import com.tapsdk.lc.LCUser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class TDSUser extends LCUser {
    public interface Callback {
        void onSuccess(TDSUser user);

        void onFail(Exception error);
    }

    private TDSUser(Map<String, Object> row) {
        super(row);
    }

    public static synchronized TDSUser currentUser() {
        Map<String, Object> store = LCStore.load();
        Object id = store.get("session");
        Map<String, Object> row = id == null ? null : LCStore.find(LCStore.rows(store, CLASS_NAME), (String) id);
        return row == null ? null : new TDSUser(row);
    }

    public static synchronized void logOut() {
        Map<String, Object> store = LCStore.load();
        store.remove("session");
        LCStore.save(store);
    }

    /** Signs in the local player, creating it (nickname 玩家NNNN) on the first sign-in. */
    public static void loginWithTapTap(Activity activity, Callback callback) {
        // No TapTap authorization page opens. The saved player, or a newly created one, goes
        // straight to onSuccess on the UI thread.
        activity.runOnUiThread(() -> {
            try {
                TDSUser user = currentUser();
                callback.onSuccess(user != null ? user : create("玩家" + (1000 + new Random().nextInt(9000))));
            } catch (RuntimeException e) {
                callback.onFail(e);
            }
        });
    }

    private static synchronized TDSUser create(String nickname) {
        Map<String, Object> store = LCStore.load();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("objectId", LCStore.newId());
        row.put("nickname", nickname);
        row.put("avatar", "");
        row.put("updatedAt", System.currentTimeMillis());
        LCStore.rows(store, CLASS_NAME).add(row);
        store.put("session", row.get("objectId"));
        LCStore.save(store);
        return new TDSUser(row);
    }
}
