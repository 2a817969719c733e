/*
 * Keeps a list of saved stocks as code and name pairs in a local SQLite table defined by
 * StockCollectSQLHelper. Each method gets the helper's writable database on demand, so callers
 * have no open or close step.
 */
package com.example.stocksimulation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class StockCollectDB {
    public Context context;
    private final StockCollectSQLHelper helper;
    public final static String DB_NAME = "StockCollectDB";
    private SQLiteDatabase database;

    public StockCollectDB(Context context)
    {
        this.context=context;
        helper=new StockCollectSQLHelper(context,DB_NAME,null);
    }

    public void deleteStock(String id) {
        android.database.sqlite.SQLiteDatabase writableDatabase=helper.getWritableDatabase();
        // Deletes the row with this id; an unknown id deletes nothing.
        writableDatabase.delete(helper.tableName,"id=?",new String[]{id});
    }

    public void clearAll(){
        android.database.sqlite.SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        writableDatabase.delete(helper.tableName,null,null);
    }

    /**
     * id is the primary key, so adding an id that already exists keeps the old row. insert reports
     * the conflict by returning -1 rather than throwing.
     */
    public void addStock(String id,String name) {
        ContentValues cv=new ContentValues();
        android.database.sqlite.SQLiteDatabase writableDatabase=helper.getWritableDatabase();
        cv.put("id",id);
        cv.put("name",name);
        writableDatabase.insert(helper.tableName,null,cv);
    }

    /**
     * Returns every row as {id, name}, the same order the search lists use. An empty table gives
     * an empty list, and the cursor is closed before returning.
     */
    public List<String[]> getAllStocks(){
        android.database.sqlite.SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor cursor =writableDatabase.query(helper.tableName,null,null,
                null,null,null,null,null);
        List<String[]> tmp = new ArrayList<>();
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                String tmpid = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String tmpname = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                tmp.add(new String[]{tmpid,tmpname});
                cursor.moveToNext();
            }
        }
        cursor.close();
        return tmp;
    }


}
