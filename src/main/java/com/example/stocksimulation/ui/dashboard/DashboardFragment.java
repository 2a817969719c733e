/*
 * Shows the player's simulated account: cash, total assets, the share of assets held in stocks,
 * the daily change, and one card per holding with its live price movement. On view creation the
 * fragment binds its views, installs a static message handler and loads data. refreshStockList
 * reads holdings from the local database and sends one price request per holding. It counts
 * replies in pendingCount, and the last reply triggers the totals, hold percentages, the
 * once-a-day ranking upload and the profit rate. The ranking upload chains into syncing the
 * holding list and the log to cloud objects when the rank qualifies. The static handler carries
 * avatar bitmaps, gift-code results and network errors back to the main thread.
 */
package com.example.stocksimulation.ui.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.stocksimulation.AchievementOperator;
import com.example.stocksimulation.CashOperator;
import com.example.stocksimulation.Dialog_stockList;
import com.example.stocksimulation.EveryDayAssets;
import com.example.stocksimulation.LottoActivity;
import com.example.stocksimulation.MainActivity;
import com.example.stocksimulation.MoreActivity;
import com.example.stocksimulation.MyApplication;
import com.example.stocksimulation.MyRequest;
import com.example.stocksimulation.NoticeActivity;
import com.example.stocksimulation.R;
import com.example.stocksimulation.ShopActivity;
import com.example.stocksimulation.StockCollectDB;
import com.example.stocksimulation.StockData;
import com.example.stocksimulation.Stock_list_Card;
import com.example.stocksimulation.StockdetailsActivity;
import com.example.stocksimulation.StockselfdetailsActivity;
import com.example.stocksimulation.SubmitLogFile;
import com.example.stocksimulation.WelfareCode;
import com.example.stocksimulation.databinding.FragmentDashboardBinding;
import com.example.stocksimulation.selfStockOperator;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.lc.LCLeaderboard;
import com.tapsdk.lc.LCLeaderboardResult;
import com.tapsdk.lc.LCObject;
import com.tapsdk.lc.LCQuery;
import com.tapsdk.lc.LCRanking;
import com.tapsdk.lc.LCStatisticResult;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.taptap.services.update.widget.LoadingDialog;
import com.tds.achievement.TapAchievement;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard tab fragment. Besides its own fields, it rebuilds static state held on MainActivity
 * (stockDataList and amount) on every refresh. It reads MainActivity.remoteList and detailsOpen to
 * decide when prices can be fetched and whether a details screen may open.
 */
public class DashboardFragment extends Fragment {


    /**
     * Created in onCreateView and set to null in onDestroyView; the view fields below are copied
     * from it once, in initViews.
     */
    private FragmentDashboardBinding binding;
    private TextView cashText;           // 余额
    private TextView totalAssetsText;    // 总资产
    private TextView stockValueText;     // 股票市值
    private TextView userInfoText;       // 用户信息
    private TextView profitRateText;     // 盈亏比例
    private LinearLayout stockListContainer;
    private ImageView logoutButton;
    private LinearLayout resetButton;
    private LinearLayout exchangeButton;
    private LinearLayout shopButton;
    private LinearLayout collectionButton;
    private LinearLayout lottoButton;
    private LinearLayout noticeButton;
    private LinearLayout achievementButton;
    private LinearLayout moreButton;
    private CircleImageView avatarImage;


    /**
     * Holdings read from the local stock database during refreshStockList, after entries whose ID
     * has no name have been removed; the price loop walks this list.
     */
    private List<StockData> stockDataList;
    /**
     * Price replies still outstanding in the current refresh. It starts at the number of holdings
     * and drops once per reply, once per unreadable reply and once per holding skipped for having
     * no name. Work that needs every price runs only when it reaches zero.
     */
    private int pendingCount;
    private DashboardViewModel viewModel;
    /**
     * Host activity captured in initData; preference, cash, log and database helpers are given
     * this reference instead of calling getActivity each time.
     */
    private Activity activity;
    /**
     * Cash read from CashOperator at each refresh; added to stockAssets for every total that is
     * shown, stored or uploaded.
     */
    private BigInteger cash;
    /**
     * Running sum of price times quantity over the holdings whose prices have arrived. It is reset
     * to zero at the start of each refresh, so it is complete only once pendingCount reaches zero.
     */
    private BigInteger stockAssets;
    /**
     * Static, so WelfareCode and static helpers can reach it through getMessageHandler. Each new
     * view replaces it with a handler whose callbacks refer to the newest fragment instance.
     */
    private static Handler messageHandler;
    /**
     * Non-cancelable progress dialog shown in initData. It is closed when the last price reply is
     * counted, or at once when there are no holdings; it stays null when the device was offline at
     * start.
     */
    private LoadingDialog loadingDialog;
    public String logTag = "资产详情页面：";

    /**
     * The holding cards start detail screens with request code 1. A result code of 1 from those
     * screens triggers a full refresh, so changed holdings and cash show up; when offline, only a
     * toast appears.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult: " + requestCode);
        Log.d(logTag, "onActivityResult: " + resultCode);
        if (requestCode == 1 && resultCode == 1) {
            if (MainActivity.isNetworkAvailable(getContext())) {
            refreshStockList();
            }else {
                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        // Order matters: initViews must run before initHandler and initData, because initData can
        // reach refreshStockList, which writes to the bound views and reads messageHandler.
        ConstraintLayout root = binding.getRoot();

        // 初始化UI
        initViews();
        // 初始化Handler
        initHandler();
        // 初始化数据
        initData();

        // Listeners are attached after data loading has started; they need only the views bound in
        // initViews.
        setupClickListeners();

        return root;
    }

    /**
     * 初始化视图绑定
     *
     * 按区域分组：账户数值区、股票列表容器、快捷操作按钮、用户信息与头像。
     */
    private void initViews() {
        // 账户数值区
        cashText = binding.textViewcash;
        totalAssetsText = binding.textViewtotal;
        stockValueText = binding.textViewhold;
        profitRateText = binding.textViewTodayprofitrate;

        // 股票列表容器
        stockListContainer = binding.layoutholdStocklist;

        // 快捷操作按钮
        logoutButton = binding.imageViewlogout;
        resetButton = binding.linearLayoutRetry;
        exchangeButton = binding.linearLayoutGiftcode;
        shopButton = binding.linearLayoutshop;
        collectionButton = binding.linearLayoutcollect;
        lottoButton = binding.linearLayoutlotto;
        noticeButton = binding.linearLayoutnotice;
        achievementButton = binding.linearLayoutachievement;
        moreButton = binding.linearLayoutMore;

        // 用户信息与头像
        userInfoText = binding.textViewuserName;
        avatarImage = binding.imageViewuserimage;

        // 初始化资金
        cash = new BigInteger("0");
        // Starting both at zero gives totals computed before a refresh completes a defined value
        // instead of null.
        stockAssets = new BigInteger("0");
    }

