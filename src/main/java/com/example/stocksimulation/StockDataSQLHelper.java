/*
 * Wraps an SQLCipher-encrypted SQLite database that holds one table of stock id, hold count and
 * cost rows. The constructor loads the SQLCipher native libraries before any database is opened.
 * getEncryptedWritableDatabase opens the database with the class passphrase, and onCreate builds
 * the table on first open. encryptDatabase re-keys an existing database file by exporting it into
 * a temporary copy under a new passphrase and swapping the files, while deleteDatabase removes a
 * file by a fixed name.
 */
package com.example.stocksimulation;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class StockDataSQLHelper extends SQLiteOpenHelper {
    private static final String logTag = "StockDataSQLHelper类：";
    /**
     * Passed to the superclass; because onUpgrade is empty, raising it changes only the stored
     * version, never the schema.
     */
    private static final int version = 6;//数据库版本号
    public final String tableName = "StockDataDatabase";
    private Context context;

    private static final String password = "DB_PASSPHRASE_PLACEHOLDER";  //这里为加密数据库所需要的密码

    public StockDataSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, version);
        this.context=context;
        // The native libraries must be loaded before any SQLCipher open call, so every helper
        // instance is ready before getEncryptedWritableDatabase runs.
        SQLiteDatabase.loadLibs(context);  //sqlcipher数据库加载库文件
    }

    public void deleteDatabase() {
        File databaseFile = new File(context.getDatabasePath("StockDataDB").getAbsolutePath());
        if (databaseFile.exists())
        {
            databaseFile.delete();
        }
    }

    //将数据库导出为用新密码加密的副本，并替换原文件
    public void encryptDatabase(Context context, String filename, String passphrase) {
        File databaseFile = context.getDatabasePath(filename);
        if (databaseFile.exists())
        {
            try {
                File originalFile = databaseFile;
                File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
                SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), password, null, SQLiteDatabase.OPEN_READWRITE);
                // Opens the current file with the class passphrase, then attaches the empty temp
                // file keyed with the new passphrase, so that sqlcipher_export can copy all schema
                // and data into it.
                db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newFile.getAbsolutePath(), passphrase));
                db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                db.rawExecSQL("DETACH DATABASE encrypted;");
                // The version is read from the source and set on the copy, so the version the
                // helper stores still matches after the swap.
                int version = db.getVersion();
                db.close();
                db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), passphrase, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(version);
                db.close();
                // The original is deleted first so that the rename can give the copy its path.
                originalFile.delete();
                newFile.renameTo(originalFile);
            } catch (Exception e) {
            }
        }
    }

    public synchronized SQLiteDatabase getEncryptedWritableDatabase() {
        return super.getWritableDatabase(password);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // id is the primary key, so inserting the same stock id twice fails; holdnum is stored as
        // text and cost as integer.
        String bookTable = "CREATE TABLE "+tableName+"(id text PRIMARY KEY,holdnum text,cost integer)";
        db.execSQL(bookTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
