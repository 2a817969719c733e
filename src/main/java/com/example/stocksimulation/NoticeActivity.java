/*
 * Shows the locally stored notices in a list, in reverse of the order the database returns them.
 * When the "havenew" preference holds a positive id, onCreate also starts a cloud query for
 * notices whose number_id is at or above it. The Handler saves the returned notices into the local
 * database and rebuilds the list. Tapping a row shows its full text, and a long press asks before
 * deleting the notice locally and rebuilding. The Handler must exist before the query is started,
 * because the query's callback posts to it.
 */
package com.example.stocksimulation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeActivity extends AppCompatActivity {

    private Handler handler;
    private ListView listView;
    private List<NoticeBody> notices;

    /**
     * Rebuilds the list of the given activity; the network Handler and the delete dialog both call
     * this.
     */
    public static void refreshNotices(NoticeActivity HomePage){
        HomePage.populateList();
    }

    /**
     * Reloads every notice from the database and installs a new adapter. An empty result still
     * installs an empty adapter, so rows from before a deletion disappear.
     */
    private void populateList(){
        notices = MyApplication.noticeDb.queryNotices();
        if(notices.size()>0){
            // Reverses the query's row order; the database query sets no ORDER BY.
            Collections.reverse(notices);
        }else {
            PopTip.show("暂无公告");
        }
        NoticeAdapter noticeAdapter = new NoticeAdapter(notices);
        listView.setAdapter(noticeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        listView = (ListView) findViewById(R.id.listView_notice);
        notices = new ArrayList<>();

        //获取网络上的公告信息
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 201://获取数据库的服务公告
                        // obj is the List<NoticeBody> built by NoticeQuery.queryNoticesSince.
                        // Since id is the table's primary key, a notice already stored is rejected
                        // instead of duplicated.
                        List<NoticeBody> notices_temp = (List<NoticeBody>) msg.obj;
                        for (NoticeBody notice:notices_temp){
                            MyApplication.noticeDb.insertNotice(notice);
                        }
                        NoticeActivity.refreshNotices(NoticeActivity.this);
                        break;
                }
            }
        };
        populateList();

        // havenew defaults to -1, meaning nothing is pending. It is reset to -1 right after the
        // query starts, so the next launch does not query again even if this query returns
        // nothing. commit writes synchronously.
        SharedPreferences spf = getSharedPreferences("noticeid",Context.MODE_PRIVATE);
        int havenew = spf.getInt("havenew",-1);
        if(havenew>0){
            NoticeQuery.queryNoticesSince(handler,havenew);
            SharedPreferences.Editor editor = spf.edit();
            editor.putInt("havenew",-1);
            editor.commit();
        }
    }

    public class NoticeAdapter extends ArrayAdapter<NoticeBody> {
        public NoticeAdapter(List<NoticeBody> noticeBodys) {
            super(NoticeActivity.this, R.layout.notice_list_card, noticeBodys);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NoticeBody notice = getItem(position);
            // A new row view is inflated on every call and convertView is ignored, so the
            // listeners below always capture this row's own notice and TextView.
            @SuppressLint("ViewHolder") View view = LayoutInflater.from(getContext()).inflate(R.layout.notice_list_card,parent,false);
            TextView textview = (TextView)view.findViewById(R.id.textView_text);
            TextView dateview=view.findViewById(R.id.textView_date) ;
            // Text longer than 20 chars is cut. For a 25-char notice, the row shows the first 20
            // chars plus "…点击展开", and a tap restores the full text. A notice of 20 chars or fewer
            // is shown whole.
            if(notice.text.length()>20) textview.setText(notice.text.substring(0,20)+"…点击展开");
            else textview.setText(notice.text);
            dateview.setText(notice.date);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expands this view only; a row scrolled away and rebuilt by getView shows the
                    // cut text again.
                    textview.setText(notice.text);
                }
            });


            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MessageDialog.show("删除","删除这条公告","删除","取消")
                            .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                @Override
                                public boolean onClick(MessageDialog dialog, View v) {
                                    // Deletes by id and then rebuilds the whole list from the
                                    // database.
                                    MyApplication.noticeDb.deleteNotice(notice.id);
                                    NoticeActivity.refreshNotices(NoticeActivity.this);
                                    return false;
                                }
                            });
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            return view;
        }
    }

}