    /**
     * 初始化Handler消息处理
     *
     * handleMessage中处理：2=头像图片，102=刷新持仓列表，201=兑换码结果，202=网络错误。
     */
    private void initHandler() {

        // The Handler is built without an explicit Looper, so it binds to the thread running
        // initHandler, which is the main thread during onCreateView. Results posted from network
        // callbacks can therefore touch views. The whole body is wrapped so that a failure in any
        // branch is logged instead of thrown.
        messageHandler=new Handler(){
            @Override
            public void handleMessage(Message msg){
                try {
                    super.handleMessage(msg);
                        // The avatar arrives here after loadBitmap; obj must be a Bitmap or the
                        // cast fails into the outer catch.
                        if(msg.what==2) {
                            Bitmap content= (Bitmap) msg.obj;
                            getAvatarImage(DashboardFragment.this).setImageBitmap(content);
                        }
                        // When the remote list is empty, initData hands this handler to
                        // selfStockOperator; a 102 message is what starts the holding refresh on
                        // that path.
                        if(msg.what==102) {
                            refreshStockList();
                        }
                        // The gift-code reply is JSON text with error, content, timestamp and
                        // c_sign. An error of "0" means success, and content is then read as a
                        // JSON array of prizes.
                        if(msg.what==201) {
                            try {
                                String content=msg.obj.toString();
                                JSONObject jsonObject = new JSONObject(content);
                                String error = jsonObject.get("error").toString();
                                if (error.equals("0")){
                                    JsonParser parser = new JsonParser();
                                    JsonElement element = parser.parse(jsonObject.get("content").toString());
                                    // Content that is not a JSON array fails here with a Gson
                                    // exception, not a JSONException, so it ends in the outer
                                    // catch and is only logged, with no tip shown.
                                    JsonArray receivedprizes = element.getAsJsonArray();
                                    String timestamp = jsonObject.get("timestamp").toString();
                                    String receivedcontent = jsonObject.get("content").toString();
                                    String receivedSign = jsonObject.get("c_sign").toString();
                                    // The signature is recomputed by WelfareCode.createSign over
                                    // the timestamp and content text exactly as received, then
                                    // compared with c_sign; on a mismatch an error dialog appears
                                    // and nothing is credited.
                                    String client_sign = WelfareCode.createSign(timestamp,receivedcontent);
                                    if(receivedSign.equals(client_sign)){
                                        // Cash is credited only when the first prize is named 资金;
                                        // any other first prize passes silently with no dialog.
                                        if(receivedprizes.get(0).getAsJsonObject().get("name").getAsString().equals("资金")){
                                            applyExchangeCode(DashboardFragment.this, receivedprizes);
                                        }
                                    }else {
                                        MessageDialog.show("错误", "验证出现问题", "好的");
                                    }

                                }else{
                                    Log.d(logTag, "handleMessage: 请求成功，返回error："+jsonObject.toString());
                                    // 弹出该code码对应的文字：
                                    switch (error) {
                                        case "100001":
                                            PopTip.show("请求失败，请联系开发者");
                                            break;
                                        case "100006":
                                            PopTip.show("礼包码次数已达上限");
                                            break;
                                        case "100008":
                                            PopTip.show("礼包码已经过期了");
                                            break;
                                        case "100009":
                                            PopTip.show("礼包活动暂未开放");
                                            break;
                                        case "100011":
                                            PopTip.show("点击过快，请稍候再试");
                                            break;
                                        case "100012":
                                            PopTip.show("礼包码次数已达上限，请稍候再试");
                                            break;
                                        case "100014":
                                            PopTip.show("操作的人太多了，服务器正在拼命处理中");
                                            break;
                                        case "100016":
                                            PopTip.show("该礼包码无效");
                                            break;
                                        case "100017":
                                            PopTip.show("礼包码次数已达上限");
                                            break;
                                        case "100025":
                                            PopTip.show("礼包码已经兑换过了");
                                            break;
                                        default:
                                            PopTip.show("兑换失败 code:" + error);
                                            break;
                                    }
                                }
                            }catch (JSONException e){
                                Log.d(logTag, "handleMessage: "+e);
                                PopTip.show("遇到一点问题，请联系开发者");
                            }

                        }
                        // The 202 message shows a blocking network tip; it carries no payload.
                        if(msg.what==202) {
                            TipDialog.show("检查网络连接");
                        }

                }catch (Exception e){
                    Log.e(logTag, "handleMessage: "+e );
                }
            }
        };
    }

