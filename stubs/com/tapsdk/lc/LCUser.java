// Stand-in for the backend store's LCUser: a player, kept as a "_User" object in LCStore's file.
package com.tapsdk.lc;

import java.util.Map;

public class LCUser extends LCObject {
    public static final String CLASS_NAME = "_User";

    public LCUser() {
        super(CLASS_NAME);
    }

    protected LCUser(Map<String, Object> row) {
        super(CLASS_NAME, row);
    }

    static LCUser byId(String objectId) {
        Map<String, Object> row = LCStore.find(LCStore.rows(LCStore.load(), CLASS_NAME), objectId);
        return row == null ? null : new LCUser(row);
    }
}
