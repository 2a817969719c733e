/*
 * Shows one self-built stock, lets the user buy or sell it against a locally stored cash balance,
 * and draws its recent price line. Every quote request goes through refreshQuote, which shows a
 * blocking loading dialog and asks selfStockOperator for the stock's details. Replies reach the
 * static messageHandler as message 101. The handler checks the price, fills the views and chart,
 * and runs a trade if one is queued. A trade click only validates its input and sets tradePending,
 * so executeTrade runs on the price from the next reply. Prices and costs are kept as integers
 * scaled by 1000, and each completed trade spends one unit of a persisted trade limit that a
 * rewarded ad can raise by ten.
 */
package com.example.stocksimulation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.taptap.services.update.widget.LoadingDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen state for the stock id passed in the launching intent. buyMode decides whether
 * the shortcut buttons, the quantity clamp and executeTrade work against cash or against the
 * current holding.
 */
public class StockselfdetailsActivity extends AppCompatActivity {

    public TextView buyTabView;
    public TextView sellTabView;

    public TextView allButton;
    public TextView thirdButton;
    public TextView plus100Button;
    public TextView plus10Button;
    public TextView plus1Button;
    public TextView halfButton;
    public TextView quarterButton;
    public TextView minus100Button;
    public TextView minus10Button;
    public TextView minus1Button;


    public LinearLayout rangeSmallLayout;
    public LinearLayout rangeNormalLayout;
    public LinearLayout rangeBigLayout;
    public LinearLayout addLimitLayout;
    public Button tradeButton;
    public EditText quantityInput;
    public TextView stockNameView;
    public TextView priceView;
    public TextView profitView;
    public TextView holdingView;
    public TextView costView;
    public TextView timeView;
    public TextView limitView;
    public TextView chargeView;

    public TextView feeNoteView;

    public LineChart chart;
    public TextView maxHoldView;

    public TextView explainView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Used only through getHandler, by refreshTask, to reschedule itself.
     */
    private Handler handler;
    private Runnable refreshTask;
    /**
     * Static, so each onCreate replaces it. Query replies from selfStockOperator instances built
     * after that reach the handler of the most recently created screen.
     */
    private static Handler messageHandler;
    private LoadingDialog loadingDialog;

    /**
     * Set from each quote reply. Only a positive value is enforced as a cap by requestTrade and
     * getMaxQuantity. It stays null until the first reply arrives.
     */
    private BigInteger maxHolding;//就做个缓存用吧

    /**
     * Static, so the refresh cooldown and the 1 s trade cooldown are shared by every instance of
     * this screen. onCreate resets both.
     */
    private static long lastRefreshTime;
    private static long lastTradeTime;

    private static final int lotSize = 1000;

    private static final int refreshPeriodMs = 1000*10;//定时刷新时间间隔
    private static final int refreshThresholdMs = 1000*5;//手动刷新冷却时间
    private static final String logPrefix="自建股页面：";


    /**
     * Set by requestTrade and read by the reply handler. It is cleared by executeTrade or by the 6
     * s loading timeout in refreshQuote. onCreate sets it to false before any reply can read it,
     * so unboxing it never sees null there.
     */
    private Boolean tradePending;//标记是否等待行情刷新完成自动交易

    /**
     * Filled from the reply's price list. drawChart returns without drawing while this is null.
     */
    public float[] priceHistory;//走势图缓存
    private  String stockId;

    /**
     * A 0.48% rate applied on both sides. It is added to the cost of a buy and taken from the
     * proceeds of a sale.
     */
    private static final float feeRate = 0.0048f;

    public boolean buyMode=true;//用true mean买入界面
    /**
     * Becomes true after the first completed trade, so finish reports result code 1 to the caller.
     */
    public boolean dataChanged = false;

