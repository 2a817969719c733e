// Stand-in for SQLCipher's SQLiteOpenHelper: it hands on to android.database.sqlite.SQLiteOpenHelper.
// The password is not applied: the database file is not encrypted.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase opened;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory is ignored and null is handed to the platform helper, unlike SQLCipher,
        // which uses it to build cursors.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(helper.getReadableDatabase());
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (opened == null || opened.db != db) {
            opened = new SQLiteDatabase(db);
        }
        return opened;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
