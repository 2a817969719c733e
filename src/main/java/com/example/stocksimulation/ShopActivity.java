/*
 * Handles two daily rewards, a once-per-day allowance and a reward-ad cash bonus. Both are tracked
 * in the "dayonce" shared preferences against the date string from MainActivity.getTodayDate().
 * onCreate binds the views, installs the button listeners and fills both counters from the stored
 * dates. Claiming the allowance stores today's date, then pays out through CashOperator. On the ad
 * path, showRewardAd's verified reward calls grantRandomCash, which pays a random amount and
 * raises the stored daily count; the random-cash button itself only shows a tip.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.taptap.services.update.widget.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ShopActivity extends AppCompatActivity {

    private LinearLayout allowanceButton;
    private LinearLayout randomCashButton;
    private TextView allowanceText,randomCashText;
    private static final String pageLabel="ShopActivity页面：";

    /**
     * Must run after onCreate has bound the views, because it sets listeners on those fields.
     */
    public void initListeners(){
        allowanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref = getSharedPreferences("dayonce", Context.MODE_PRIVATE);
                String today = MainActivity.getTodayDate();
                // If the stored date equals today, the allowance was already claimed. Otherwise
                // compareDates must return 1, meaning never claimed ("-1") or a stored date not
                // after today. A later stored date (0) or one that fails to parse (-1) only shows
                // an error tip and pays nothing.
                if(sharedPref.getString("allowance","-1").equals(today)){PopTip.show("一天只有一次呀");}else {

                    if(compareDates(ShopActivity.this,sharedPref.getString("allowance","-1"),today)==1){
                        // commit saves synchronously. The claim date is written before the cash is
                        // added, and the counter then reads 1/1.
                        SharedPreferences.Editor editor = sharedPref.edit();//获取编辑器
                        editor.putString("allowance", today);
                        editor.commit();
                        CashOperator.addCash(ShopActivity.this,getString(R.string.allowance));
                        MessageDialog.show("低保",getString(R.string.allowance)+"资金入账啦","好的");
                        getAllowanceText(ShopActivity.this).setText("1/1");
                    } else{
                        PopTip.show("发生了未知错误");
                    }
                }

            }
        });

        randomCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a tip and returns, so this button grants nothing.
                PopTip.show("新赛季初期暂时关闭");return;
            }
        });

    }

    public static TextView getAllowanceText(ShopActivity shopActivity){return shopActivity.allowanceText;}

    /**
     * Returns 1 when firstDate is the "-1" marker or, parsed with "d/M/yyyy", falls on or before
     * secondDate. It returns 0 when firstDate is later and -1 when either string fails to parse.
     * secondDate is parsed only when firstDate is not the marker.
     */
    private int compareDateStrings(String firstDate, String secondDate) {
        if(firstDate.equals("-1"))return 1;
        SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
        try {
            Date first = sdf.parse(firstDate);
            Date second = sdf.parse(secondDate);

            if (first.before(second)||first.equals(second)) {
                return 1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Static wrapper that runs compareDateStrings on the given activity.
     */
    public static int compareDates(ShopActivity shopActivity,String firstDate,String secondDate){return shopActivity.compareDateStrings(firstDate, secondDate);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        allowanceButton = findViewById(R.id.linearLayout_allowance);
        randomCashButton = findViewById(R.id.linearLayout_randomcash);
        allowanceText = findViewById(R.id.textView_allowance);
        randomCashText = findViewById(R.id.textView_randowcash);

        initListeners();

        // The allowance reads 1/1 only when its stored date is today. The random-cash count is
        // shown only when its stored date is today, so a count saved on another day reads 0/5.
        SharedPreferences sharedPref = getSharedPreferences("dayonce", Context.MODE_PRIVATE);
        if(sharedPref.getString("allowance","").equals(MainActivity.getTodayDate())){
            allowanceText.setText("1/1");
        }else{allowanceText.setText("0/1");}

        if(sharedPref.getString("randomcash","-1").equals(MainActivity.getTodayDate())){
            randomCashText.setText(sharedPref.getInt("randomcash_count",0)+"/5");
        }else{randomCashText.setText("0/5");}
    }


    public void grantRandomCash(){
        // nextDouble is in [0, 1), so scaling by 6000 and truncating gives 0..5999 and the payout
        // runs from 10000 to 15999. A draw of 0.5 gives 3000, so 13000.
        int randomData = (int)(new Random().nextDouble()*6000.0)+10000;
        CashOperator.addCash(this,String.valueOf(randomData));
        MessageDialog.show("广告奖励","获得资金"+randomData,"好的");

        // The new count comes from the label, not from preferences: "2/5" becomes "3/5", then
        // today's date and count 3 are stored. This relies on the label holding the "n/m" text set
        // in onCreate.
        String[] tmp = randomCashText.getText().toString().split("/");
        randomCashText.setText((Integer.parseInt(tmp[0])+1)+"/"+tmp[1]);
        SharedPreferences sharedPref = getSharedPreferences("dayonce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();//获取编辑器
        editor.putString("randomcash", MainActivity.getTodayDate());
        editor.putInt("randomcash_count",Integer.parseInt(tmp[0])+1);
        editor.commit();
    }



    public void showRewardAd(){
        // The user cannot cancel this loading dialog. It stays up until the ad is cached, the load
        // fails or the timer fires.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Fires once after 5000 ms and acts only if the loading dialog is still showing. If a
        // cached ad or an error has already dismissed it, the timer does nothing.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    MessageDialog.show("提示","可能是网络问题，广告请求失败，请重试","好的");
                }
            }
        },5000);
        // Requests a reward video ad tagged with MainActivity.userObjectId and the reward name and
        // amount given in the request.
        TapAdManager.get().createAdNative(ShopActivity.this)
                .loadRewardVideoAd(
                        new AdRequest.Builder()
                                .withSpaceId(1037443) //广告位id
                                .withRewordName("随机资金") //奖励的名称
                                .withRewordAmount(1)  //奖励的数量
                                .withUserId(MainActivity.userObjectId) //用户id
                                .build(),
                        new TapAdNative.RewardVideoAdListener() {

                            @Override
                            public void onError(int code, String s) {
                                // This uses the same check as the timer, so whichever of the two
                                // comes first shows the failure message. The later one finds the
                                // dialog already gone.
                                if(loadingDialog!=null&&loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                    MessageDialog.show("提示","可能是网络问题，广告请求失败，请重试","好的");
                                }
                            }


                            @Override
                            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {

                            }

                            @Override
                            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                                // A cached ad dismisses the loader and is shown right away.
                                if(loadingDialog!=null&&loadingDialog.isShowing()){loadingDialog.dismiss();}
                                tapRewardVideoAd.setRewardAdInteractionListener(
                                        new TapRewardVideoAd.RewardAdInteractionListener() {
                                            @Override
                                            public void onAdShow() {
                                            }

                                            @Override
                                            public void onAdClick() {
                                            }

                                            @Override
                                            public void onVideoComplete() {
                                            }

                                            @Override
                                            public void onVideoError() {
                                            }

                                            @Override
                                            public void onSkippedVideo() {
                                            }

                                            @Override
                                            public void onAdClose() {
                                            }

                                            @Override
                                            public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                                       String rewardName, int errorCode, String errorMsg) {

                                               // Only a verified reward pays out; every other ad
                                               // event is ignored.
                                               if (rewardVerify) grantRandomCash();
                                            }

                                        });
                                tapRewardVideoAd.showRewardVideoAd(ShopActivity.this);


                            }
                        });
    }

}
