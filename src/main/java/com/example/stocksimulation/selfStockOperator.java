/*
 * Works with a cloud backend for player-made stocks. Buy and sell call the buy_selfstock_v4 and
 * sell_selfstock_v4 cloud functions with the stock id, the trade count and
 * MainActivity.userObjectId, and three queries read the selfStock class. Query results go to the
 * constructor's Handler as Messages: 101 carries a Bundle of price data for one stock, and 102
 * signals that MainActivity.remoteList has been refilled. All calls are asynchronous, and results
 * arrive on the RxJava callback thread, so the Handler decides where they are processed.
 */
package com.example.stocksimulation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tapsdk.lc.LCCloud;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class selfStockOperator {
    private static final String classLabel = "自建股操作类：";
    public Handler handler;
    public selfStockOperator(Handler handler){
        this.handler=handler ;
    }

    /**
     * onNext and onError are empty, so the caller receives nothing back from the trade and must
     * query again to see its effect.
     */
    public void buyStock(String Stockid, BigInteger tradenum){
        Map<String,Object> stockmap = new HashMap<>();
        stockmap.put("stockid",Stockid);
        // tradenum is passed as a BigInteger, so counts beyond int range reach the function
        // unchanged.
        stockmap.put("tradenum",tradenum);
        stockmap.put("myobjectid",MainActivity.userObjectId);
        LCCloud.callFunctionInBackground("buy_selfstock_v4", stockmap).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Object o) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void sellStock(String Stockid, BigInteger tradenum){
        Map<String,Object> stockmap = new HashMap<>();
        stockmap.put("stockid",Stockid);
        stockmap.put("tradenum",tradenum);
        stockmap.put("myobjectid",MainActivity.userObjectId);
        LCCloud.callFunctionInBackground("sell_selfstock_v4", stockmap).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Object o) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only the first matching record is used, and nothing is sent when none match; the Bundle
     * carries the price as text together with the id, so the receiver can tell which stock it
     * belongs to.
     */
    public void queryStockPrice(StockData stock){
        LCQuery<LCObject> query = new LCQuery<>("selfStock");// 查询selfStock表
        query.whereEqualTo("stockid",stock.ID);                     // 查询stockid满足条件的记录
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> todos) {
                if (todos!=null)
                {
                    if(todos.size()>0){
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("stockprice",todos.get(0).get("price").toString());
                        data.putString("stockid",stock.ID);
                        msg.setData(data);
                        msg.what=101;
                        handler.sendMessage(msg); // 将Message对象发送出去
                    }
                }
            }
            public void onError(Throwable throwable) {
            }
            public void onComplete() {}
        });
    }

    /**
     * Sends one 101 message built from the first matching record; unlike queryStockPrice, it puts
     * no stockid in the Bundle, so the receiver must already know which id it asked for.
     */
    public void queryStockDetail(final String id) {
        LCQuery<LCObject> query = new LCQuery<>("selfStock");// 查询selfStock表
        query.whereEqualTo("stockid", id);                     // 查询stockid满足条件的记录
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<LCObject> todos) {
                Message msg = new Message();
                Bundle data = new Bundle();
                // Each priceList element is converted with toString and then parseFloat, so stored
                // numbers and numeric strings both work; for example, [10, 10.5] becomes {10.0f,
                // 10.5f}.
                data.putString("stockprice",todos.get(0).get("price").toString());
                ArrayList al = (ArrayList) todos.get(0).get("priceList");
                float[] stockpriceList = new float[al.size()];
                for (int k = 0; k < stockpriceList.length; k++) {
                    stockpriceList[k] = Float.parseFloat(al.get(k).toString());
                }
                data.putFloatArray("stockpricelist",stockpriceList);
                data.putString("lasttime",todos.get(0).getUpdatedAt().toString());
                data.putString("maxholdnum",todos.get(0).get("maxholdNum").toString());
                // A missing verify field falls back to the price text, and a missing explain_text
                // becomes an empty string, so the receiver can read both keys unconditionally.
                if(todos.get(0).get("verify")!=null)data.putString("verify",todos.get(0).get("verify").toString());
                else data.putString("verify",todos.get(0).get("price").toString());
                if(todos.get(0).get("explain_text")!=null){data.putString("explain_text",todos.get(0).get("explain_text").toString());}
                else{data.putString("explain_text","");}
                msg.setData(data);
                msg.what = 101;
                handler.sendMessage(msg); // 将Message对象发送出去
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
    }
    public void queryVisibleStocks(){
        LCQuery<LCObject> query = new LCQuery<>("selfStock");
        query.whereEqualTo("visible", true);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<LCObject> todos) {
                // The shared list is cleared before it is refilled, so a query with no visible
                // stocks leaves it empty and still sends 102.
                MainActivity.remoteList.clear();
                if (todos != null) {
                    if (todos.size() > 0) {
                        for (int i = 0; i < todos.size(); i++) {
                            // Each entry is a three-string array in the order stockid, name,
                            // explain.
                            MainActivity.remoteList.add(new String[]
                                    {todos.get(i).get("stockid").toString(),todos.get(i).get("name").toString(),todos.get(i).get("explain").toString()}
                            );
                        }
                    }
                }
                Message msg = new Message();
                msg.what = 102;
                handler.sendMessage(msg); // 将Message对象发送出去
            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {

            }
        });
    }
}
