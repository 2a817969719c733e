/*
 * Creates the three database helpers as static fields and sets DialogX to the iOS style before any
 * activity starts, so MainActivity can use MyApplication.stockDb and lottoDb from its onCreate.
 */
package com.example.stocksimulation;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.IOSStyle;

public class MyApplication extends Application {
    public static StockDataDB stockDb;
    public static LottoDataDB lottoDb;
    public static NoticeDB noticeDb;
    private static final String TAG = "MyApplication类：";
    @Override
    public void onCreate() {
        stockDb = new StockDataDB(this);
        lottoDb = new LottoDataDB(this);
        noticeDb = new NoticeDB(this);
        DialogX.init(this);
        DialogX.globalStyle = IOSStyle.style();
        super.onCreate();
    }
}
