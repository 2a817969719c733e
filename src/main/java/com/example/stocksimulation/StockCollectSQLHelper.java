/*
 * Creates the version-1 table behind StockCollectDB, with a text id as primary key and a text
 * name.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StockCollectSQLHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String classLabel = "StockCollectSQLHelper类：";

    private Context context;
    public final String tableName = "StockCollectDatabase";

    public StockCollectSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + tableName + "(id text PRIMARY KEY,name text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
