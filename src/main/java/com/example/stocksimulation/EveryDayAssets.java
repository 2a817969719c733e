/*
 * Tracks daily return by saving the first asset total reported each calendar day in the day_assets
 * preferences, keyed by the formatted date. getChangePercent compares a current total against that
 * baseline. clearToday drops the baseline so the next recordTodayAssets call sets a fresh one.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EveryDayAssets {

    private static final String TAG = "EveryDayAssets类：";
    //当天赚了多少金钱
    private static final String PREFS_NAME = "day_assets";

    //获取日期
    private static String todayKey() {
        // 获取当前日期作为SharedPreferences的Key
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // The key uses the device's default time zone, so a new day starts at local midnight.
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    // 记录当前的资产总数
    public static void recordTodayAssets(Context context, BigInteger todayAssets) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        String currentDate = todayKey();
        //新的一天到来后，存储当前的资产作为当天的基准
        //若是当前日期没有东西那么存储给他一个
        if (preferences.getString(currentDate,"").equals("")) {
            //第一次存储基准
            SharedPreferences.Editor editor = preferences.edit();
            //资产均以整数存储
            editor.putString(currentDate, todayAssets.toString());
            editor.commit();
        }
    }

    // 根据当天基准计算当日收益率
    public static String getChangePercent(Context context, BigInteger todayAssets) {  //当前资产
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        String currentDate = todayKey();
        //获取基准
        String startAssets = preferences.getString(currentDate,"0");
        BigInteger baseline = new BigInteger(startAssets);
        // A missing baseline reads as 0 and returns 100% instead of dividing by zero.
        if(baseline.compareTo(new BigInteger("0"))==0){     //无基准时直接返回100%
            return "100%";
        }
        BigDecimal currentAssets = new BigDecimal(todayAssets);//当前资产
        BigDecimal standard = new BigDecimal(baseline);  //当天基准资产
        // For a baseline of 200 and a current total of 250, this gives 1.250000 minus 1, times
        // 100, formatted as 25.00; a current total of 150 gives -25.00. Unlike the zero case, no
        // percent sign is appended.
        BigDecimal changePercent = currentAssets.divide(standard, 6, RoundingMode.HALF_DOWN)//保留6位小数
                .subtract(new BigDecimal("1"))//减1得到变化率
                .multiply(new BigDecimal("100"));   //变成百分比

        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(changePercent);
    }

    public static void clearToday(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
        String currentDate = todayKey();
        SharedPreferences.Editor editor = preferences.edit();
        // Once removed, the next recordTodayAssets call today stores a new baseline.
        editor.remove(currentDate);
        editor.commit();
    }
}
