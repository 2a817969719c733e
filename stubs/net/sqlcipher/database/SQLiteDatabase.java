// Stand-in for SQLCipher's SQLiteDatabase (served only with Android native libraries): it hands
// every call on to android.database.sqlite.SQLiteDatabase. The password is not applied: the
// database file is not encrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Empty, unlike SQLCipher, which loads its native libraries here; the platform SQLite needs
     * none.
     */
    public static void loadLibs(Context context) {
    }

    /**
     * The factory is dropped and null passed on, so a custom CursorFactory never builds cursors
     * here.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public void rawExecSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }
}
