/*
 * Creates and opens the encrypted lottery database for LottoDataDB. Its single table has lottoId
 * as primary key and one column per LottoData field.
 */
package com.example.stocksimulation;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class LottoSQLHelper extends SQLiteOpenHelper {
    private static final int version = 1;
    private static final String password = "YOUR_DB_PASSWORD";
    public final String tableName = "LottoDatabase";

    public LottoSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, version);
        // SQLCipher's native libraries are loaded in the constructor, before any database is
        // opened through this helper.
        SQLiteDatabase.loadLibs(context);
    }

    public synchronized SQLiteDatabase openWritable() {
        // Every open passes the same fixed password; synchronized keeps two threads from opening
        // at the same time.
        return super.getWritableDatabase(password);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE "+tableName+"(lottoId text PRIMARY KEY,number text,winNumber text,buyNum integer,state integer,buyDay text,bonus text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
