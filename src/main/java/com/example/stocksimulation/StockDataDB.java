/*
 * Stores holdings in a SQLCipher-encrypted database from StockDataSQLHelper, opened once in the
 * constructor and reused by every method. Each row holds an id, the share count as decimal text
 * and an integer cost, and reads rebuild StockData objects from them.
 */
package com.example.stocksimulation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class StockDataDB {
    public Context context;
    private final StockDataSQLHelper helper;
    public final static String DB_NAME = "StockDataDB";
    private SQLiteDatabase database;

    public StockDataDB(Context context)
    {
        this.context=context;
        helper=new StockDataSQLHelper(context,DB_NAME,null);
        // Constructing this object opens the database, and every later call reuses this handle.
        database=helper.getEncryptedWritableDatabase();
    }

    public void deleteStock(String id) {
        database.delete(helper.tableName,"id=?",new String[]{id});
    }

    public void clearAll(){
        database.delete(helper.tableName,null,null);
    }

    public void addStock(StockData stockData) {
        ContentValues cv=new ContentValues();
        cv.put("id",stockData.ID);
        // The BigInteger is stored as decimal text so counts beyond the long range survive.
        // HoldRate is not stored.
        cv.put("holdnum",String.valueOf(stockData.HoldNum));
        cv.put("cost",stockData.Cost);
        database.insert(helper.tableName,null,cv);
    }

    public List<StockData> getAllStocks(){
        Cursor cursor =database.query(helper.tableName,null,null,
                null,null,null,null,null);
        List<StockData> stocks = new ArrayList<>();
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String holdNum = cursor.getString(cursor.getColumnIndexOrThrow("holdnum"));
                int cost = cursor.getInt(cursor.getColumnIndexOrThrow("cost"));
                // new BigInteger parses the stored text back. Rows are built with the
                // three-argument constructor, so HoldRate comes back empty.
                stocks.add(new StockData(id,new BigInteger(holdNum),cost));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return stocks;
    }

    public StockData getStock(String id){
        Cursor cursor = database.query(helper.tableName,null,"id=?",new String[]{id},null,null,null);
        cursor.moveToFirst();
        StockData stock = null;
        // Returns null when no row has this id; the cursor is closed on both paths.
        if(cursor.getCount()==0){cursor.close();return null;}
        String stockId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        String holdNum = cursor.getString(cursor.getColumnIndexOrThrow("holdnum"));
        int cost = cursor.getInt(cursor.getColumnIndexOrThrow("cost"));
        stock = new StockData(stockId,new BigInteger(holdNum),cost);
        cursor.close();
        return stock;
    }

    /**
     * Overwrites holdnum and cost on the row with this id; if no row matches, nothing changes.
     */
    public void updateStock(String id, BigInteger holdnum, int cost){
        ContentValues cv=new ContentValues();
        cv.put("holdnum",String.valueOf(holdnum));
        cv.put("cost",cost);
        database.update(helper.tableName,cv,"id=?",new String[]{id});
    }

}
