/*
 * Runs cloud queries through the com.tapsdk.lc storage API and hands the results to a
 * caller-supplied Handler. Results arrive asynchronously through an RxJava Observer's onNext,
 * which builds a Message and sends it to the Handler. onError is empty, so on a failed query the
 * caller receives no message. Notice results use what 201, and the blacklist check uses what 301.
 */
package com.example.stocksimulation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeQuery {

    private static final String tag = "NoticeQuery类：";

    /**
     * Takes only the first visible notice the server returns; no ordering is requested.
     */
    public static void queryLatestNotice(Handler handler){
        LCQuery<LCObject> query = new LCQuery<>("Notice");
        query.whereEqualTo("visibal",true);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> results) {
                // An empty result sends nothing.
                if(results.size()<=0)return;
                Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("notice",results.get(0).get("text").toString());
                // number_id and new_versioncode pass through toString then parseInt, so a
                // non-integer value throws inside onNext.
                bundle.putInt("id",Integer.parseInt(results.get(0).get("number_id").toString()));
                // Boolean.valueOf is true only for the text "true" in any letter case; any other
                // value gives false.
                boolean forceupdate = Boolean.valueOf(results.get(0).get("force_update").toString());
                bundle.putBoolean("forceupdate",forceupdate);
                // new_versioncode is put in the Bundle only when forceupdate is true; otherwise
                // the key is absent.
                if(forceupdate)bundle.putInt("new_versioncode",Integer.parseInt(results.get(0).get("new_versioncode").toString()));
                bundle.putString("lasttime",results.get(0).getUpdatedAt().toString());
                message.setData(bundle);
                message.what=201;
                handler.sendMessage(message);
            }
            public void onError(Throwable throwable) {}
            public void onComplete() {}
        });
    }

    /**
     * Sends isblack 1 when any BlackList row matches MainActivity.userObjectId, and -1 for an
     * empty or null result.
     */
    public static void checkBlacklist(Handler handler){
        LCQuery<LCObject> query = new LCQuery<>("BlackList");
        query.whereEqualTo("unique_userID",MainActivity.userObjectId);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> results) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                if(results!=null&&results.size()>0){
                    bundle.putInt("isblack",1);
                }else {
                    bundle.putInt("isblack",-1);
                }
                message.setData(bundle);
                message.what = 301;
                handler.sendMessage(message);
            }
            public void onError(Throwable throwable) {}
            public void onComplete() {}
        });
    }

    /**
     * Fetches every notice whose number_id is at least id, so the notice with that id itself is
     * included. Each becomes a NoticeBody; the list goes in obj with what 201, and nothing is sent
     * when no notices match.
     */
    public static void queryNoticesSince(Handler handler,int id){
        LCQuery<LCObject> query = new LCQuery<>("Notice");
        query.whereGreaterThanOrEqualTo("number_id",id);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> results) {
                if(results==null||results.size()<=0)return;
                Message message=new Message();
                List<NoticeBody> noticelist = new ArrayList<>();
                for(int i=0;i<results.size();i++){
                    String text = results.get(i).get("text").toString();
                    int id = Integer.parseInt(results.get(i).get("number_id").toString());
                    Date date=results.get(i).getUpdatedAt();
                    // The date keeps only the day, formatted as yyyy-MM-dd from updatedAt in the
                    // device's default time zone. A new formatter is made per item, since
                    // SimpleDateFormat instances are not safe to share across threads.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    NoticeBody notice = new NoticeBody(String.valueOf(id),text,sdf.format(date));
                    noticelist.add(notice);
                }
                message.obj = noticelist;
                message.what=201;
                handler.sendMessage(message);
            }
            public void onError(Throwable throwable) {}
            public void onComplete() {}
        });
    }

}
