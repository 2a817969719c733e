/*
 * Keeps the notices (id, text, date strings) in an encrypted SQLCipher table through
 * NoticeSQLHelper. The database is opened for writing once in the constructor, and that handle
 * serves every later delete, insert and full read.
 */
package com.example.stocksimulation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class NoticeDB {

    public static final String dbName = "NoticeDB";
    private final NoticeSQLHelper helper;
    private SQLiteDatabase database;
    public Context context;

    public NoticeDB(Context context) {
        this.context = context;
        helper = new NoticeSQLHelper(context, dbName, null);
        // Opening here creates the table through NoticeSQLHelper.onCreate the first time the
        // database file is used.
        database = helper.openWritable();
    }

    public void deleteNotice(String id){
        // The id is bound as a parameter rather than spliced into the SQL text.
        String sql = "delete from "+helper.tableName+" where id = ?";
        database.execSQL(sql, new Object[]{id});
    }

    public void insertNotice(NoticeBody notice) {
        ContentValues payData = new ContentValues();
        payData.put("id", notice.id);
        payData.put("text", notice.text);
        payData.put("date",notice.date);
        // The row id or -1 returned by insert is ignored; because id is the primary key, an insert
        // with an id already stored does not add a row.
        database.insert(helper.tableName, null, payData);
    }

    public List<NoticeBody> queryNotices() {
        // All-null arguments select every column of every row with no ordering.
        Cursor cursor = database.query(helper.tableName, null, null, null, null,null, null, null);
        List<NoticeBody> pay_data_list = new ArrayList<>();
        int count = cursor.getCount();
        // Walks exactly getCount rows from the first; with zero rows the cursor is just closed and
        // an empty list is returned.
        if(count>0){
            cursor.moveToFirst();
            int i=0;
            while (i<count){
                // Column indexes are looked up by name on every row; a missing column throws
                // IllegalArgumentException.
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
                String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                pay_data_list.add(new NoticeBody(id,text,date));

                cursor.moveToNext();
                i++;
            }
        }
        cursor.close();
        return pay_data_list;
    }

}