    private int tradeCount=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockselfdetails);

        quantityInput = (EditText)findViewById(R.id.editText);
        stockNameView = (TextView)findViewById(R.id.textViewStockName);
        priceView = (TextView)findViewById(R.id.textView2);
        timeView = (TextView)findViewById(R.id.textViewtime);
        profitView = (TextView)findViewById(R.id.textViewprofit);
        holdingView = (TextView)findViewById(R.id.textView4);
        costView = (TextView)findViewById(R.id.textView6);
        buyTabView = (TextView)findViewById(R.id.textView8);
        sellTabView = (TextView)findViewById(R.id.textView9);
        maxHoldView = (TextView)findViewById(R.id.textViewmaxholdnum);
        allButton = (TextView)findViewById(R.id.textView14);
        thirdButton = (TextView)findViewById(R.id.textView23);
        plus100Button = (TextView)findViewById(R.id.textView15);
        plus10Button = (TextView)findViewById(R.id.textView16);
        plus1Button = (TextView)findViewById(R.id.textView17);
        feeNoteView = (TextView)findViewById(R.id.textView18);
        halfButton = (TextView)findViewById(R.id.textView19);
        quarterButton = (TextView)findViewById(R.id.textView24);
        minus100Button= (TextView)findViewById(R.id.textView20);
        minus10Button = (TextView)findViewById(R.id.textView21);
        minus1Button = (TextView)findViewById(R.id.textView22);
        chargeView = (TextView)findViewById(R.id.textViewcharge);
        limitView = (TextView)findViewById(R.id.textViewlimit);
        explainView = (TextView)findViewById(R.id.multiTextview);
        tradeButton = (Button)findViewById(R.id.button);
        chart = (LineChart)findViewById(R.id.linechart);

        addLimitLayout = (LinearLayout)findViewById(R.id.layoutaddlimit);
        rangeSmallLayout=(LinearLayout)findViewById(R.id.linearLayoutimagelittle);
        rangeNormalLayout=(LinearLayout)findViewById(R.id.linearLayoutimagenormal);
        rangeBigLayout=(LinearLayout)findViewById(R.id.linearLayoutimagebig);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshAreaLinearLayout);


        // Created in onCreate on the main thread, so refreshTask's reposts run on the UI thread
        // and may touch views.
        handler = new Handler();
        tradePending = false;


        // Receives query replies as Messages. A new Handler() binds to the main looper, so replies
        // are handled one at a time, after the current UI callback returns.
        messageHandler = new Handler()
        {
            @SuppressLint("HandlerLeak")
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 101 carries a quote; other message codes are ignored.
                if(msg.what==101)
                {
                    Bundle data = msg.getData();

                    String priceString = data.getString("stockprice");
                    String verifyString = data.getString("verify");
                    // The price is checked against the reply's verify string before anything is
                    // shown or traded.
                    if(!DecryptAES.checkRatio(priceString,verifyString))
                    {
                        if(loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();//关闭请求等待框
                        }


                        // The dialog cannot be cancelled, so its only way out is the button that
                        // closes this screen.
                        MessageDialog.show("错误","出现数值错误","退出").setCancelable(false).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                //退出自建股页面回到主页面
                                finish();
                                return false;//返回false时对话框自动消失
                            }
                        });
                        // Returning here leaves the price view, the chart and tradePending
                        // unchanged. A queued trade therefore never runs on a price that failed
                        // the check.
                        return;
                    }


                    String explainString = data.getString("explain_text");

                    explainView.setText(explainString+"\n已关闭自动刷新，建议交易前手动下拉刷新");


                    String maxholdString = data.getString("maxholdnum");
                    // new BigInteger throws on a missing or non-numeric value. A negative value is
                    // displayed as unlimited.
                    maxHolding = new BigInteger(maxholdString);
                    if(getMaxHolding(StockselfdetailsActivity.this).compareTo(new BigInteger("0"))<0)//负数表示不限持股
                    {
                        maxHoldView.setText("无限");
                    }else    {
                        maxHoldView.setText(getMaxHolding(StockselfdetailsActivity.this).toString());
                    }



                    // Example: "12.3456" becomes 12345.6, and toBigInteger truncates that to
                    // 12345. Every later calculation uses this integer unit.
                    BigDecimal scaledPrice = new BigDecimal(priceString).multiply(new BigDecimal("1000"));//放大1000倍

                    BigInteger price = scaledPrice.toBigInteger();//整数类型价格
                    priceView.setText(StockdetailsActivity.formatAmount(price));


                    // Kept so that the range buttons can redraw without a new query.
                    priceHistory = data.getFloatArray("stockpricelist");

                    // Always redraws with the 250-point range, whichever range button was last
                    // selected.
                    drawChart(250);
                    timeView.setText("股价上次更新时间："+data.getString("lasttime"));

                    // The queued trade runs only after the new price is in priceView, because
                    // executeTrade reads the price back from that view.
                    if(getTradePending(StockselfdetailsActivity.this))//之前点击了交易，数据刷新完成后进行
                    {
                        runTrade(StockselfdetailsActivity.this);
                    }


                    // The dialog is dismissed last, so it stays up while a queued trade is being
                    // applied.
                    if(loadingDialog!=null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();//关闭请求等待框
                    }

                }
            }
        };
        refreshTask=new Runnable()
        {
            @Override
            public void run() {
                // Reposts itself before doing any work, so the 10 s cycle continues until the
                // callbacks are removed.
                getHandler(StockselfdetailsActivity.this).postDelayed(this, refreshPeriodMs);
                // Closes the screen instead of querying when the network is gone.
                if(!MainActivity.isNetworkAvailable(StockselfdetailsActivity.this))
                {
                    Toast.makeText(StockselfdetailsActivity.this, "检查网络连接", Toast.LENGTH_SHORT).show();
                    StockselfdetailsActivity.this.finish();
                }else
                {
                    refreshQuote();
                }

            }
        };

        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Calls to setText below re-enter this watcher with the corrected text, so each
                // clamp is checked again on the new value.
                String str=quantityInput.getText().toString();




                if(str.length()>0)
                {
                    // getMaxQuantity already folds in cash, the fee and any positive holding cap.
                    BigInteger maxNum = getMaxQuantity();//根据资金数量和余额，最多能买的最大数量
                    if(buyMode)//买入模式
                    {
                        // Example: cash allows 99 shares and the user types 150, so the text
                        // becomes "99" and a toast is shown.
                        if(maxNum.compareTo(new BigInteger(str))<0)
                        {
                            quantityInput.setText(String.valueOf(maxNum));
                            Toast.makeText(getApplicationContext(), "资金不足或达到持股上限", Toast.LENGTH_SHORT).show();
                        }

                    }else//卖出模式
                    {
                        // In sell mode the holding shown on screen is the upper bound.
                        if(new BigInteger(str).compareTo(new BigInteger(holdingView.getText().toString() ))>0)
                        {
                            quantityInput.setText(holdingView.getText().toString());
                            Toast.makeText(getApplicationContext(), "没有那么多", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // This is a string comparison: "-5" sorts before "0" because '-' precedes '0',
                    // so negative input is reset to "0".
                    if(str.compareTo("0")<0)
                    {
                        quantityInput.setText("0");
                    }

                    // Reads the displayed price back and scales it by 1000, giving the same
                    // integer unit as executeTrade.
                    BigDecimal scaledPrice = new BigDecimal(priceView.getText().toString()).multiply(new BigDecimal("1000"));//价格放大1000倍
                    BigInteger price = scaledPrice.toBigInteger();//整数类型价格
                    try {

                        BigInteger sheetAmount = getQuantity();
                        // Fee = 0.0048 × quantity × scaled price, truncated. Example: 100 shares
                        // at 12500 gives 1,250,000, so the fee is 6000.
                        BigInteger fee = new BigDecimal(String.valueOf(feeRate)).multiply(new BigDecimal(sheetAmount.multiply(price))).toBigInteger();

                        chargeView.setText(StockdetailsActivity.formatAmount(fee));
                    }catch (Exception e)
                    {
                        //手续费计算报错
                        quantityInput.setText("0");
                    }
                }else
                {
                    // An empty field shows a zero fee and skips all clamping.
                    chargeView.setText("0");
                }



                //预计盈利
                if(!buyMode)
                {
                    // Expected profit only applies to selling and is refreshed on every edit.
                    updateProfit();
                }


            }
        });

        // feeRate × 100 with two decimals shows 0.48 here.
        feeNoteView.setText("交易手续费为交易资金的"+String.format("%.2f", feeRate * 100)+"%本次将扣除——");



        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull within 5000 ms of the last request is ignored. The spinner is still
                // stopped below.
                if ((System.currentTimeMillis() - getLastRefreshTime() >= refreshThresholdMs)) {
                    refreshQuote();
                }
                // The swipe spinner is always stopped, because refreshQuote shows its own loading
                // dialog.
                refreshLayout.setRefreshing(false);
            }
        });

        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the chart, swipe-to-refresh is off, so a vertical drag pans
                // the chart instead of starting a refresh.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 禁用下拉刷新
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 启用下拉刷新
                        refreshLayout.setEnabled(true);
                        break;
                }
                // Returning false lets the chart still receive the touch for its own drag and
                // zoom.
                return false;
            }
        });


        //如果获取离线黑名单结果不正确直接退出
        SharedPreferences sp = getSharedPreferences("dayonce", MODE_PRIVATE);
        // A stored value above 0 blocks the screen. The default of 0 lets it continue.
        int err = sp.getInt("getblacklist_res",0);
        if(err>0) {
            MessageDialog.show("错误","账号异常，请联系开发人员","好的").
                    setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            StockselfdetailsActivity.this.finish();
                            return false;//返回false时对话框自动消失
                        }
                    }).setCancelable(false);//防止用户关闭
            // Returning before the listeners are bound means no button works and no quote is
            // requested.
            return;
        }


        //绑定触发器
        bindClickListeners();

        // Counts as a refresh, so a pull right after opening falls inside the 5 s cooldown.
        lastRefreshTime = System.currentTimeMillis();
        // Zero lets the first trade click pass the 1 s check.
        lastTradeTime = 0;

        stockNameView.setText(getIntent().getStringExtra("StockName"));//上一个页面传来股票名称
        // The id keys both the server query and every local database call.
        stockId = getIntent().getStringExtra("StockID");

        String stockName = stockNameView.getText().toString();
        stockNameView.setText(stockName);


        // The remaining trade count is kept in limitView. requestTrade and executeTrade parse it
        // back from that view.
        limitView.setText(String.valueOf(MainActivity.getSubmitLimit(getApplicationContext())));


        // Starts the first quote, which sets the price, the cap and the chart when its reply
        // arrives.
        refreshQuote();

        //获取持股和成本价信息
        StockData sdata = MyApplication.stockDb.getStock(stockId);//在主线程查询数据库
        // No stored row means the stock is not held, so holding and cost show 0.
        if(sdata==null)
        {
            holdingView.setText("0");
            costView.setText("0");
        }else
        {
            holdingView.setText(String.valueOf(sdata.HoldNum));
            // Cost is stored scaled by 1000. Example: 12500 shows as 12.5.
            costView.setText(String.valueOf(sdata.Cost/1000.0));
        }


        //预计盈利一开始使用卖出模式先隐藏
        profitView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Validates a trade click and queues it. It checks the network, the remaining limit, the 1 s
     * cooldown, a non-zero quantity and, for a buy, the holding cap. It then requests a fresh
     * quote so that executeTrade runs from the reply handler.
     */
    public void requestTrade()//用户主动点击交易按钮
    {
        if(!MainActivity.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // At zero or below, the only action offered is watching an ad to raise the limit.
        if(Integer.parseInt(limitView.getText().toString())<=0) {
            MessageDialog.show("提示", "自建股交易次数已达上限，点击增加10次", "增加(广告)", "取消")
                    .setCancelable(true)
                    .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            showRewardAd();
                            return false;
                        }
                    });
            return;
        }

        if(System.currentTimeMillis()-lastTradeTime<1000)//间隔1秒以上才能进行交易
        {
            Toast.makeText(this, "操作过快，请间隔1秒以上", Toast.LENGTH_SHORT).show();
        }else {

            //记录避免短时间频繁交易
            lastTradeTime = System.currentTimeMillis();




            if (getQuantity().compareTo(new BigInteger("0"))==0) {
                return;
            }


            if(buyMode)//如果是买入要判断达到持股上限没
            {
                // Only a positive cap is enforced. Zero or a negative value means no cap. The cap is
                // unknown (null) until the first quote reply, and no buy starts before it.
                if(maxHolding == null) return;
                if(maxHolding.compareTo(BigInteger.ZERO)>0)
                {
                    // Example: cap 1000, holding 900, quantity 200 gives 1100, which is above
                    // 1000, so the buy is refused.
                    if (maxHolding.compareTo(new BigInteger(holdingView.getText().toString()).add(getQuantity())) < 0)
                    {
                        Toast.makeText(getApplicationContext(), "达到持股上限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            //先刷新行情，刷新完成后再执行交易
            refreshQuote();
            tradePending = true;
        }
    }

    /**
     * Loads a rewarded video for this user and shows it once it is cached. A verified reward adds
     * 10 to the stored trade limit and to limitView.
     */
    public void showRewardAd() {//激励广告

        //获取广告平台创建广告组件
        TapAdNative mTapAdNative = TapAdManager.get().createAdNative(getApplicationContext());

        //构建拉取广告的请求
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(1037452) //广告位id
                .withRewordName("增加自建股限制") //激励名称
                .withRewordAmount(1) //激励数量
                .withUserId(MainActivity.userObjectId) //用户ID
                .build();

        //加载激励广告
        mTapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {

            }

            @Override
            public void onError(int code, String s) {//加载失败

            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd ad) {

                ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }


                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }


                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //广告奖励触发，交易次数增加10次
                        if (!rewardVerify) return;
                        // Reads the stored limit, not limitView, so the persisted and displayed
                        // values both become stored + 10.
                        int originalCount = MainActivity.getSubmitLimit(StockselfdetailsActivity.this.getApplicationContext());
                        MainActivity.setSubmitLimit(StockselfdetailsActivity.this.getApplicationContext(),originalCount+10);
                        limitView.setText(String.valueOf(originalCount+10));
                    }


                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown only after the video is cached, so playback does not wait on a download.
                ad.showRewardVideoAd(StockselfdetailsActivity.this);
            }
        });
    }

    /*供内部类访问私有成员的辅助方法*/
    public static LoadingDialog getLoadingDialog(StockselfdetailsActivity myClass)
    {
        return myClass.loadingDialog;
    }

    /**
     * These static accessors let the anonymous handlers and runnables reach instance state through
     * an explicit screen reference.
     */
    public static BigInteger getMaxHolding(StockselfdetailsActivity myClass)
    {
        return myClass.maxHolding;
    }

    public static BigInteger setMaxHolding(StockselfdetailsActivity myClass,BigInteger maxHolding)
    {
        myClass.maxHolding = maxHolding;
        return myClass.maxHolding;
    }

    public static Boolean getTradePending(StockselfdetailsActivity myClass)
    {
        return myClass.tradePending;
    }

    /**
     * Runs the queued trade. executeTrade clears tradePending first, so each queued trade runs
     * once per reply.
     */
    public static void runTrade(StockselfdetailsActivity myClass)
    {
        myClass.executeTrade();
    }
    public static Handler getHandler(StockselfdetailsActivity myClass)
    {
        return myClass.handler;
    }

    /**
     * Returns the static timestamp shared by all instances.
     */
    public static long getLastRefreshTime(){
        return  lastRefreshTime;
    }




    /**
     * Empty text counts as 0. Any other non-numeric text makes new BigInteger throw.
     */
    public BigInteger getQuantity()//用户操作来修改的数量，转为BigInteger
    {
        return new BigInteger(quantityInput.getText().toString().length()==0?"0":quantityInput.getText().toString());
    }

    /**
     * Clears the shared open flag and reports result code 1 only when a trade happened. Otherwise
     * the result is left unset.
     */
    @Override
    public void finish() {
        MainActivity.detailsOpen = false;
        if(dataChanged)//发生了交易才需要通知
        {
        Intent i = new Intent();
        StockselfdetailsActivity.this.setResult(1);//0为没发生交易,1有交易
        }

        super.finish();
    }

    /**
     * Applies a queued trade using the freshly shown price. It updates the cash balance, the local
     * holding row, the server through selfStockOperator, the trade limit and the log. Any rejected
     * check returns before any of these are written.
     */
    private void executeTrade()//实际进入内部进行计算和修改数据库
    {
        tradePending = false;//清除交易标记
        BigInteger sheetAmount = getQuantity();

        BigInteger cashInCent = CashOperator.getCash(this);

        // Same ×1000 truncation as the reply handler, so the trade uses exactly the shown price.
        BigDecimal scaledPrice = new BigDecimal(priceView.getText().toString()).multiply(new BigDecimal("1000"));//价格放大1000倍
        BigInteger price = scaledPrice.toBigInteger();//整数类型价格


        BigInteger totalAmount = price.multiply(sheetAmount);//计算交易总额
        // Example: price 12500 × 100 shares = 1,250,000 total. The fee is 0.0048 × 1,250,000 =
        // 6000.
        BigInteger fee = new BigDecimal(String.valueOf(feeRate)).multiply(new BigDecimal(totalAmount)).toBigInteger();

        //核心：刷新本地数据库数据

        StockData sdata = MyApplication.stockDb.getStock(stockId);
        BigInteger cashLeftInCent;
        if(buyMode) {


            // Names marked with 退市 can only be sold.
            if( stockNameView.getText().toString().contains("退市"))
            {
                Toast.makeText(this, "退市股票只能卖出", Toast.LENGTH_SHORT).show();
                return;
            }

            // A buy costs total plus fee. In the example that is 1,256,000 taken from cash.
            totalAmount = totalAmount.add(fee);//总量包含手续费，需要从余额减少


            // Cash must cover the fee as well, otherwise nothing is written.
            if ((cashInCent.compareTo(totalAmount)) < 0) {
                Toast.makeText(this, "资金不足", Toast.LENGTH_SHORT).show();
                return;
            }

            if (totalAmount.compareTo(new BigInteger( "0")) < 0 ||
                    fee.compareTo(new BigInteger("0")) < 0) {
                Toast.makeText(this, "非法交易数值", Toast.LENGTH_SHORT).show();
                return;
            }


            // Cash is saved before the holding row changes, so a later step cannot spend the same
            // cash twice.
            cashLeftInCent =cashInCent.subtract(totalAmount);
            CashOperator.saveCash(this,cashLeftInCent);


            // First purchase creates the row with the scaled price as its cost.
            if(sdata == null)//自建股没买过，直接买
            {
                sdata = new StockData(stockId,sheetAmount,Integer.parseInt(String.valueOf(price)));
                MyApplication.stockDb.addStock(sdata);
                holdingView.setText(String.valueOf(sheetAmount));
                costView.setText(String.valueOf(StockdetailsActivity.formatAmount(price)));
            }else
            {
                //重新计算Cost
                BigInteger newHolding = sheetAmount.add(sdata.HoldNum);
                int newPrice = Math.round(sheetAmount.floatValue()/newHolding.floatValue()*price.floatValue()
                        + sdata.HoldNum.floatValue()/newHolding.floatValue()*sdata.Cost);
                MyApplication.stockDb.updateStock(stockId,newHolding,newPrice);
                //更新界面

                holdingView.setText(String.valueOf(newHolding));
                costView.setText(String.valueOf(newPrice/1000.0));

            }

            // The server is told about the trade only after the local row and cash are updated.
            selfStockOperator sso = new selfStockOperator(messageHandler);
            sso.buyStock(stockId,sheetAmount);

        }


        else//卖出
        {
            // A missing row or a quantity above the stored holding refuses the sale. The stored
            // row is checked, not the displayed holding.
            if(sdata==null || sheetAmount.compareTo(sdata.HoldNum)>0)
            {
                Toast.makeText(this, "你没有那么多", Toast.LENGTH_SHORT).show();
                return;
            }

            // Proceeds are total minus fee. In the example that is 1,244,000 added to cash.
            totalAmount = totalAmount.subtract(fee);//卖出所得扣除手续费后加入余额

            cashLeftInCent = cashInCent.add(totalAmount);
            CashOperator.saveCash(this,cashLeftInCent);
            BigInteger holdingLeft;
            // Selling the whole holding deletes the row, so a later buy starts again from a fresh
            // cost.
            if(sdata.HoldNum.compareTo(sheetAmount)==0)//全部卖出
            {
                MyApplication.stockDb.deleteStock(stockId);
                holdingView.setText("0");
                costView.setText("0");
            }else {
                //卖出后更新数据库的持股剩余
                holdingLeft = sdata.HoldNum.subtract(sheetAmount);//剩下的
                // Selling leaves the average cost of the remaining shares unchanged.
                MyApplication.stockDb.updateStock(stockId,holdingLeft,sdata.Cost);

                holdingView.setText(String.valueOf(holdingLeft));

            }

            selfStockOperator sso = new selfStockOperator(messageHandler);


            sso.sellStock(stockId,sheetAmount);
        }

        //实际减少数据库的交易次数
        int submitLimit = Integer.parseInt(limitView.getText().toString())-1;
        MainActivity.setSubmitLimit(getApplicationContext(),submitLimit);
        //更新剩余次数
        limitView.setText(String.valueOf(submitLimit));


        // Makes finish report that data changed.
        dataChanged = true;

        //添加log运行日志,写入到日志文件
        String log = (buyMode?"买":"卖")+" "+stockNameView.getText().toString()+" "+sheetAmount.toString()+" 股,股价 "+price
                +" ,当前cash: "+cashLeftInCent+" 。";

        // One log line per completed trade, with side, name, quantity, scaled price and the new
        // cash balance.
        SubmitLogFile.writeLog(this,log);

    }

    /**
     * Computes the largest quantity the user may enter. Delisted stock returns the holding.
     * Otherwise it returns cash divided by price plus fee, rounded down, and in buy mode also
     * limited by the room left under a positive cap.
     */
    public  BigInteger getMaxQuantity()//计算用户当前输入，真实理论最大数量
    {
        try {
            if( stockNameView.getText().toString().contains("退市"))//直接返回。不需要计算了
            {
                // Delisted stock can only be sold, so the holding is the bound in either mode.
                return new BigInteger(holdingView.getText().toString());
            }

            BigInteger cashCent = CashOperator.getCash(this);

            BigDecimal priceInYuan = new BigDecimal(priceView.getText().toString()).multiply(new BigDecimal("1000")).multiply(new BigDecimal(String.valueOf(1+feeRate)));
            // Example: cash 1,000,000 at price "10" gives 10000 × 1.0048 = 10048 per share, so
            // 1,000,000 / 10048 rounds down to 99.
            BigInteger maxQuantity = new BigDecimal(cashCent).divide(priceInYuan,RoundingMode.DOWN).toBigInteger();//下取整
            //达到了最大持有限制，输入框最大值被设置为达到最大持有时，还可以买的数量
            if(buyMode) {
                if (maxHolding.compareTo(BigInteger.ZERO) > 0) {
                    BigInteger holding = new BigInteger(holdingView.getText().toString());
                    // Example: cap 1000, holding 950 and 99 affordable gives min(50, 99) = 50. A
                    // holding at or above the cap gives 0.
                    maxQuantity = (maxHolding.compareTo(holding) > 0 ? maxHolding.subtract(holding) : BigInteger.ZERO).min(maxQuantity);
                }
            }
                return maxQuantity;
        }catch (Exception e)
        {
            // Any failure gives 0, including parse errors and a still-null maxHolding before the
            // first reply. In buy mode the watcher then clamps input to 0.
            return new BigInteger("0");
        }


    }

    /**
     * Starts one quote request at a time. The loading dialog doubles as the in-flight flag, and a
     * 6 s timer dismisses it and drops a queued trade if no reply comes.
     */
    public void refreshQuote()//刷新行情，请求服务器最新数据
    {
        // While a request is in flight a second call is ignored. A trade queued now is run by the
        // earlier reply.
        if(loadingDialog !=null && loadingDialog.isShowing())//没处理完之前的不能再刷新
        {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        //设置自动dismiss
        Handler handle_dismiss = new Handler();
        // After 6000 ms a still-open dialog counts as a timeout. A reply that arrives later still
        // updates the views, but it no longer trades.
        handle_dismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getLoadingDialog(StockselfdetailsActivity.this)!=null &&
                        getLoadingDialog(StockselfdetailsActivity.this).isShowing() )
                {
                    //超时主动关闭
                    getLoadingDialog(StockselfdetailsActivity.this).dismiss();
                    // A trade tapped before the timeout is dropped, so a later reply does not run it.
                    tradePending = false;

                }
            }
        }, 6000);


        selfStockOperator sso = new selfStockOperator(messageHandler);
        // The reply arrives later through messageHandler as message 101.
        sso.queryStockDetail(stockId);//拉取服务器信息

        // Stamped when the request is sent, not when the reply arrives, so the swipe cooldown
        // counts from the send.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Looks up a stock name by linear search over MainActivity.remoteList. Column 0 of each row is
     * compared with the id and column 2 is returned. Returns "x" when no row matches.
     */
    public String lookupStockName(String stockId)//根据股票代号查找股票名称
    {
        for (int i = 0; i < MainActivity.remoteList.size(); i++) {
            if (MainActivity.remoteList.get(i)[0].equals(stockId)) {
                return MainActivity.remoteList.get(i)[2];
            }
        }
        return "x";
    }

    /**
     * Wires the tabs, the trade button, the quantity shortcuts, the chart ranges and the add-limit
     * button. Every shortcut only sets the input text, so the watcher applies the clamp and the
     * fee update.
     */
    public void bindClickListeners() {
        buyTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs does not re-clamp the current quantity. Only the next edit runs
                // the check for the new mode.
                if(buyMode) {
                    return;//已经是买入模式
                }else
                {
                    buyMode = true;//设置买入模式
                    buyTabView.setBackgroundColor(getResources().getColor(R.color.red_CC3333));
                    sellTabView.setBackgroundColor(Color.WHITE);
                    profitView.setVisibility(View.GONE);
                }


            }
        });


        sellTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!buyMode) {
                    return;//已经是卖出模式
                }else
                {
                    buyMode = false;
                    sellTabView.setBackgroundColor(getResources().getColor(R.color.red_CC3333));//红色
                    buyTabView.setBackgroundColor(Color.WHITE);//白色
                    // Profit is shown only in sell mode, so it is made visible and computed at
                    // once.
                    profitView.setVisibility(View.VISIBLE);
                    //预计盈利
                    updateProfit();

                }


            }
        });


        tradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestTrade();

            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyMode) {
                    // The maximum already includes the fee and any holding cap.
                    quantityInput.setText(String.valueOf(getMaxQuantity()));//最大可买数量
                }
                else
                {

                    // Sells the whole displayed holding.
                    quantityInput.setText(holdingView.getText());//全卖光
                }
            }
        });


        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyMode) {

                    // Integer division rounds down. Example: a maximum of 100 gives 33.
                    quantityInput.setText(String.valueOf(getMaxQuantity().divide(new BigInteger("3"))));//最大可买数量的1/3

                }
                else
                {
                    BigInteger holdnum = new BigInteger(holdingView.getText().toString());
                    quantityInput.setText(String.valueOf(holdnum.divide(new BigInteger("3"))));//卖出1/3
                }
            }
        });

        plus100Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding may overshoot the maximum. The watcher then clamps the text and shows a
                // toast.
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字

                quantityInput.setText(String.valueOf(val.add(new BigInteger("100"))));
            }
        });


        plus10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字

                quantityInput.setText(String.valueOf(val.add(new BigInteger("10"))));
            }
        });


        plus1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字

                quantityInput.setText(String.valueOf(val.add(new BigInteger("1"))));
            }
        });

        halfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyMode) {

                    quantityInput.setText(String.valueOf(getMaxQuantity().divide(new BigInteger("2"))));//最大可买数量的一半

                }
                else
                {
                    BigInteger holdnum = new BigInteger(holdingView.getText().toString());
                    quantityInput.setText(String.valueOf(holdnum.divide(new BigInteger("2"))));//卖出一半
                }
            }
        });

        quarterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyMode) {
                    quantityInput.setText(String.valueOf(getMaxQuantity().divide(new BigInteger("4"))));//最大可买的1/4

                }
                else
                {
                    BigInteger holdnum = new BigInteger(holdingView.getText().toString());
                    quantityInput.setText(String.valueOf(holdnum.divide(new BigInteger("4"))));//持股数量的1/4
                }
            }
        });

        minus100Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字

                // Subtracting may go below zero. The watcher's string check then resets the text
                // to "0".
                quantityInput.setText(String.valueOf(val.subtract(new BigInteger("100"))));
            }
        });

        minus10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字
                quantityInput.setText(String.valueOf(val.subtract(new BigInteger("10"))));


            }
        });

        minus1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger val = getQuantity();//被新设置的文字，等效之前的文字

                quantityInput.setText(String.valueOf(val.subtract(new BigInteger("1"))));
            }
        });
        rangeSmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Highlights the chosen range and redraws with the last 100 points, without a new
               // query.
               rangeSmallLayout.setBackgroundColor(getResources().getColor(R.color.grey_1));
                rangeNormalLayout.setBackgroundColor(Color.WHITE);
                rangeBigLayout.setBackgroundColor(Color.WHITE);
                drawChart(100);
            }
        });
        rangeNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeNormalLayout.setBackgroundColor(getResources().getColor(R.color.grey_1));
                rangeSmallLayout.setBackgroundColor(Color.WHITE);
                rangeBigLayout.setBackgroundColor(Color.WHITE);
                // 250 points is the same range the reply handler draws by default.
                drawChart(250);
            }
        });
        rangeBigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeBigLayout.setBackgroundColor(getResources().getColor(R.color.grey_1));
                rangeNormalLayout.setBackgroundColor(Color.WHITE);
                rangeSmallLayout.setBackgroundColor(Color.WHITE);
                // With fewer than 500 stored points the whole history is drawn.
                drawChart(500);
            }
        });
        addLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offers the same rewarded ad as an exhausted limit, but at any time.
                MessageDialog.show("增加自建股交易次数", "增加10次", "确定(广告)", "取消")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                showRewardAd();
                                return false;
                            }
                        });



            }
        });

    }


    /**
     * The x values keep their original indexes, so points stay at the same positions between
     * ranges. Nothing is drawn before a quote reply has set priceHistory.
     */
    public  void drawChart(int topN)//显示最近topN个点的走势图
    {
        //画图表


        if (priceHistory == null) return;
        List<Entry> entries = new ArrayList<>();
        // Example: 800 stored points with topN 250 gives startPos 550, so points 550 to 799 are
        // drawn. With 100 stored points all of them are drawn.
        int startPos = priceHistory.length>topN?priceHistory.length-topN:0;
        for(int i=startPos;i<priceHistory.length;i++)
        {

            // The original index is used as x, so points keep the same positions across ranges.
            entries.add(new Entry(i, priceHistory[i]));
        }


        LineDataSet lineDataSet = new LineDataSet(entries, "走势图");

        LineData lineData = new LineData(lineDataSet);

        Description description = new Description();
        description.setText("可放大、拖动");
        chart.setDescription(description);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);


        // Replaces any previous data set. invalidate then redraws with it.
        chart.setData(lineData);

        chart.invalidate();
    }

    /**
     * Shows quantity × (price − cost) for the quantity entered, not the full holding, and ignores
     * the fee. Example: 100 shares, price 12.5 and cost 11.0 give 100 × 1.5 = 150.0.
     */
    public void updateProfit()
    {
        BigInteger holding = getQuantity();
        // Parses the displayed texts. An empty or non-numeric value makes parseFloat throw.
        float  fprice = Float.parseFloat(priceView.getText().toString());
        float  fcost =  Float.parseFloat(costView.getText().toString());
        float fgain = fprice - fcost;
        // String.valueOf on the float difference keeps float rounding in the shown result, such as
        // 0.099999905 instead of 0.1.
        BigDecimal gain =new BigDecimal(holding).multiply(new BigDecimal(String.valueOf(fgain)));
        profitView.setText("预计盈利(不含手续费)："+gain.toString());
    }


}
