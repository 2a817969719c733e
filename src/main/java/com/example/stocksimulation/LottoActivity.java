/*
 * Lets the user pick six digits on six spinners, buy tickets for that number against the simulated
 * cash balance, and list, claim or delete the stored tickets. A background thread reads the
 * current date from a web server's HTTP Date header and posts it to a main-thread Handler. That
 * handler sets today, runs settlement once and schedules a repeating 30-second task. Settlement
 * looks up draw results for tickets still pending, writes them to the local database and grades
 * each ticket by counting matching digits. refreshList reloads the database into the adapter, and
 * the adapter's click handlers claim prizes or delete records. Buying needs today to be set first.
 */
package com.example.stocksimulation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.util.InputInfo;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;
import com.taptap.services.update.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LottoActivity extends AppCompatActivity {

    private static final String logTag = "彩票界面类：";

    /**
     * Cap on the ticket count for one record: the amount field is clamped to it, and buyTicket
     * checks it both for a new record and for the sum added to an existing record.
     */
    private static int maxAmount = 1000;

    private Button submitButton;
    private EditText amountInput;
    /**
     * Index k of this array is digit position k of the chosen number. The spinner listener and
     * fillNumbersFromText both treat a spinner's selected position as the digit it shows.
     */
    private Spinner[] numberSpinners;
    private ListView recordsList;
    /**
     * Rebuilt by refreshList in display order. findRecordIndex searches this list, and the index
     * it returns is used against this same list.
     */
    private List<LottoData> records;
    private TextView chosenNumberView, inputView, randomView, deleteAllView, howToPlayView;

    private Handler refreshHandler;
    private Runnable refreshTask;
    private Handler dateHandler;
    /**
     * Current day as yyyyMMdd, formatted from the server's Date header. It stays null until the
     * first fetch succeeds, and startSubmit refuses to buy while it is null.
     */
    private String today;
    /**
     * Makes sure only the first date message runs settlement and schedules refreshTask. Later date
     * messages only update today.
     */
    private boolean refreshEnabled = true;
    private static final long refreshDelayMillis = 30000; // 30 seconds
    private static BigInteger unitCost; //单位成本
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto);

        submitButton = findViewById(R.id.buttonsubmit);
        amountInput = findViewById(R.id.editTextAmount);
        numberSpinners = new Spinner[6];
        numberSpinners[0] = findViewById(R.id.number1);
        numberSpinners[1] = findViewById(R.id.number2);
        numberSpinners[2] = findViewById(R.id.number3);
        numberSpinners[3] = findViewById(R.id.number4);
        numberSpinners[4] = findViewById(R.id.number5);
        numberSpinners[5] = findViewById(R.id.number6);
        recordsList = findViewById(R.id.purchaseRecords);
        chosenNumberView = findViewById(R.id.textView_chosennumber);
        inputView = findViewById(R.id.textViewinput);
        randomView = findViewById(R.id.textViewrandominput);
        deleteAllView = findViewById(R.id.textViewdeleteall);
        howToPlayView = findViewById(R.id.textView_howtoplay);

        records = new ArrayList<>();
        // Cost of one ticket unit. buyTicket charges unitCost times amount times 1000, so 5
        // tickets cost 100 * 5000 = 500000.
        unitCost = new BigInteger("100");

        // 定时刷新时间和列表，添加一个Handler与Runnable
        refreshHandler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // The task reposts itself before doing any work, so it keeps repeating every 30
                // seconds even when the network check fails. Only removeCallbacks in finish or
                // onDestroy stops it.
                refreshHandler.postDelayed(this, 30000); // 30 seconds
                if( MainActivity.isNetworkAvailable(LottoActivity.this) ){
                    // Because refreshEnabled is already false by the time this runs, the resulting
                    // 401 message only refreshes today. It does not settle tickets or reload the
                    // list again.
                    fetchDateAndRefresh();
                }else{
                    MessageDialog.show("错误","网络不可用","好的").setCancelable(false).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog dialog, View v) {
                            finish();
                            return false;
                        }
                    });
                }
            }
        };

        // Created on the main thread in onCreate, so handleMessage runs on the main thread. This
        // lets the background date fetch hand today over without touching the views from another
        // thread.
        dateHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if( msg.what == 401 ){
                    Bundle data = msg.getData();
                    today = data.getString("today");
                    if(refreshEnabled){
                        //开奖结算
                        settleDrawnLotto();
                        // The first scheduled refresh starts only after a date has arrived, and
                        // refreshEnabled then blocks any second scheduling from later messages.
                        refreshHandler.postDelayed(refreshTask, 30000);

                        refreshEnabled = false;
                    }
                }
            }
        };

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field returns early so that parseInt is never called on an empty
                // string, for example after the user deletes every digit.
                if( amountInput.getText().toString().length() == 0 ){
                    return;
                }
                if( Integer.parseInt( amountInput.getText().toString() ) > maxAmount ){
                    // Writing the text fires afterTextChanged again, but 1000 is not greater than
                    // maxAmount, so the second pass leaves the text alone and the callback does
                    // not loop.
                    amountInput.setText("1000");
                }
            }
        });

        bindListeners();
        bindSpinnerListeners();

        // Shown until refreshList dismisses it. refreshList is called synchronously just below, so
        // the dialog only covers this first load.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false); // 不允许取消对话框
        loadingDialog.show();

        refreshList(); // 初始加载记录列表
        if(MainActivity.isNetworkAvailable(LottoActivity.this)){
            fetchDateAndRefresh();
        }else{
            MessageDialog.show("错误","网络不可用","好的").setCancelable(false).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialog, View v) {
                    finish();
                    return false;
                }
            });
        }
    }

    //开奖结算
    private void settleDrawnLotto(){
        // Collects each distinct buy day that has at least one pending ticket (state -1) drawn
        // before today. Each such day becomes the lotto_id of one remote query.
        List<String> lottoIds = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date todayDate = sdf.parse(today);
            for( LottoData record : records ){
                Date thisDate = sdf.parse( record.buyDay );
                // Both dates are parsed at midnight. A ticket bought the previous day gives noon
                // of that day, which is before today's midnight, so it qualifies. A ticket bought
                // today gives noon today, which is not before today's midnight, so it waits.
                if( record.state == -1 && addHours(thisDate,12).before(todayDate) ){
                    if( !lottoIds.contains(record.buyDay) ){
                        lottoIds.add(record.buyDay);
                    }
                }
            }
        }catch (ParseException e){
            // 解析失败时继续使用已收集的期号
        }
        if( lottoIds.size() <= 0 ){
            return;
        }

        //查询数据
        List<LCQuery<LCObject>> queries = new ArrayList<>();
        for(int i = 0; i < lottoIds.size(); i++){
            LCQuery<LCObject> q = new LCQuery<>("Lotto");
            q.whereEqualTo("lotto_id", lottoIds.get(i));
            queries.add(q);
        }

        //组合各个条件查询
        LCQuery<LCObject> or = LCQuery.or(queries);
        //进行查询
        or.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> winnumbers) {
                long updatedRows = 0;
                if( winnumbers == null || winnumbers.size() <=0 ){
                    return;
                }
                for( int i = 0; i< winnumbers.size(); i++){
                    LCObject number = winnumbers.get(i);
                    // Each returned row supplies the draw day, the winning number and the bonus.
                    // updateBonusByBuyDay stores them against the local tickets of that day.
                    String date = number.get("lotto_id").toString();
                    String winnumber = number.get("winnumber").toString();
                    String bonus = number.get("bonus").toString();
                    //更新中奖号码
                    updatedRows = MyApplication.lottoDb.updateBonusByBuyDay( date, winnumber, bonus);
                }
                // updatedRows holds only the value returned by the last updateBonusByBuyDay call
                // in the loop.
                if( updatedRows > 0 ){
                    // The records are reloaded from the database because the bonus update changed
                    // winNumber in the stored rows and not in the objects already held. Grading
                    // then reads these fresh values.
                    records = MyApplication.lottoDb.queryAll();//更新引擎的record数据
                    for( LottoData record : records ){
                        // Only pending tickets that now carry a winning number of more than four
                        // characters are graded. The result of countMatchingDigits becomes their
                        // state, either 0 or an odd prize code.
                        if( record.state == -1 && record.winNumber.length() > 4 ){
                            int matchCount = countMatchingDigits( record.winNumber, record.number );
                            MyApplication.lottoDb.updateState(record.lottoId, matchCount);//更新中奖情况
                        }
                    }
                }
                // Runs whenever any draw rows came back, even if nothing was updated, so the list
                // always reflects the latest database contents after a lookup.
                refreshList();//刷新引擎的list view数据
            }
            public void onError(Throwable throwable) {
            }
            public void onComplete() {}
        });

    }

    //比较是几等奖
    private int countMatchingDigits(String s1, String s2) {
        // Counts how many digits the two strings share as multisets, ignoring position. One
        // occurrence is removed from s1's list for each character of s2. The cast to Character
        // selects remove(Object), which removes the first matching element, instead of
        // remove(int), which removes by index.
        List<Character> chars1 = new ArrayList<>();
        for (int i = 0; i < s1.length(); i++) {
            chars1.add(s1.charAt(i));
        }

        for (int i = 0; i < s2.length(); i++) {
            chars1.remove((Character)s2.charAt(i));
        }

        // With two six-character strings, this difference equals the number of matched digits. For
        // example, win "123456" and ticket "123459" remove 1 through 5, leaving [6]. That gives 6
        // - 1 = 5 and returns 3. Win "654321" and ticket "123456" match all six and return 1.
        int nLen = s2.length() - chars1.size();
        switch ( nLen ){
            // The returned codes 5, 3 and 1 are the odd unclaimed-prize states that the adapter
            // displays and pays out. Fewer than four matches returns 0. checkLotteryWin receives 1
            // only for a six-digit match.
            case 4:
                //三等奖
                AchievementOperator.checkLotteryWin(0);
                return 5;
            case 5:
                //二等奖
                AchievementOperator.checkLotteryWin(0);
                return 3;
            case 6:
                //一等奖
                AchievementOperator.checkLotteryWin(1);
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Uses the default time zone's Calendar, so the added hours follow local clock rules.
     * settleDrawnLotto uses it to put a buy day at noon before comparing it with today.
     */
    public static Date addHours(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }

    @Override
    public void finish() {
        // Removes the repeating task before finishing, so the refresh cannot fire again for a
        // closing screen, including the finish calls made from the no-network dialogs.
        refreshHandler.removeCallbacks(refreshTask);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A recreation (rotation) destroys the activity without finish(), so the task stops here
        // as well.
        refreshHandler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    //自定义列表适配器
    public class LottoRecordsAdapter extends ArrayAdapter<LottoData> {

        public LottoRecordsAdapter(List<LottoData> records) {
            super(LottoActivity.this, R.layout.lotto_list_card, records);
        }

        /**
         * States follow one pattern: -1 is pending, 0 is a drawn ticket that did not win, odd
         * values 1, 3 and 5 are unclaimed prizes, and the next even value marks the same prize as
         * claimed. The claim handler produces these even values by adding one.
         */
        private String getStateText(int state) {
            switch (state) {
                case -1:
                    return "未开奖";
                case 0:
                    return "未中奖";
                case 1:
                    return "一等奖";
                case 2:
                    return "一等奖(已领取)";
                case 3:
                    return "二等奖";
                case 4:
                    return "二等奖(已领取)";
                case 5:
                    return "三等奖";
                case 6:
                    return "三等奖(已领取)";
                default:
                    return "未知错误"+state;
            }
        }

        /**
         * Prize per ticket for each unclaimed state. The click handler multiplies it by buyNum, so
         * state 3 with buyNum 2 pays 100000 * 2 = 200000. Any other state yields 0.
         */
        private String getPrizeMultiplier(int state) {
            switch (state) {
                case 5:
                    return "10000";
                case 3:
                    return "100000";
                case 1:
                    return "1000000";
                default:
                    return "0";
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LottoData record = getItem(position);

            // Every row is inflated fresh and convertView is not reused. This keeps the listeners
            // and the red text colour from carrying over from another record.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lotto_list_card, parent, false);
            TextView idView = convertView.findViewById(R.id.textView_id);
            TextView numberView = convertView.findViewById(R.id.textView_number);
            TextView countView = convertView.findViewById(R.id.textView_count);
            TextView winnumberView = convertView.findViewById(R.id.textView_winnumber);
            TextView stateView = convertView.findViewById(R.id.textView_state);

            // Requires lottoId to have at least eight characters. For ids of the form
            // findRecordIndex searches for (buy day followed by the numbers), this shows the
            // yyyyMMdd day.
            idView.setText(record.lottoId.substring(0, 8)); // 设置只展示ID的前8个字符
            numberView.setText(record.number);
            countView.setText(String.valueOf(record.buyNum));
            winnumberView.setText(String.valueOf(record.winNumber));

            String stateText = getStateText(record.state);
            stateView.setText(stateText);

            // A positive odd state is an unclaimed prize, and that is the one case that gets the
            // highlight colour.
            if (record.state > 0 && (record.state % 2) == 1) {
                stateView.setTextColor(getResources().getColor(R.color.red_up)); // 设置特殊奇数颜色
            }

            // 添加点击响应事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claiming pays the prize, then moves the record to the claimed even state. A
                    // second tap on the refreshed row therefore fails this check and cannot pay
                    // twice.
                    if (record.state > 0 && (record.state % 2) == 1) {
                        BigInteger prize = new BigInteger( getPrizeMultiplier(record.state) ).multiply(new BigInteger(String.valueOf(record.buyNum)));
                        CashOperator.addCash(LottoActivity.this, prize.toString());
                        MessageDialog.show(stateText,"获得资金"+prize.toString()+",已经入账啦","好耶");
                        MyApplication.lottoDb.updateState(record.lottoId, record.state+1);
                        String logString = "彩票中奖：中奖号码："+ record.winNumber +"，购买号码："+ record.number +"，获得资金："+prize+"，当前cash："+ CashOperator.getCash(LottoActivity.this);
                        SubmitLogFile.writeLog(LottoActivity.this,logString);
                        // Rebuilding the list makes the claimed row lose its highlight and its
                        // sort position among the unclaimed rows.
                        refreshList();
                    }
                }
            });
            // 添加长按响应事件
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MessageDialog.show("删除","删除这条记录","删除","取消").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog dialog, View v) {
                            // A non-winning drawn ticket is deleted at once. An unclaimed prize
                            // must be claimed first. A claimed prize needs a second confirmation.
                            // A pending ticket cannot be deleted until it is drawn.
                            switch ( record.state ){
                                case 0:
                                    MyApplication.lottoDb.deleteById(record.lottoId);
                                    refreshList();
                                    break;
                                case 1:
                                case 3:
                                case 5:
                                case 7:
                                    MessageDialog.show("失败","该记录已中奖，请先点击领取","好的");
                                    break;
                                case 2:
                                case 4:
                                case 6:
                                case 8:
                                    MessageDialog.show("注意","该记录已中奖，确定删除这条记录吗，不留做纪念吗","确定", "取消" ).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                        @Override
                                        public boolean onClick(MessageDialog dialog, View v) {
                                            MyApplication.lottoDb.deleteById(record.lottoId);
                                            refreshList();
                                            return false;
                                        }
                                    });
                                    break;
                                case -1:
                                    MessageDialog.show("失败","该记录未开奖，请先开奖之后删除","好的");
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    return true; // 表明这个事件已被处理
                }
            });

            return convertView;
        }
    }

    public void fetchDateAndRefresh(){

        // The network call runs on a new thread because opening a connection is blocking I/O. The
        // thread only builds a message, and dateHandler applies it on the main thread.
        Runnable target = new Runnable() {
            @Override
            public void run() {
                URL url;
                Date date;
                try {
                    url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate returns the Date response header in milliseconds since the epoch.
                    // The day is formatted in the device's default time zone.
                    date = new Date(uc.getDate());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                    Message msgObjDate = new Message();
                    Bundle dataDate = new Bundle();
                    dataDate.putString("today", sdf.format(date) );
                    msgObjDate.what = 401;
                    msgObjDate.setData(dataDate);
                    dateHandler.sendMessage(msgObjDate);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        Thread thread = new Thread(target);
        thread.start();

    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubmit(); // 买入逻辑
            }
        });

        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputInfo info = new InputInfo();
                // Limits entry to six characters. Input type 2 is InputType.TYPE_CLASS_NUMBER,
                // which opens a numeric keyboard.
                info.setMAX_LENGTH(6);
                info.setInputType(2);
                info.setMultipleLines(false);
                new InputDialog("输入号码", "输入6位数字(0~9)", "确定", "取消")
                   .setAutoShowInputKeyboard(true).setInputInfo(info)
                    .setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog dialog, View v, String inputStr) {
                        // Input shorter than six characters skips this block and changes nothing.
                        // A six-character string is rejected as soon as any character is outside
                        // '0' to '9'.
                        if( inputStr.length() == numberSpinners.length ){
                            for(int i = 0; i< inputStr.length(); i++ ) {
                                if ((inputStr.charAt(i) < '0') || (inputStr.charAt(i) > '9')) {
                                    PopTip.show("无效输入");
                                    return false;
                                }
                            }
                            fillNumbersFromText(inputStr);
                        }
                        return false;
                    }
                }).show();
            }
        });

        randomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the six digits is drawn independently and uniformly from 0 to 9, so
                // repeated digits are possible.
                Random random = new Random();
                String input = "";
                String digits = "0123456789";
                for(int i = 0; i< numberSpinners.length; i++ ){
                    input += digits.charAt( random.nextInt(10) );
                }
                fillNumbersFromText(input);
            }
        });

        deleteAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after confirmation. deleteZeroState is then followed by a
                // reload so the list drops the removed rows.
                MessageDialog.show("删除","这将会删除所有已开奖但未中奖的记录","确定", "取消" ).setCancelable(true).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        MyApplication.lottoDb.deleteZeroState();
                        refreshList();
                        return false;
                    }
                });
            }
        });
        howToPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LottoActivity.this,ExplainActivity.class);
                LottoActivity.this.startActivity(intent);
            }
        });
    }

    private void bindSpinnerListeners() {
        for(int i = 0; i < numberSpinners.length; i++) {
            numberSpinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String s = chosenNumberView.getText().toString();
                    if( s.length() != numberSpinners.length ){
                        return;
                    }
                    int j = 0;
                    for( ; j < numberSpinners.length; j++ ){
                        if( adapterView.equals( numberSpinners[j] ) ){
                            break;
                        }
                    }
                    String left = s.substring(0,j);
                    String right = s.substring(j+1);
                    String sRet = left + String.valueOf(i) + right;
                    chosenNumberView.setText(sRet);
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });
        }
    }

    private void fillNumbersFromText(String input) {
        for(int i = 0; i< input.length(); i++ ){
            // Each character selects the spinner position equal to its digit value. Callers pass
            // six-character strings, so every index maps to one spinner.
            numberSpinners[i].setSelection( Integer.parseInt( String.valueOf(input.charAt(i)) ) );
        }
    }

    private void refreshList() {

        records = MyApplication.lottoDb.queryAll();

        if( records.size() > 0 ){
            // Reverses the order returned by queryAll before the unclaimed prizes are pulled to
            // the front.
            Collections.reverse(records);
        }

        int unclaimedCount = 0;
        // Moves each unclaimed-prize record into the next front slot by swapping, so unclaimed
        // prizes keep their relative order at the top. For example, states [0,3,-1,5] become
        // [3,0,-1,5] and then [3,5,-1,0]. The displaced records can change order.
        for( int i = 0; i< records.size(); i++ ){
            if( records.get(i).state > 0 && ((records.get(i).state % 2) == 1) ){
                Collections.swap(records, i, unclaimedCount);
                unclaimedCount++;
            }
        }

        // A new adapter is attached on every reload instead of the old one being notified, so the
        // list always shows the current records list.
        LottoRecordsAdapter adapter = new LottoRecordsAdapter(records);
        recordsList.setAdapter(adapter);

        // 隐藏对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    private void startSubmit() {
        if (amountInput.getText().length() == 0) {
            return;
        }
        int amount = Integer.parseInt(amountInput.getText().toString());
        // Empty or zero amounts return without a message. A non-empty amount is never above
        // maxAmount here because the text watcher has already clamped it.
        if (amount == 0) {
            return;
        }

        if( today == null ){
            MessageDialog.show("错误","时间验证出现问题，请重试","好的").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialog, View v) {
                    finish();
                    return false;
                }
            });
            return;
        }

        // 获取百度服务器当前时间
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if( msg.what == 402 ){
                    Bundle data = msg.getData();
                    today = data.getString("today");
                    buyTicket();//买彩票逻辑
                }
            }
        };

        Runnable target = new Runnable() {
            @Override
            public void run() {
                URL url;
                Date date;
                try {
                    url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    date = new Date(uc.getDate());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                    Message msgObj = new Message();
                    Bundle data = new Bundle();
                    data.putString("today", sdf.format(date) );
                    msgObj.what = 402;
                    msgObj.setData(data);
                    handler.sendMessage(msgObj);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        Thread thread = new Thread(target);
        thread.start();

    }


    private void saveSelection() {
        String numbers = "";
        for (int i = 0; i < numberSpinners.length; i++) {
            numbers += numberSpinners[i].getSelectedItem().toString();
        }
        LottoData record = new LottoData("20240801"+numbers, numbers, "", 3, -1, "20240801", "");
        MyApplication.lottoDb.insert(record);
    }

    private int findRecordIndex(String numbers){
        // The key is today's date followed by the six digits. A match therefore means the same
        // number was already bought today, and its count is increased instead of a new record
        // being added.
        String find = today + numbers;
        for( int i = 0; i< records.size(); i++ ){
            if( records.get(i).lottoId.equals(find) ){
                return i;
            }
        }
        return -1;
    }

    private void buyTicket() {
        String numbers = "";
        for (int i = 0; i < numberSpinners.length; i++) {
            numbers += numberSpinners[i].getSelectedItem().toString();
        }
        int amount = Integer.parseInt(amountInput.getText().toString());
        BigInteger stockcash = CashOperator.getCash(this);
        // The cost check happens before either branch. For an existing record, stockcash is read
        // now and the deduction happens later, inside the confirmation dialog.
        BigInteger DiffCash = unitCost.multiply( new BigInteger( String.valueOf(amount*1000) ) );
        if( stockcash.compareTo(DiffCash) < 0 ){
            PopTip.show("资金不足");
            return;
        }

        int index = findRecordIndex(numbers);
        if( index >= 0 ){
            int buyNum = records.get(index).buyNum;
            //更新购买数量
            MessageDialog.show("注意","本期已买入该号码"+buyNum+"注，是否继续买入","继续", "取消" ).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialog, View v) {
                    // When the combined count would pass the cap, nothing is charged. The amount
                    // field is set to the remaining allowance, so a second attempt can fill the
                    // record exactly to maxAmount.
                    if( buyNum+amount > maxAmount ){
                        amountInput.setText(String.valueOf(maxAmount-buyNum));
                        PopTip.show("总注数超出最大值"+maxAmount);
                    }else{
                        String lotto_id = records.get(index).lottoId;
                        MyApplication.lottoDb.updateBuyNum(lotto_id,buyNum+amount);
                        CashOperator.saveCash(LottoActivity.this, stockcash.subtract(DiffCash));
                    }
                    refreshList();
                    return false;
                }
            }).setCancelable(true);
        }else{
            if (amount > maxAmount) {
                amountInput.setText(String.valueOf(maxAmount));
                PopTip.show("超出最大值"+maxAmount);
                return;
            }
            // New records are created from the chosen number, the amount and today. refreshList
            // follows so findRecordIndex sees the new record on the next purchase.
            LottoData record = new LottoData(numbers, amount, today);
            MyApplication.lottoDb.insert(record);
            CashOperator.saveCash(this, stockcash.subtract(DiffCash));
            refreshList();
        }

        // 汇报产生一次买入行为
        AchievementOperator.reportLottoBuy();

        String logString = "购买彩票："+ numbers +"，"+amount+"注，当前cash："+ CashOperator.getCash(this);
        SubmitLogFile.writeLog(this,logString);

    }

}
