/*
 * Shows one stock's live quote and chart image and lets the user buy or sell it against a
 * simulated cash balance, recording each trade. onCreate binds the views, loads holdings and
 * favourite state, and starts a refresh loop that runs every two seconds. Each refresh requests
 * the quote text and, when the selected period's chart is not yet cached, that chart's bitmap;
 * both replies land on responseHandler, which fills the quote views or caches the bitmap. Prices,
 * cash and cost basis are integers in thousandths of a currency unit. A text watcher keeps the
 * amount box within what cash or holdings allow, submitOrder moves cash and updates the stock
 * store, and finish stops the loop, reports whether an order happened and saves any favourite
 * change.
 */
package com.example.stocksimulation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.taptap.services.update.widget.LoadingDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockdetailsActivity extends AppCompatActivity {
    /**
     * Period tabs; the selected one gets the grey background and sets period.
     */
    public LinearLayout dayTab, hourTab, weekTab, monthTab;
    /**
     * Keys for the four chart periods, used both for the selected tab and for tagging which cached
     * bitmap a chart reply belongs to.
     */
    private final static String DAY_PERIOD = "day", HOUR_PERIOD = "hour",
            WEEK_PERIOD = "week", MONTH_PERIOD = "month";
    /**
     * Period currently selected; refreshData downloads only this period's chart, and a chart reply
     * is shown only if its period still matches.
     */
    private String period = DAY_PERIOD;
    /**
     * Divisor for the "third" quick-amount button; integer division, so a maximum of 100 gives 33.
     */
    public static final int THIRD_DIVISOR = 3;
    private static final int REFRESH_DELAY_MS = 2000;
    /**
     * Fee as a fraction of trade value (0.3%), applied to buys and sells and shown in feeNoteView.
     */
    private static final float FEE_RATE = 0.003f;
    /**
     * buyMode picks which limit the amount is clamped to. initiallyCollected is the favourite
     * state at open and collected is the current state; finish compares them. orderPlaced marks
     * that at least one trade went through.
     */
    public boolean buyMode = true, initiallyCollected,
            collected, orderPlaced = false;
    /**
     * quoteFields holds the last quote accepted for stockCode, split on "~" with empty fields
     * dropped; index 3 is the current price and index 4 the previous close.
     */
    public String stockCode, quoteFields[];
    private List<String[]> collectList;
    /**
     * Counts completed refresh ticks.
     */
    private int repeatCount = 0;
    public TextView stockNameView, priceView, changeView, profitView, holdingsView, costView,
            buyTab, sellTab, prevCloseView, openView, highView, lowView, maxButton,
            add100Button, add10Button, add1Button, halfButton, thirdButton, quarterButton,
            minus100Button, minus10Button, minus1Button, feeView, chartPlaceholderView,
            feeNoteView;
    public static String pageLabel = "股票详情页面：";
    public EditText amountEdit; // 输入数目
    public Button submitButton;
    public ImageView chartView, collectIcon;
    private LoadingDialog loadingDialog;
    /**
     * Static so the static getRepeatHandler can hand repeatHandler to refreshTask; each onCreate
     * replaces both handlers.
     */
    private static Handler responseHandler, repeatHandler;
    /**
     * Per-period chart cache; once a bitmap is stored, refreshData skips that period's download
     * and the tab shows it at once.
     */
    public Bitmap dailyChart, minuteChart, weeklyChart, monthlyChart;
    private Runnable refreshTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockdetails);
        dayTab = findViewById(R.id.linearLayoutday);
        hourTab = findViewById(R.id.linearLayouthour);
        weekTab = findViewById(R.id.linearLayoutweek);
        monthTab = findViewById(R.id.linearLayoutmonth);
        chartView = findViewById(R.id.imageView);
        collectIcon = findViewById(R.id.imageViewcollect);
        amountEdit = findViewById(R.id.editText);
        stockNameView = findViewById(R.id.textViewStockName);
        priceView = findViewById(R.id.textView2);
        changeView = findViewById(R.id.textView7);
        profitView = findViewById(R.id.textViewprofit);
        holdingsView = findViewById(R.id.textView4);
        costView = findViewById(R.id.textView6);
        buyTab = findViewById(R.id.textView8);
        sellTab = findViewById(R.id.textView9);
        prevCloseView = findViewById(R.id.textView10);
        openView = findViewById(R.id.textView11);
        highView = findViewById(R.id.textView12);
        lowView = findViewById(R.id.textView13);
        maxButton = findViewById(R.id.textView14);
        thirdButton = findViewById(R.id.textView23);
        add100Button = findViewById(R.id.textView15);
        add10Button = findViewById(R.id.textView16);
        add1Button = findViewById(R.id.textView17);
        halfButton = findViewById(R.id.textView19);
        quarterButton = findViewById(R.id.textView24);
        minus100Button = findViewById(R.id.textView20);
        minus10Button = findViewById(R.id.textView21);
        minus1Button = findViewById(R.id.textView22);
        feeView = findViewById(R.id.textViewcharge);
        feeNoteView = findViewById(R.id.textView18);
        chartPlaceholderView = findViewById(R.id.textView_imagegone);
        submitButton = findViewById(R.id.button);
        // Created before anything posts refreshTask, because refreshData and the task both use it.
        repeatHandler = new Handler();
        collectList = new ArrayList<>();

        // The task reposts itself before refreshing, so the loop continues on its own; if
        // refreshData finds no network, removeCallbacks cancels this fresh post and the loop
        // stops.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // 每隔 REFRESH_DELAY_MS 毫秒刷新一次
                getRepeatHandler().postDelayed(this, REFRESH_DELAY_MS);
                refreshData();
                repeatCount++;
            }
        };


        //异步消息处理
        responseHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Messages come from MyRequest, which is fed by fetchUrl: quote text is stored
                // under the "http_res" key, and a chart bitmap arrives in msg.obj.
                super.handleMessage(msg);
                // what == 1 carries the quote text and what == 2 carries a chart bitmap. The
                // bitmap is cached under the period it was requested for, and shown only while
                // that period is still selected.
                if (msg.what == 1){
                    //（判断是否点的同一个股票的，当切换时需要更新）
                    String content = msg.getData().getString("http_res");
                    // The loading dialog opened in onCreate stays up until this first quote
                    // arrives.
                    updateQuoteView(content);
                    if (loadingDialog != null && loadingDialog.isShowing()){
                        //执行数据加载完成
                        loadingDialog.dismiss();
                    }
                }
                if (msg.what == 2){
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The "period" extra is added by the wrapper handler in refreshData; without
                    // it the reply is treated as belonging to the current period.
                    String chartPeriod = msg.getData().getString("period", period);
                    if (chartPeriod.equals(period)) chartView.setImageBitmap(bitmap);
                    switch (chartPeriod){
                        case DAY_PERIOD:
                            dailyChart = bitmap;
                            break;
                        case HOUR_PERIOD:
                            minuteChart = bitmap;
                            break;
                        case WEEK_PERIOD:
                            weeklyChart = bitmap;
                            break;
                        case MONTH_PERIOD:
                            monthlyChart = bitmap;
                            break;
                    }
                }
            }
        };
        //判断输入框内数目
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // setText calls in this method fire the watcher again, and the clamped text then
                // passes the checks. Example: holding 50 in sell mode and typing 80 resets the box
                // to 50.
                String inputString = amountEdit.getText().toString();
                if (inputString.length() > 0){
                    // Computed in both modes but used only when buying.
                    BigInteger max = getMaxBuyable();
                    if (buyMode){
                        if (max.compareTo(new BigInteger(inputString)) < 0){
                            amountEdit.setText(String.valueOf(max));
                            Toast.makeText(getApplicationContext(), "资金不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        if (new BigInteger(inputString).compareTo(new BigInteger(holdingsView.getText().toString())) > 0){
                            amountEdit.setText(holdingsView.getText().toString());
                            Toast.makeText(getApplicationContext(), "没有那么多", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (inputString.compareTo("0") < 0){
                        amountEdit.setText("0");
                    }
                    // The displayed price is scaled to integer thousandths, so 12.345 becomes
                    // 12345.
                    int priceInThousandths = Math.round(Float.parseFloat(priceView.getText().toString()) * 1000);
                    BigInteger price = new BigInteger(String.valueOf(priceInThousandths));
                    try {
                        // Fee is rate times amount times price, truncated to whole thousandths.
                        // Example: 100 shares at 12345 gives 1,234,500, times 0.003 is 3703.5,
                        // which truncates to 3703 and is shown as "3.703".
                        BigInteger charge = new BigDecimal(String.valueOf(FEE_RATE))
                                .multiply(new BigDecimal(getAmountInput().multiply(price)))
                                .toBigInteger();

                        feeView.setText(formatAmount(charge));
                    } catch (Exception e){
                        // Any failure while parsing the amount or price resets the box to "0",
                        // which fires the watcher again.
                        amountEdit.setText("0");
                    }

                }
                else {
                    feeView.setText("0");
                }
                // In sell mode the expected profit line follows every edit to the amount.
                if (!buyMode){updateProfitText();}
            }
        });
        // Non-cancelable, so the screen stays blocked until a quote reply arrives or refreshData
        // finds no network.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        //绑定监听器
        bindListeners();

        // StockName and StockID come from the launching intent; stockCode must be set before
        // refreshData builds its request addresses.
        stockNameView.setText(getIntent().getStringExtra("StockName"));
        stockCode = getIntent().getStringExtra("StockID");
        feeNoteView.setText("交易手续费为交易资金的"+(FEE_RATE*100)+"%本次将扣除——");
        // First refresh happens now; the repeating loop is only scheduled further down, two
        // seconds later.
        refreshData();

        // A missing record means nothing is held; stored Cost is in thousandths, so 11000 displays
        // as 11.0.
        StockData sd = MyApplication.stockDb.getStock(stockCode);
        if (sd == null){
            holdingsView.setText("0");
            costView.setText("0");
        }
        else {
            holdingsView.setText(String.valueOf(sd.HoldNum));
            costView.setText(String.valueOf(sd.Cost / 1000.0));
        }
        // Posted even if the first refresh found no network; in that case the first tick's
        // refreshData cancels the loop again.
        repeatHandler.postDelayed(refreshTask, REFRESH_DELAY_MS);
        profitView.setVisibility(View.GONE);
        // The favourite list must be loaded before isCollected can be asked; both flags start
        // equal, so finish writes nothing unless the icon is toggled.
        loadCollectList();
        if (isCollected(stockCode)){
            initiallyCollected = true;
            collected = true;
            Drawable draw = getResources().getDrawable(R.drawable.collect_1_icon);
            collectIcon.setImageDrawable(draw);
        }
        else {
            initiallyCollected = false;
            collected = false;
            Drawable draw = getResources().getDrawable(R.drawable.collect_0_icon);
            collectIcon.setImageDrawable(draw);
        }

    }
    public void bindListeners(){
        buyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the active tab does nothing. Switching to buy hides the profit line,
                // which only applies to sales.
                if (buyMode) {return;}
                buyMode = true;
                buyTab.setBackgroundColor(getResources().getColor(R.color.red_CC3333));
                sellTab.setBackgroundColor(Color.WHITE);
                profitView.setVisibility(View.GONE);
            }
        });
        sellTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!buyMode) {return;}
                buyMode = false;
                sellTab.setBackgroundColor(getResources().getColor(R.color.red_CC3333));
                buyTab.setBackgroundColor(Color.WHITE);
                profitView.setVisibility(View.VISIBLE);
                // Fills the profit line at once for whatever amount is already entered.
                updateProfitText();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        maxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy mode fills in the most that cash allows after the fee; sell mode fills in
                // all shares held, read from holdingsView.
                if (buyMode){
                    BigInteger max = getMaxBuyable();
                    amountEdit.setText(String.valueOf(max));
                } else {
                    amountEdit.setText(holdingsView.getText());
                }
            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyMode){
                    BigInteger max = getMaxBuyable();
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger(THIRD_DIVISOR + ""))));
                } else {
                    BigInteger max = new BigInteger(holdingsView.getText().toString());
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger(THIRD_DIVISOR + ""))));
                }
            }
        });
        // The plus and minus buttons rebuild the box text from the parsed amount; the text watcher
        // then clamps the result.
        add100Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.add(new BigInteger("100"))));
            }
        });
        add10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.add(new BigInteger("10"))));
            }
        });
        add1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.add(new BigInteger("1"))));
            }
        });
        halfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Half of the buy limit or of holdings, using integer division, so 7 becomes 3.
                if (buyMode){
                    BigInteger max = getMaxBuyable();
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger("2"))));
                } else {
                    BigInteger max = new BigInteger(holdingsView.getText().toString());
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger("2"))));
                }
            }
        });
        quarterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyMode){
                    BigInteger max = getMaxBuyable();
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger("4"))));
                } else {
                    BigInteger max = new BigInteger(holdingsView.getText().toString());
                    amountEdit.setText(String.valueOf(max.divide(new BigInteger("4"))));
                }
            }
        });
        minus100Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.subtract(new BigInteger("100"))));
            }
        });
        minus10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.subtract(new BigInteger("10"))));

            }
        });
        minus1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigInteger inputNum = getAmountInput();
                amountEdit.setText(String.valueOf(inputNum.subtract(new BigInteger("1"))));
            }
        });
        // Each period tab highlights itself, clears the other three, and shows its cached chart if
        // there is one; otherwise the next refresh downloads it.
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                hourTab.setBackgroundColor(Color.WHITE);
                weekTab.setBackgroundColor(Color.WHITE);
                monthTab.setBackgroundColor(Color.WHITE);
                period = DAY_PERIOD;
                if (dailyChart != null){
                    chartView.setImageBitmap(dailyChart);
                }
            }
        });
        hourTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                dayTab.setBackgroundColor(Color.WHITE);
                weekTab.setBackgroundColor(Color.WHITE);
                monthTab.setBackgroundColor(Color.WHITE);
                period = HOUR_PERIOD;
                if (minuteChart != null){
                    chartView.setImageBitmap(minuteChart);
                }
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                hourTab.setBackgroundColor(Color.WHITE);
                dayTab.setBackgroundColor(Color.WHITE);
                monthTab.setBackgroundColor(Color.WHITE);
                period = WEEK_PERIOD;
                if (weeklyChart != null){
                    chartView.setImageBitmap(weeklyChart);
                }
            }
        });
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                hourTab.setBackgroundColor(Color.WHITE);
                weekTab.setBackgroundColor(Color.WHITE);
                dayTab.setBackgroundColor(Color.WHITE);
                period = MONTH_PERIOD;
                if (monthlyChart != null){
                    chartView.setImageBitmap(monthlyChart);
                }
            }
        });
        // Only the flag and icon change here; the favourite store is updated once, in finish.
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collected){//已收藏（取消收藏）
                    collected = false;
                    Drawable draw = getResources().getDrawable(R.drawable.collect_0_icon);
                    collectIcon.setImageDrawable(draw);
                    PopTip.show("取消收藏");
                }
                else {//未收藏（收藏它）
                    collected = true;
                    Drawable draw = getResources().getDrawable(R.drawable.collect_1_icon);
                    collectIcon.setImageDrawable(draw);
                    PopTip.show("已收藏");
                }
            }
        });
    }

    private void refreshData(){
        // Without a network the loop is cancelled and will not restart by itself while this screen
        // is open.
        if (!MainActivity.isNetworkAvailable(getApplicationContext())) {
            repeatHandler.removeCallbacks(refreshTask);
            // The first quote never comes, so the loading dialog is closed here.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            Toast toast = Toast.makeText(getApplication().getApplicationContext(), "检查网络连接", Toast.LENGTH_SHORT);toast.show();
            return;
        }
        // The quote request is sent every tick; the chart code below runs only for codes without
        // "hk".
        fetchUrl("http://qt.gtimg.cn/q="+stockCode, responseHandler, "string");
        if (stockCode.contains("hk")){
            // Hong Kong codes get no chart, and the placeholder view stays visible with this text.
            chartPlaceholderView.setText("很遗憾，港股股票暂时无法获取到K线图");
            return;
        }
        chartPlaceholderView.setVisibility(View.GONE);
        String url = "";
        switch (period){
            case DAY_PERIOD:
                // A cached period returns before any download, so charts are fetched only while
                // their slot is still null.
                if (dailyChart != null){return;}
                url = "http://image.sinajs.cn/newchart/daily/n/";
                break;
            case HOUR_PERIOD:
                if (minuteChart != null){return;}
                url = "http://image.sinajs.cn/newchart/min/n/";
                break;
            case WEEK_PERIOD:
                if (weeklyChart != null){return;}
                url = "http://image.sinajs.cn/newchart/weekly/n/";
                break;
            case MONTH_PERIOD:
                if (monthlyChart != null){return;}
                url = "http://image.sinajs.cn/newchart/monthly/n/";
                break;
        }
        // The period and target handler are captured now, so a reply that arrives after a tab
        // switch is still cached under the period it was requested for.
        String chartPeriod = period;
        Handler target = responseHandler;
        fetchUrl(url+stockCode+".gif", new Handler(msg -> {
            msg.getData().putString("period", chartPeriod);
            target.handleMessage(msg);
            return true;
        }), "bitmap");
    }
    /**
     * res_type selects how MyRequest delivers the reply: "string" or "bitmap".
     */
    public static void fetchUrl(String url, Handler h, String res_type){
        new MyRequest().request(url, h, res_type);
    }

    /**
     * Does nothing for a zero amount. The price comes from quoteFields[3], which is the same value
     * updateQuoteView last showed in priceView.
     */
    public void submitOrder(){
        BigInteger amount;
        amount = getAmountInput();

        if (amount.compareTo(new BigInteger("0")) == 0){
            return;
        }

        BigInteger currentrest = CashOperator.getCash(this);
        int priceInThousandths = Math.round(Float.parseFloat(quoteFields[3]) * 1000);
        BigInteger price = new BigInteger(String.valueOf(priceInThousandths));
        // Trade value and fee are both in thousandths. Example: 100 shares at 10000 is 1,000,000,
        // and the fee is 3000.
        BigInteger transfer_capital = amount.multiply(price);
        BigInteger handCharge = new BigDecimal(String.valueOf(FEE_RATE)).multiply(new BigDecimal(transfer_capital)).toBigInteger();
        StockData stockData = MyApplication.stockDb.getStock(stockCode);
        if (buyMode) {
            // Buying costs value plus fee, and the whole sum must be covered by cash.
            BigInteger total = transfer_capital.add(handCharge);
            if (currentrest.compareTo(total) < 0) {
                Toast toast = Toast.makeText(this, "资金不足", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            if (total.compareTo(new BigInteger("0")) < 0 | handCharge.compareTo(new BigInteger("0")) < 0) {
                Toast toast = Toast.makeText(this, "非法交易数值", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            currentrest = currentrest.subtract(total);
            CashOperator.saveCash(this, currentrest);
            if (stockData == null) {
                // The first purchase creates the record with the buy price as its cost.
                stockData = new StockData(stockCode, amount, Integer.parseInt(String.valueOf(price)));
                MyApplication.stockDb.addStock(stockData);
                holdingsView.setText(String.valueOf(amount));
                costView.setText(formatAmount(price));
            } else {
                BigInteger new_holdnum = amount.add(stockData.HoldNum);
                // The new cost is the average of the two lots weighted by share count. Example:
                // holding 100 at 10000 and buying 100 at 12000 gives 0.5*12000 + 0.5*10000 =
                // 11000, shown as 11.0.
                int new_cost = Math.round(amount.floatValue() / new_holdnum.floatValue() * price.intValue() + stockData.HoldNum.floatValue() / new_holdnum.floatValue() * stockData.Cost);
                MyApplication.stockDb.updateStock(stockCode, new_holdnum, new_cost);
                holdingsView.setText(String.valueOf(new_holdnum));
                costView.setText(String.valueOf(new_cost/1000.0));
            }
        }
        else {
            if (stockData == null || amount.compareTo(stockData.HoldNum) > 0){
                Toast toast = Toast.makeText(this, "你没有那么多", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // Selling credits value minus fee. The remaining shares keep their old cost, and
            // selling the full holding deletes the record.
            currentrest = currentrest.add(transfer_capital.subtract(handCharge));
            CashOperator.saveCash(this, currentrest);
            if (stockData.HoldNum.compareTo(amount) == 0){
                MyApplication.stockDb.deleteStock(stockCode);
                holdingsView.setText("0");
                costView.setText("0");
            }
            else {
                BigInteger new_holdnum = stockData.HoldNum.subtract(amount);
                MyApplication.stockDb.updateStock(stockCode, new_holdnum, stockData.Cost);
                holdingsView.setText(String.valueOf(new_holdnum));
            }
        }
        // Tells finish to return result 1, and a log line records the side, amount, price in
        // thousandths and the new cash balance.
        orderPlaced = true;
        String message = ((buyMode)?"买":"卖")+ " " + stockNameView.getText().toString() + " " + amount.toString()
                + " 股,股价 " + price + " ,当前cash: " + currentrest + " 。";
        SubmitLogFile.writeLog(this, message);

    }

    /**
     * An empty box counts as zero; any other text is parsed as an integer and throws if it is not
     * one.
     */
    public BigInteger getAmountInput(){
        String inputString = amountEdit.getText().toString();
        BigInteger amount;
        amount = new BigInteger(inputString.length() == 0? ("0"):amountEdit.getText().toString());
        return amount;
    }

    /**
     * The collection store is touched only when the final state differs from the state at open, so
     * toggling twice writes nothing.
     */
    @Override
    public void finish(){
        MainActivity.detailsOpen = false;
        repeatHandler.removeCallbacks(refreshTask);
        if (orderPlaced){
            setResult(1);
        }
        if (initiallyCollected && !collected) {//取消收藏
            StockCollectDB db = new StockCollectDB(this);
            db.deleteStock(stockCode);
        }
        else if ((!initiallyCollected) && collected){//新增收藏
            StockCollectDB db = new StockCollectDB(this);
            db.addStock(stockCode, stockNameView.getText().toString());
        }
        // Called last, after the result code and the favourite changes are set.
        super.finish();
    }

    // 金额以千分之一为单位存储，转为保留三位小数的字符串
    public static String formatAmount(BigInteger bi){
        String amount = String.valueOf(bi);
        if (amount.length() > 3){
            amount = amount.substring(0, amount.length() - 3) + "." + amount.substring(amount.length() - 3);
        }
        else if (amount.length() == 0){
            amount = "0";
        }
        else if (amount.length() == 1) {
            amount = "0.00"+amount;
        }
        else if (amount.length() == 2) {
            amount = "0.0"+amount;
        }
        else {
            amount = "0."+amount;
        }
        return amount;
    }
    /**
     * Empty pieces are dropped, so the indexes used elsewhere count only non-empty fields; "a~~b"
     * gives ["a","b"]. A null input returns null.
     */
    public static String[] splitQuoteFields(String content){
        try {
            String[] strings = Arrays.stream(content.split("~")).filter(value -> !"".equals(value)).toArray(String[]::new);
            return strings;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Cash in thousandths is divided by the per-share cost with the fee included, and the result
     * is rounded down. Example: cash 1,000,000 at price 10.00 gives 10000*1.003 = 10030, and
     * 1,000,000/10030 rounds down to 99.
     */
    public BigInteger getMaxBuyable(){
        BigInteger currentrest = CashOperator.getCash(this);
        double unitCost = Double.parseDouble(priceView.getText().toString()) * 1000 * (1+FEE_RATE);
        BigInteger maxBuyable = new BigDecimal(currentrest).divide(new BigDecimal(String.valueOf(unitCost)), RoundingMode.DOWN).toBigInteger();
        return maxBuyable;
    }
    /**
     * Each row's first column is a stock code; isCollected scans that column.
     */
    public void loadCollectList(){
        StockCollectDB db = new StockCollectDB(this);
        collectList = db.getAllStocks();
    }
    public void updateQuoteView(String content){
        String[] fields = splitQuoteFields(content);
        // A late response for a code other than stockCode is ignored, and quoteFields keeps this
        // stock's quote. This check is against field 2 of the quote and is a containment test, not
        // an exact match.
        if (!stockCode.contains(fields[2])){
            //股票代码已失效(点击了下一个股票)或者不匹配
            return;
        }
        quoteFields = fields;
        // Hong Kong quotes put high and low one field later than other codes, at 33/34 instead of
        // 32/33.
        priceView.setText(quoteFields[3]);
        prevCloseView.setText(quoteFields[4]);
        openView.setText(quoteFields[5]);
        if (stockCode.contains("hk")){
            highView.setText(quoteFields[33]);
            lowView.setText(quoteFields[34]);
        }
        else {
            highView.setText(quoteFields[32]);
            lowView.setText(quoteFields[33]);
        }
        // Percent change from the previous close. Example: price 10.5 against a close of 10 gives
        // "5.0000% ↑" in the up colour, and zero also counts as up.
        double v = (Double.valueOf(quoteFields[3]) - Double.valueOf(quoteFields[4]))
                / Double.valueOf(quoteFields[4]) * 100;
        if (v >= 0){
            changeView.setText(String.format("%.4f",v)+"% ↑");
            changeView.setTextColor(getResources().getColor(R.color.red_up));
        }
        else {
            changeView.setText(String.format("%.4f",v)+"% ↓");
            changeView.setTextColor(getResources().getColor(R.color.green_down));
        }
    }

    public boolean isCollected(String stockCode){
        for (int i = 0; i < collectList.size(); i++) {
            if (collectList.get(i)[0].equals(stockCode)){
                return true;
            }
        }
        return false;
    }

    /**
     * Profit before fees is the amount times the gap between the shown price and the shown cost.
     * Example: 100 shares at 12.5 with a cost of 11.0 gives 150.0.
     */
    public void updateProfitText(){
        BigInteger amount = getAmountInput();
        float gainPerShare = Float.parseFloat(priceView.getText().toString()) - Float.parseFloat(costView.getText().toString());
        BigDecimal profit = new BigDecimal(amount).multiply(new BigDecimal(String.valueOf(gainPerShare)));
        profitView.setText("预计盈利(不含手续费)："+profit.toString());
    }
    @Override
    protected void onDestroy(){
        // A recreation (rotation) destroys this instance without finish(), so its refresh loop
        // stops here as well.
        repeatHandler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
    /**
     * Lets refreshTask reach the shared handler when it reposts itself.
     */
    public static Handler getRepeatHandler(){
        return repeatHandler;
    }
}
