/*
 * Opens the encrypted notice database with SQLCipher at schema version 1, always using the fixed
 * password. On first open it creates one table keyed by a text id. Both open methods pass the
 * password through to the SQLCipher base class.
 */
package com.example.stocksimulation;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class NoticeSQLHelper extends SQLiteOpenHelper {
    private static final String tag = "NoticeSQLHelper类：";
    private static final int version = 1;
    private Context context;
    private static final String password = "YOUR_DB_PASSWORD";
    public final String tableName = "NoticeDatabase";

    public NoticeSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, version);
        this.context=context;
        // SQLCipher's native libraries must be loaded before any database is opened, so this runs
        // in the constructor.
        SQLiteDatabase.loadLibs(context);
    }

    public SQLiteDatabase openReadable(){
        return super.getReadableDatabase(password);
    }

    public synchronized SQLiteDatabase openWritable() {
        return super.getWritableDatabase(password);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is a text PRIMARY KEY, so a second row with the same id is refused; text and date are
        // free text columns.
        String sql = "CREATE TABLE "+tableName+"(id text PRIMARY KEY,text text,date text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