    /**
     * 初始化业务数据，检查网络状态并加载用户信息。
     * 若远程列表为空，则先通过selfStockOperator加载，否则直接刷新持仓列表。
     */
    private void initData() {

        // The activity is captured before the network check, so it is set even when offline; the
        // static accessors and later callbacks read this field.
        activity = getActivity();

        // 检查 Network
        if (MainActivity.isNetworkAvailable(getContext())) {
            // The loading dialog is shown only when online and is non-cancelable, so the user
            // waits until refreshStockList dismisses it.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            loadUserInfo();
            // With the remote list still empty, the visible self-listed stocks are queried first
            // and the refresh waits for message 102; otherwise the refresh starts at once.
            if (MainActivity.remoteList.size() <= 0) {
                selfStockOperator queryData = new selfStockOperator(messageHandler);
                queryData.queryVisibleStocks();
            } else {
                refreshStockList();
            }
        } else {
            Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released; the view fields copied in initViews still refer to the old
        // views.
        binding = null;
    }

    /**
     * Loads a rewarded video and shows it as soon as it is cached. The reset runs only from
     * onRewardVerify with a valid result, so closing, skipping or failing the ad leaves the data
     * untouched; the other callbacks do nothing.
     */
    public void loadResetRewardAd(){
        TapAdNative tapAdNative = TapAdManager.get().createAdNative(activity);
        // The request ties the reward to MainActivity.userObjectId and names a single reward unit
        // for the reset.
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(1036872)
                .withRewordName("数据重置")
                .withRewordAmount(1)
                .withUserId(MainActivity.userObjectId)
                .build();

        tapAdNative.loadRewardVideoAd(
                adRequest,
                new TapAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String s) {
                        Log.d(logTag, "onError: 广告获取失败，code："+code+", s:"+s);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {



                    }

                    @Override
                    public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                        Log.d(logTag, "onRewardVideoCached: 广告缓存完毕");
                        tapRewardVideoAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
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
                            public void onRewardVerify(boolean isValid, int amount, String reason, int code, String msg) {
                                // 奖励发放逻辑--重置
                                if (!isValid) {
                                    Log.d(logTag, "onRewardVerify: 奖励校验未通过，code：" + code + ", reason:" + reason);
                                    return;
                                }
                                Log.d(logTag, "onRewardVerify: 奖励发放");
                                resetAllData();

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
                        });
                        // The ad is shown on the activity captured in initData, not on the result
                        // of getActivity.
                        tapRewardVideoAd.showRewardVideoAd(DashboardFragment.this.getHostActivity(DashboardFragment.this));
                    }
                }
        );
    }

    /**
     * Downloads the avatar through MyRequest in "bitmap" mode with the shared handler; the
     * handler's 2 branch expects a Bitmap in obj.
     */
    public void loadBitmap(String url){
        MyRequest bitmapRequest = new MyRequest();

        bitmapRequest.request(url,messageHandler,"bitmap");
    }

    /**
     * Creates the cloud record for a user who has none. It holds the current
     * MainActivity.stockDataList, the user id and today's change percent for cash plus stock
     * assets. On success the new objectId is kept in the info preferences under datasave_objectid;
     * a failure is only logged.
     */
    public void createStockHoldList() {
        LCObject object = new LCObject("StockHoldList_v3");
        object.put("stockList",MainActivity.stockDataList);
        object.put("myobjectId",MainActivity.userObjectId);
        String PandL_ratio = EveryDayAssets.getChangePercent(activity, stockAssets.add(cash));
        object.put("Today_profitandloss_ratio", PandL_ratio);
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(LCObject object) {
                // 成功保存之后，记录objectId
                SharedPreferences sp = getHostActivity(DashboardFragment.this).getSharedPreferences("info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("datasave_objectid",object.getObjectId());
                // commit writes the objectId synchronously before the log line, so it is on disk
                // when onNext returns.
                editor.commit();

                Log.d(logTag, "onNext: 保存成功。objectId："+object.getObjectId());
            }
            public void onError(Throwable throwable) {
                // 异常处理
                Log.d(logTag, "onNext: 保存失败"+throwable.getMessage());
            }
            public void onComplete() {}
        });
    }

    /**
     * Turns each HoldRate from an asset value into a percentage of total assets. Example: HoldRate
     * "30000" with a total of 120000 gives 0.2500 at four places, 25.0000 after multiplying by
     * 100, and "25.00" after rounding up to two places. It divides whatever HoldRate currently
     * holds, so it must run once per refresh; a second call would divide a percentage again.
     */
    public void computeHoldRates() {
        for (int i = 0; i < MainActivity.stockDataList.size(); i++) {
            MainActivity.stockDataList.get(i).HoldRate = new BigDecimal(MainActivity.stockDataList.get(i).HoldRate).divide(new BigDecimal(stockAssets.add(cash)),4,RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).setScale(2,RoundingMode.UP).toString();
        }
    }

    /**
     * Overwrites stockList and today's change on the existing record named by objectID; the
     * myobjectId field set at creation is left as it was.
     */
    public void updateStockHoldList(String objectID){
        LCObject object = LCObject.createWithoutData("StockHoldList_v3", objectID);
        object.put("stockList", MainActivity.stockDataList);
        String PandL_ratio = EveryDayAssets.getChangePercent(activity, stockAssets.add(cash));
        object.put("Today_profitandloss_ratio", PandL_ratio);
        // 保存到云端
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(LCObject object) {
                Log.d(logTag, "onNext: 更新成功");
            }
            public void onError(Throwable throwable) {
                Log.d(logTag, "onError: 更新失败"+throwable.getMessage());
            }
            public void onComplete() {}
        });
    }

    /**
     * Uploads the whole local log text from SubmitLogFile as a new submitlog_v3 record tagged with
     * the user id; the outcome is only logged.
     */
    public void createSubmitLog(){
        String submitLog = SubmitLogFile.getLogContent(activity);
        LCObject object = new LCObject("submitlog_v3");
        object.put("submitlog", submitLog);
        object.put("myobjectId",MainActivity.userObjectId);
        // 将对象保存到云端
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(LCObject object) {
                Log.d(logTag, "onNext: submit保存成功");
            }
            public void onError(Throwable throwable) {
                // 异常处理
                Log.d(logTag, "onNext: submit保存失败"+throwable.getMessage());
            }
            public void onComplete() {}
        });
    }

    /**
     * Replaces the log text on an existing record and keeps its other fields; the outcome is only
     * logged.
     */
    public void updateSubmitLog(String objectID){
        String submitLog = SubmitLogFile.getLogContent(activity);
        LCObject object = LCObject.createWithoutData("submitlog_v3", objectID);
        object.put("submitlog", submitLog);
        // 保存到云端
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(LCObject object) {
                Log.d(logTag, "onNext: submit更新成功");
            }
            public void onError(Throwable throwable) {
                Log.d(logTag, "onError: submit更新失败" + throwable.getMessage());
            }
            public void onComplete() {}
        });
    }
    /**
     * Reads the leaderboard around the current user and takes the first returned ranking as the
     * user's own. Qualifying users upload holdings and logs: each upload queries by myobjectId,
     * updates the first match, or creates a record when the query returns nothing. Query and
     * leaderboard errors are ignored without a log.
     */
    public void syncLeaderboardRank() {
        LCLeaderboard leaderboard = LCLeaderboard.createWithoutData("totalAssets_v3");
        leaderboard.getAroundResults(TDSUser.currentUser().getObjectId(),0,1,null, null).subscribe(new Observer<LCLeaderboardResult>() {
            public void onSubscribe(@NonNull Disposable d) {}
            public void onNext(@NonNull LCLeaderboardResult result) {
                List<LCRanking> rankings = result.getResults();
                // 获得自己的排名
                LCRanking ranking = rankings.get(0);
                Log.d(logTag, "onNext: "+ranking.getRank());
                // One is added before comparing, so ranks 0 through 49 qualify: rank 49 gives 50
                // and uploads, rank 50 gives 51 and skips.
                if(ranking.getRank()+1<=50){
                    // 前50名上传持仓信息
                    LCQuery<LCObject> query = new LCQuery<>("StockHoldList_v3");
                    query.whereEqualTo("myobjectId", MainActivity.userObjectId);
                    query.findInBackground().subscribe(new Observer<List<LCObject>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {}

                        @Override
                        public void onNext(List<LCObject> users) {
                            if (users != null&&users.size() != 0) {
                                updateStockHoldList(users.get(0).getObjectId());
                            } else {
                                createStockHoldList();
                            }
                        }
                        @Override
                        public void onError(Throwable throwable) {}
                        @Override
                        public void onComplete() {}
                    });

                    // 上传日志信息
                    LCQuery<LCObject> query2 = new LCQuery<>("submitlog_v3");
                    query2.whereEqualTo("myobjectId", MainActivity.userObjectId);
                    query2.findInBackground().subscribe(new Observer<List<LCObject>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {}

                        @Override
                        public void onNext(List<LCObject> users) {
                            if (users != null&&users.size() != 0) {
                                Log.d(logTag, "onNext: submit组建存在");
                                updateSubmitLog(users.get(0).getObjectId());
                            } else {
                                Log.d(logTag, "onNext: submit组建不存在");
                                createSubmitLog();
                            }
                        }
                        @Override
                        public void onError(Throwable throwable) {}
                        @Override
                        public void onComplete() {}
                    });
                }
            }
            public void onError(@NonNull Throwable e) {
            }
            public void onComplete() {}
        });
    }

    /**
     * Self-listed stocks are priced through selfStockOperator with the caller's handler;
     * refreshStockList passes each card's own handler, so the reply updates that holding.
     */
    public void queryStockPrice(StockData stockdata,Handler mhandler) {
        selfStockOperator queryData = new selfStockOperator(mhandler);
        queryData.queryStockPrice(stockdata);
    }

    /**
     * 重置所有数据：清空股票库、彩票库、现金、每日资产和日志，并上报成就。
     * 完成后弹窗提示用户手动刷新一次，并提醒现实投资需谨慎。
     */
    public void resetAllData() {
        // 清空股票数据库
        MyApplication.stockDb.clearAll();
        MyApplication.lottoDb.deleteAll();
        CashOperator.resetCash(activity);
        // 清空每日资产
        EveryDayAssets.clearToday(activity);
        // 清空日志
        SubmitLogFile.deleteLogFile(activity);
        AchievementOperator.reportRetry();
        // The dashboard is not refreshed here; cash, stockAssets and the shown texts keep their
        // old values until refreshStockList runs again.
        MessageDialog.show("又回来了", "重置成功！游戏能重来，但现实不能，投资需谨慎。\n资产详情页面需要点击下方手动刷新一下~", "好的");
    }

    /**
     * 设置所有点击监听器
     */
    public void setupClickListeners() {
        // 昵称点击
        userInfoText.setOnClickListener(v -> {
        });

        // 退出登录按钮
        logoutButton.setOnClickListener(v -> {
            // Confirming exits the anti-addiction session and then logs the account out; nothing
            // local is cleared, and the fragment keeps showing its current values.
            MessageDialog.show("退出登录", "只会退出tap账号登录状态，不会删除数据，需要重新进入和登录游戏",
                    "确定", "取消").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog baseDialog, View v) {
                    AntiAddictionUIKit.exit();
                    TDSUser.logOut();
                    Log.d(logTag, "onClick: 退出登录");
                    return false;
                }
            });
        });

        moreButton.setOnClickListener(v -> {
            // 更多页面
            Intent intent = new Intent(getContext(),MoreActivity.class);
            startActivity(intent);
        });

        // A reset needs two confirmations and then a completed rewarded ad; the second
        // confirmation only starts the ad load.
        resetButton.setOnClickListener(v -> {
            // 重置的二次确认
            MessageDialog.show("重生", "申请破产，天台重生，回到最初的起点（重置数据）",
                    "重置", "取消").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog baseDialog, View v) {
                    MessageDialog.show("重置", "确定重置数据吗？回到当初20万本金的时候？",
                            "确定(广告)", "取消").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            // 看完广告后重置
                            loadResetRewardAd();
                            return false;
                        }
                    });
                    return false;
                }
            });
        });

        // The input dialog cannot be dismissed by tapping outside. The entered code goes to
        // WelfareCode.submitGiftCode with the static handler; gift-code replies are parsed in that
        // handler's 201 branch, not in this callback.
        exchangeButton.setOnClickListener(v -> {
            // 兑换码输入
            InputDialog inputDialog = new InputDialog("兑换码", "",
                    "确定", "取消", "").setCancelable(false)
                    .setOkButton(new OnInputDialogButtonClickListener<InputDialog>() {
                        @Override
                        public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                            Log.d(logTag, "onClick: inputStr:" + inputStr);
                            // 提交兑换码
                            WelfareCode.submitGiftCode(DashboardFragment.getMessageHandler(), inputStr);
                            return false;
                        }
                    });
            inputDialog.show();
        });
        shopButton.setOnClickListener(v -> {
            // 商店
            Intent intent = new Intent(getContext(),ShopActivity.class);
            startActivity(intent);
        });
        // Collected stocks are read from the local collection database on every click. An empty
        // list shows a tip instead of the dialog; otherwise the dialog is shown first and the
        // stocks are added to it afterwards.
        collectionButton.setOnClickListener(v -> {
            // 收藏列表
            StockCollectDB stockCollectDB = new StockCollectDB(DashboardFragment.this.getHostActivity(DashboardFragment.this));
            List collectStockList = stockCollectDB.getAllStocks();
            if (collectStockList.size()==0){
                PopTip.show("收藏列表为空");
            }else {
                Dialog_stockList mydialog = new Dialog_stockList(getContext());
                mydialog.show();
                mydialog.addStocks(collectStockList);

            }
        });
        lottoButton.setOnClickListener(v -> {
            // 彩票逻辑
            Intent intent = new Intent(DashboardFragment.this.getHostActivity(DashboardFragment.this), LottoActivity.class);
            startActivity(intent);
        });
        noticeButton.setOnClickListener(v -> {
            // 公告列表
            Intent intent = new Intent(DashboardFragment.this.getHostActivity(DashboardFragment.this), NoticeActivity.class);
            startActivity(intent);
        });
        achievementButton.setOnClickListener(v -> {
            // 成就内容
            TapAchievement.showAchievementPage();
        });
    }
    /**
     * 更新总收益比例显示
     *
     * 先检查资产成就并记录今日资产，再取EveryDayAssets给出的变化百分比：
     * 包含"-"则显示绿色下跌，否则显示红色上涨。显示格式为"百分比 %"。
     */
    // 总收益比例
    public void updateProfitRate(BigInteger nowAssets) {
        // Achievements are checked and today's assets are stored before the change percent is
        // read, so the percent is computed after today's value has been recorded.
        AchievementOperator.checkWealthAchievements(nowAssets); //成就收集
        EveryDayAssets.recordTodayAssets(activity, nowAssets); //记录每日资产
        String PandL_ratio = EveryDayAssets.getChangePercent(activity, nowAssets);
        // The sign test is a substring check: any "-" in the text selects the falling colour, and
        // everything else, including zero, shows as rising.
        if (PandL_ratio.contains("-")) {
            // 跌了--绿色
            profitRateText.setText(PandL_ratio + " %");
            profitRateText.setTextColor(getResources().getColor(R.color.green_down));
        } else {
            profitRateText.setText(PandL_ratio + " %");
            profitRateText.setTextColor(getResources().getColor(R.color.red_up));
        }
    }


    /**
     * Rebuilds the dashboard from local data and live prices. It clears shared and local state,
     * shows cash, drops holdings whose ID has no name, and then starts one price request per
     * remaining holding. Each request has its own Handler bound to that holding's data, card and
     * name. Replies may arrive in any order, and each one adds its asset value and updates the
     * running totals; work needing the full total waits until pendingCount reaches zero.
     */
    public void refreshStockList() {
        // 清空持仓缓存
        MainActivity.stockDataList.clear();
        cash = new BigInteger("0");
        stockAssets = new BigInteger("0");

        // Old cards are removed before new ones are added, so repeated refreshes do not stack
        // duplicate rows.
        stockListContainer.removeAllViews();
        // 显示金额
        cash = CashOperator.getCash(activity);
        cashText.setText(StockdetailsActivity.formatAmount(cash));

        Log.d(logTag, "setTextviewShow:static: "+MyApplication.stockDb);
        // 从本地库读取持仓
        List<StockData> stocklist = MyApplication.stockDb.getAllStocks();
        // The list returned by the database helper is kept as is, so the removals below change
        // that list in place.
        stockDataList = stocklist;

        // Both lists are filled in reply order and must stay index-aligned, because the final pass
        // pairs card i with asset value i.
        List<Stock_list_Card> elements_list=new ArrayList<Stock_list_Card>();
        List<BigInteger> assets_list=new ArrayList<BigInteger>();
        // First pass picks a market number from the ID: "sh" is 1, "sz" 3, "hk" 5, "zj" 101, and
        // anything else 1. The checks run in that order, so the first marker found wins. Entries
        // with an empty name are removed, and i steps back after each removal so the element that
        // slides into slot i is not skipped.
        for(int i=0;i<stockDataList.size();i++) {
            // 本地库里面的股票数据

            StockData s=stockDataList.get(i);
            int realPlatformId;
            if (s.ID.contains("sh")){
                realPlatformId=1;}
            else if(s.ID.contains("sz")){realPlatformId=3;
            }else if(s.ID.contains("hk")){realPlatformId=5;
            }else if(s.ID.contains("zj")){realPlatformId=101;
            }else {
                realPlatformId=1;
            }
            String sName = MainActivity.findValueByCode(s.ID,realPlatformId);
            if (sName.equals("")){
                // 如果发现证券id对应的name是空，直接从显示列表清除。
                stockDataList.remove(i);
                i--;
            }
        }
        // pendingCount is set before any request is sent, so no reply can reach zero early.
        if(stockDataList.size()>0) {
            // 有股票的时候刷新股票列表
            pendingCount=stockDataList.size();
            for(StockData data : stockDataList) {
                // The network is checked per holding; going offline mid-loop returns with only the
                // cards added so far.
                if (!MainActivity.isNetworkAvailable(activity)) {
                    Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                int realPlatformId;
                if (data.ID.contains("sh")){
                    realPlatformId=1;}
                else if(data.ID.contains("sz")){realPlatformId=3;
                }else if(data.ID.contains("hk")){realPlatformId=5;
                }else if(data.ID.contains("zj")){realPlatformId=101;
                }else {
                    realPlatformId=1;
                }
                // Repeats the first pass's name lookup; a holding without a name is counted off at
                // once and gets no card or request.
                String sName = MainActivity.findValueByCode(data.ID,realPlatformId);
                if (sName.equals("")){
                    pendingCount-=1;
                    continue;}
                // 每条持仓的卡片
                Stock_list_Card stock_list_card = new Stock_list_Card(getContext());
                stock_list_card.set_ID(data.ID);
                stock_list_card.set_Name(sName);
                stockListContainer.addView(stock_list_card);
                // One handler per holding. The anonymous class captures data, the card and sName,
                // so each reply updates exactly its own card. It is created on the main thread, so
                // its callbacks can touch views.
                Handler stockHandler=new Handler(){
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        try {
                            super.handleMessage(msg);
                            // 1, 3 and 5 match the market numbers chosen for sh, sz and hk quotes;
                            // 101 carries a self-listed price.
                            if (msg.what==1||msg.what==3||msg.what==5){
                                String result = msg.getData().getString("http_res");
                                // The quote text is split into fields, and field 3 is taken as the
                                // current price.
                                String[] arrStr = StockdetailsActivity.splitQuoteFields(result);
                                // 获取实时数据
                                int receiveprice = Math.round(Float.parseFloat(arrStr[3])*1000);
                                BigInteger newhitprice = new BigInteger(String.valueOf(receiveprice));

                                // Cost is also in thousandths, so it is divided by 1000 before the
                                // comparison. Example: a quote of 12.345 with Cost 10000 gives
                                // (12.345 − 10) / 10 × 100 = 23.45, shown as "23.45% ↑"; a change
                                // of exactly zero counts as rising.
                                double raisingRate = ((Double.valueOf(arrStr[3])-Double.valueOf(data.Cost)/1000)/(Double.valueOf(data.Cost)/1000))*100;
                                if (raisingRate >= 0) {
                                    stock_list_card.setTextViewUpandDown(String.format("%.2f",raisingRate) + "% ↑");
                                    stock_list_card.upAndDownView.setTextColor(getResources().getColor(R.color.red_up));
                                } else {
                                    stock_list_card.setTextViewUpandDown(String.format("%.2f",raisingRate) + "% ↓");
                                    stock_list_card.upAndDownView.setTextColor(getResources().getColor(R.color.green_down));
                                }

                                // 增加资产列表的一行
                                BigInteger thisstockAssets = newhitprice.multiply(data.HoldNum);

                                // The holding's value is price in thousandths times HoldNum; for
                                // example 12345 × 200 = 2469000.
                                elements_list.add(stock_list_card);
                                assets_list.add(thisstockAssets);

                                // stockRatio is the stock share of the total priced so far.
                                // Example: stockAssets 30000 and cash 90000 give 30000 / 120000 =
                                // 0.250000, then 25.000000, displayed as "25.00%". A zero total
                                // makes the division throw, and the catch below then counts the
                                // reply as finished.
                                stockAssets=stockAssets.add(thisstockAssets);
                                BigDecimal stockRatio = new BigDecimal(stockAssets).divide(new BigDecimal(stockAssets.add(cash)), 6, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100"));
                                // 转换百分比格式
                                stockValueText.setText(new DecimalFormat("0.00").format(stockRatio) + "%");
                                totalAssetsText.setText(StockdetailsActivity.formatAmount(stockAssets.add(cash)));


                            /* 设置监听（点击单条资产详情）
                             **/
                                stock_list_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 需要检查 Network
                                        if (MainActivity.isNetworkAvailable(getContext())) {
                                            if (!MainActivity.detailsOpen) {
                                                MainActivity.detailsOpen = true;
                                            } else {
                                                return;
                                            }

                                            Bundle bundle = new Bundle();
                                            Intent intent;
                                            intent = new Intent(getContext(), StockdetailsActivity.class);
                                            bundle.putString("StockID", data.ID);
                                            bundle.putString("StockName", sName);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 1);
                                        } else {
                                            Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // 增加股票到资产列表
                                MainActivity.stockDataList.add(new StockData(data.ID, data.HoldNum, data.Cost, thisstockAssets.toString()));
                                // The entry just added carries this holding's asset value as its
                                // last argument. The count drops only after the entry and the list
                                // rows are in place, so the final pass sees every priced holding.
                                pendingCount -= 1;
                                // Last reply: close the dialog, run the daily ranking upload,
                                // update the profit rate, write each card's share, convert the
                                // stored values with computeHoldRates, and publish the total to
                                // MainActivity.amount.
                                if(pendingCount==0)
                                {
                                    if (loadingDialog!=null&&loadingDialog.isShowing()) loadingDialog.dismiss();
                                    uploadRankingIfNeeded();
                                    updateProfitRate(stockAssets.add(cash));

                                    for (int i = 0; i < elements_list.size(); i++) {
                                        BigDecimal holdassets = new BigDecimal(assets_list.get(i));
                                        // Same rounding as computeHoldRates. Example: 2469000 over
                                        // a total of 9876000 is 0.2500, then 25.0000, shown as
                                        // "25.00%".
                                        BigDecimal holdrate = holdassets.divide(new BigDecimal(stockAssets.add(cash)), 4, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).setScale(2, RoundingMode.UP);
                                        elements_list.get(i).set_holdNum(holdrate.toString() + "%");
                                    }

                                    computeHoldRates();
                                    MainActivity.amount = stockAssets.add(cash);
                                }

                            } else if (msg.what==101) {
                                // 自选股价格
                                Bundle priceData = msg.getData();
                                // The self-listed price text is scaled to thousandths and
                                // truncated by toBigInteger: "12.3456" becomes 12345.6, then
                                // 12345.
                                BigInteger newhitprice = new BigDecimal(priceData.getString("stockprice")).multiply(new BigDecimal("1000")).toBigInteger();

                                // The change against Cost is taken at four places, rounded half
                                // up. Example: (12345 − 10000) / 10000 = 0.2345, ×100 = 23.4500,
                                // shown as "23.45% ↑". A Cost of zero throws and lands in the
                                // catch.
                                BigDecimal raisingRate = new BigDecimal(newhitprice.subtract(new BigInteger(String.valueOf(data.Cost)))).divide(new BigDecimal(String.valueOf(data.Cost)), 4, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
                                if (raisingRate.compareTo(new BigDecimal("0")) >= 0) {
                                    stock_list_card.setTextViewUpandDown(new DecimalFormat("0.00").format(raisingRate) + "% ↑");
                                    stock_list_card.upAndDownView.setTextColor(getResources().getColor(R.color.red_up));
                                } else {
                                    stock_list_card.setTextViewUpandDown(new DecimalFormat("0.00").format(raisingRate) + "% ↓");
                                    stock_list_card.upAndDownView.setTextColor(getResources().getColor(R.color.green_down));
                                }

                                // 增加资产列表的一行
                                BigInteger thisstockAssets = newhitprice.multiply(data.HoldNum);

                                // These rows are added in the opposite order from the quote
                                // branch, but each list still gains exactly one element, so they
                                // stay aligned.
                                assets_list.add(thisstockAssets);
                                elements_list.add(stock_list_card);

                                stockAssets=stockAssets.add(thisstockAssets);
                                BigDecimal stockRatio = new BigDecimal(stockAssets).divide(new BigDecimal(stockAssets.add(cash)), 6, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100"));
                                // 转换百分比格式
                                stockValueText.setText(new DecimalFormat("0.00").format(stockRatio) + "%");
                                totalAssetsText.setText(StockdetailsActivity.formatAmount(stockAssets.add(cash)));

                                // 点击进入自选股详情
                                stock_list_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 需要检查 Network
                                        if (MainActivity.isNetworkAvailable(getContext())) {
                                            if (!MainActivity.detailsOpen) {
                                                MainActivity.detailsOpen = true;
                                            } else {
                                                return;
                                            }

                                            Bundle bundle = new Bundle();
                                            Intent intent;
                                            intent = new Intent(getContext(), StockselfdetailsActivity.class);
                                            bundle.putString("StockID", data.ID);
                                            bundle.putString("StockName", sName);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 1);
                                        } else {
                                            Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // 增加股票到资产列表
                                MainActivity.stockDataList.add(new StockData(data.ID, data.HoldNum, data.Cost, thisstockAssets.toString()));
                                pendingCount -= 1;
                                if(pendingCount==0)
                                {
                                    // Same final pass as the quote branch; whichever branch
                                    // handles the last reply performs it once.
                                    if (loadingDialog!=null&&loadingDialog.isShowing()) loadingDialog.dismiss();
                                    uploadRankingIfNeeded();
                                    updateProfitRate(stockAssets.add(cash));

                                    for (int i = 0; i < elements_list.size(); i++) {
                                        BigDecimal holdassets = new BigDecimal(assets_list.get(i));
                                        BigDecimal holdrate = holdassets.divide(new BigDecimal(stockAssets.add(cash)), 4, RoundingMode.HALF_DOWN).multiply(new BigDecimal("100")).setScale(2, RoundingMode.UP);
                                        elements_list.get(i).set_holdNum(holdrate.toString() + "%");
                                    }

                                    computeHoldRates();
                                    MainActivity.amount = stockAssets.add(cash);
                                }
                            }
                        }catch (Exception e){
                            // A reply that cannot be read still counts, so the loading dialog closes.
                            if (--pendingCount == 0 && loadingDialog!=null&&loadingDialog.isShowing()) loadingDialog.dismiss();
                        }
                    }
                };
                // 按市场请求实时价格
                if (data.ID.contains("sh")) {
                    // Each market passes its own mode text to fetchUrl; a holding that matches
                    // none of the four markers sends no request.
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + data.ID, stockHandler, "string");
                } else if (data.ID.contains("sz")) {
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + data.ID, stockHandler, "string_sz");
                } else if (data.ID.contains("hk")){
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + data.ID, stockHandler, "string_hk");
                }else if (data.ID.contains("zj")){
                    // 等待远程自选列表加载完成
                    while (MainActivity.remoteList.size()<=0);
                    queryStockPrice(data, stockHandler);
                }
            }

        }else {
            // 没有持仓时直接显示现金
            stockValueText.setText(StockdetailsActivity.formatAmount(stockAssets));
            // With no holdings, stockAssets is zero, so the total equals cash. Ranking, profit
            // rate and MainActivity.amount run immediately instead of waiting for replies, and the
            // loading dialog is closed here.
            totalAssetsText.setText(StockdetailsActivity.formatAmount(stockAssets.add(cash)));

            // 进行排行榜上报
            uploadRankingIfNeeded();
            updateProfitRate(stockAssets.add(cash));
            MainActivity.amount = stockAssets.add(cash);
            if (loadingDialog!=null&&loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    /**
     * 每日上传排行榜一次（通过SharedPreferences控制）
     *
     * 读取dayonce偏好中的update_rank日期，与今日比较：
     * 不同则更新为今日日期，调用LCLeaderboard.updateStatistic提交总资产统计值，
     * 成功后再触发syncLeaderboardRank同步排名。
     * 
     */
    public void uploadRankingIfNeeded() {
        // Runs at most once per calendar day. Today's date is stored before uploading, so a failed
        // upload is not retried until the next day. A positive getblacklist_res value stops every
        // upload.
        SharedPreferences pre2 = activity.getSharedPreferences("dayonce", Context.MODE_PRIVATE);

        if (pre2.getInt("getblacklist_res",0)>0){
            // 不做上传--一旦黑名单不再上传。
            return;
        }

        // The empty default never equals today's date, so the first run on a device always
        // uploads.
        String updaterank_time = pre2.getString("update_rank","");

        if (!updaterank_time.equals(MainActivity.getTodayDate())){
            SharedPreferences.Editor editor = pre2.edit();
            editor.putString("update_rank", MainActivity.getTodayDate());
            editor.commit();
        } else {
            return;
        }
        // 上传排行榜
        Map<String, Double> totalAssets = new HashMap<String, Double>();
        Log.d(logTag, "updateRank: totalAssets.doubleValue():" + stockAssets.add(cash).doubleValue());
        // The statistic is sent as the double value of stock assets plus cash; the callers reach
        // this point only after every price has been counted.
        totalAssets.put("totalAssets_v3", stockAssets.add(cash).doubleValue());
        LCLeaderboard.updateStatistic(TDSUser.currentUser(), totalAssets).subscribe(
                new Observer<LCStatisticResult>() {
                    public void onSubscribe(@NonNull Disposable d) {}
                    @Override
                    public void onNext(@NonNull LCStatisticResult result) {
                        //上传成功后同步数据（即同步排名）
                        syncLeaderboardRank();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(logTag, "更新TapTap排行榜，onError: "+e);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Shows a warning dialog when the user id is missing, but still fills in the nickname and
     * starts the avatar download.
     */
    public void loadUserInfo(){

        // 用户信息--如果登录信息获取异常，提示下载安装体验
        if (MainActivity.userObjectId==null){
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("注意").setMessage("登录状态异常，下载安装体验会更好").create();
            alertDialog.show();
        }
        userInfoText.setText(MainActivity.nickname);
        loadBitmap(MainActivity.avatarUrl);
    }

    /**
     * Credits the cash prize from the first element of a verified gift-code reply, using the JSON
     * text of its number as the amount. A six-character text is expanded: its first five
     * characters pick how many zeros follow, and its last character becomes the leading digit.
     * Example: 333335 has prefix 33333, which selects thirteen zeros, so the amount is 5 followed
     * by thirteen zeros. Unlisted prefixes and other lengths are passed on unchanged.
     */
    public static void applyExchangeCode(DashboardFragment fragment, JsonArray content) {
        String num_code = content.get(0).getAsJsonObject().get("number").toString();
        if (num_code.length()==6){
            // 前五位决定补零个数，末位为有效数字
            String suNum = num_code.substring(0,5);
            String gzNum = "";
            switch (suNum) {
                case "11111":
                    gzNum = "000000000000000";
                    break;
                case "22222":
                    gzNum = "00000000000000";
                    break;
                case "33333":
                    gzNum = "0000000000000";
                    break;
                case "44444":
                    gzNum = "000000000000";
                    break;
                case "55555":
                    gzNum = "00000000000";
                    break;
                case "66666":
                    gzNum = "0000000000";
                    break;
                case "77777":
                    gzNum = "000000000";
                    break;
                case "88888":
                    gzNum = "00000000";
                    break;
                case "99999":
                    gzNum = "0000000";
                    break;
                default:
                    break;
            }
            if (gzNum.length()>0){
                String fuNum = num_code.charAt(num_code.length()-1)+gzNum;
                num_code = fuNum;
            }
        }
        // Cash is credited first, then the confirmation is shown, and then a log line records the
        // amount and the cash balance after the credit.
        CashOperator.addCash(fragment.getHostActivity(fragment),num_code);
        MessageDialog.show("兑换成功","资金"+num_code+"已经入账啦", "确定");
        String log = "兑换码：获得资金："+num_code+"，当前cash："+CashOperator.getCash(fragment.getHostActivity(fragment));
        SubmitLogFile.writeLog(fragment.getHostActivity(fragment),log);
        return;

    }
    /**
     * The static accessors below give static code, such as the handler and applyExchangeCode,
     * access to one instance's private fields.
     */
    public static CircleImageView getAvatarImage(DashboardFragment fragment) {
        return fragment.avatarImage;
    }

    /**
     * Returns the activity captured in initData rather than the result of getActivity.
     */
    public static Activity getHostActivity(DashboardFragment fragment) {
        return fragment.activity;
    }

    public static BigInteger getStockAssets(DashboardFragment fragment) {
        return fragment.stockAssets;
    }

    /**
     * Replaces the running stock total and returns the new value.
     */
    public static BigInteger setStockAssets(DashboardFragment fragment, BigInteger value) {
        fragment.stockAssets = value;
        return fragment.stockAssets;
    }

    public static BigInteger getCash(DashboardFragment fragment) {
        return fragment.cash;
    }

    public static TextView getStockValueText(DashboardFragment fragment) {
        return fragment.stockValueText;
    }

    public static TextView getTotalAssetsText(DashboardFragment fragment) {
        return fragment.totalAssetsText;
    }

    public static int getPendingCount(DashboardFragment fragment) {
        return fragment.pendingCount;
    }

    /**
     * Subtracts delta from the same counter that the reply handlers test against zero and returns
     * what remains.
     */
    public static int decrementPendingCount(DashboardFragment fragment, int delta) {
        return fragment.pendingCount -= delta;
    }

    public static LoadingDialog getLoadingDialog(DashboardFragment fragment) {
        return fragment.loadingDialog;
    }

    /**
     * Returns the handler from the most recent initHandler call, whichever fragment instance
     * created it.
     */
    public static Handler getMessageHandler() {
        return messageHandler;
    }
}
