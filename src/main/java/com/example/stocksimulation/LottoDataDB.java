/*
 * Reads and writes LottoData records in one SQLCipher-encrypted table through LottoSQLHelper,
 * mapping each field to the column of the same name. The constructor opens the database once, and
 * every method reuses that connection. Drawing a day goes through updateBonusByBuyDay, a prize
 * state through updateState, and clean-up through the delete methods.
 */
package com.example.stocksimulation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The lottery records table. The database is opened once in the constructor and stays open.
 */
public class LottoDataDB {
    public static final String dbName = "LottoDB";
    private final LottoSQLHelper helper;
    private SQLiteDatabase database;

    public LottoDataDB(Context context) {
        helper = new LottoSQLHelper(context, dbName, null);
        // Opening here creates the password-protected database on first use, through the helper's
        // onCreate.
        database = helper.openWritable();
    }

    public void insert(LottoData record) {
        ContentValues cv = new ContentValues();
        cv.put("lottoId", record.lottoId);
        cv.put("number", record.number);
        cv.put("winNumber", record.winNumber);
        cv.put("buyNum", record.buyNum);
        cv.put("state", record.state);
        cv.put("buyDay", record.buyDay);
        cv.put("bonus", record.bonus);
        // lottoId is the table's primary key, so the database refuses a second record with the
        // same day and number; more bets on it have to go through updateBuyNum.
        database.insert(helper.tableName, null, cv);
    }

    public List<LottoData> queryAll() {
        // No selection and no order: every row comes back in the database's own order, and an
        // empty table gives an empty list.
        Cursor cursor = database.query(helper.tableName, null, null, null, null, null, null);
        List<LottoData> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new LottoData(cursor.getString(cursor.getColumnIndexOrThrow("lottoId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("number")),
                    cursor.getString(cursor.getColumnIndexOrThrow("winNumber")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("buyNum")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("state")),
                    cursor.getString(cursor.getColumnIndexOrThrow("buyDay")),
                    cursor.getString(cursor.getColumnIndexOrThrow("bonus"))));
        }
        cursor.close();
        return list;
    }

    // 返回更新的行数
    public int updateBonusByBuyDay(String buyDay, String winNumber, String bonus) {
        ContentValues cv = new ContentValues();
        cv.put("winNumber", winNumber);
        cv.put("bonus", bonus);
        // Writes the draw result onto every record of that day at once. state is left as it is, so
        // prize states are set separately with updateState. Returns 0 when nothing was bought that
        // day.
        return database.update(helper.tableName, cv, "buyDay=?", new String[]{buyDay});
    }

    public void updateState(String lottoId, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        database.update(helper.tableName, cv, "lottoId=?", new String[]{lottoId});
    }

    public void updateBuyNum(String lottoId, int buyNum) {
        ContentValues cv = new ContentValues();
        cv.put("buyNum", buyNum);
        database.update(helper.tableName, cv, "lottoId=?", new String[]{lottoId});
    }

    public void deleteById(String lottoId) {
        database.delete(helper.tableName, "lottoId=?", new String[]{lottoId});
    }

    public void deleteZeroState() {
        // Drops only drawn records that won nothing (state 0); undrawn (-1) and prize records
        // stay.
        database.delete(helper.tableName, "state=?", new String[]{"0"});
    }

    public void deleteAll() {
        database.delete(helper.tableName, null, null);
    }
}
