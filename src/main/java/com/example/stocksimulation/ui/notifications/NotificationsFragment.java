/*
 * Shows an assets leaderboard with infinite paging and lets the user open any listed player's
 * holdings. On first load, or once the shared cache is stale, it requests a quote for every
 * locally held stock. Each reply is added to totalAssets as price × holding, and cash is added
 * when the last reply arrives. The sum is uploaded as a leaderboard statistic, then the top 50
 * rankings and the user's own rank are fetched and cached in MainActivity statics. All network
 * replies come back through one static Handler, keyed by msg.what, and pendingRequestCount gates
 * the upload until every quote has answered.
 */
package com.example.stocksimulation.ui.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.stocksimulation.AchievementOperator;
import com.example.stocksimulation.CashOperator;
import com.example.stocksimulation.Dialog_stockList;
import com.example.stocksimulation.EveryDayAssets;
import com.example.stocksimulation.MainActivity;
import com.example.stocksimulation.MyApplication;
import com.example.stocksimulation.MyDialog;
import com.example.stocksimulation.NoticeQuery;
import com.example.stocksimulation.Rank_list_Card;
import com.example.stocksimulation.SmartScrollView;
import com.example.stocksimulation.StockData;
import com.example.stocksimulation.Stock_list_Card;
import com.example.stocksimulation.StockdetailsActivity;
import com.example.stocksimulation.SubmitLogFile;
import com.example.stocksimulation.databinding.FragmentNotificationsBinding;
import com.example.stocksimulation.selfStockOperator;
import com.kongzue.dialogx.dialogs.MessageDialog;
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
import com.tapsdk.tapad.TapBannerAd;
import com.taptap.services.update.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    /**
     * 1000 * 60 * 3 = 180000 ms. It limits the age of the cached MainActivity.rankings and of each
     * holdings entry kept in MainActivity.jsonList.
     */
    private static final int cacheTimeoutMillis = 1000 * 60 * 3; // 缓存超时时间
    /**
     * Used as the log tag by every Log.e call in this class.
     */
    private static String pageTitle = "我的页面：";

    private NotificationsViewModel notificationsViewModel;
    private FragmentNotificationsBinding binding;
    private TextView myRankText;
    private TextView myNameText;
    private TextView myAssetsText;
    private LinearLayout rankingContainer;
    private LoadingDialog loadingDialog;
    /**
     * Rankings being paged onto the screen. It stays null until fetchRankingList answers or the
     * cached MainActivity.rankings is taken in onCreateView.
     */
    private List<LCRanking> rankingList;
    /**
     * Kept in thousandths of a price unit, because every quote is multiplied by 1000 before being
     * multiplied by the holding count; cash is then added as returned by CashOperator.
     * refreshStockQuotes resets it to zero before sending requests.
     */
    public BigInteger totalAssets;
    /**
     * Set to the filtered stock count before any request is sent. Handler branches 1, 3, 5 and 101
     * each subtract one, and the upload fires only on the reply that brings it to exactly zero.
     */
    private int pendingRequestCount;//直至完成所有股票代码查询时才将资产信息上传至排行榜，需要统计完成的查询
    private Context appContext;
    private String serverUrl;
    /**
     * Index of the next ranking to render; showNextRankingPage advances it by one page of 14.
     */
    private int rankingOffset = 0;
    private TapAdNative adNative;
    private LinearLayout bannerContainer;
    /**
     * Read from the local database. refreshStockQuotes removes entries whose code lookup is empty,
     * so afterwards it holds only stocks that are actually requested.
     */
    private List<StockData> stockList;// 本地持有的股票列表
    private SmartScrollView scrollView;

    /**
     * Builds the view, installs the reply handler, then either blocks the page when the stored
     * blacklist result is positive, or loads the leaderboard (fresh or from cache) and finally
     * starts the banner ad.
     */
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        while (true) {//等待加载上下文
            appContext = getContext();
            if (appContext != null)
                break;
        }
        //初始化变量
        totalAssets = new BigInteger("0");
        serverUrl = "http://203.0.113.10:8899";
        rankingContainer = binding.layoutRankList;
        // Replaces the field's initial value. Handler branch 4 compares row ids against it to
        // label the user's own row.
        userObjectId = MainActivity.userObjectId;
        scrollView = binding.smartScrollViewRanklist;
        myRankText = binding.textViewId;
        myNameText = binding.textViewName;
        myAssetsText = binding.textViewHoldNum;
        bannerContainer = binding.linearLayoutAd;
        //本地最新股票数据
        stockList = MyApplication.stockDb.getAllStocks();
        // 排行榜滚动到最底层时
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onReachBottom() {
                Log.e(pageTitle, "onReachBottom");
                showNextRankingPage();
            }

            @Override
            public void onReachTop() {

            }
        });
        // The handler is stored in a static field, so every fetch in this class that passes
        // messageHandler reaches this instance's callbacks. A new handler replaces it on each
        // onCreateView, and onDestroyView clears its queue.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    // Codes 1, 3 and 5 share one parse of the "http_res" quote text; they differ
                    // only in the prefix used to rebuild the database key.
                    if (msg.what == 1 || msg.what == 3 || msg.what == 5) {// 沪、深、港行情，解析方式相同
                        Bundle bundle = msg.getData();
                        String resultData = bundle.getString("http_res");
                        String[] data = StockdetailsActivity.splitQuoteFields(resultData);
                        // Field 3 is parsed as the price and scaled by 1000 with rounding, so
                        // "12.345" becomes 12345. This keeps totalAssets an integer count of
                        // thousandths.
                        int currentStockPrice = Math.round(Float.parseFloat(data[3]) * 1000);
                        BigInteger curPrice = new BigInteger(String.valueOf(currentStockPrice));
                        String id = data[2];
                        String fullId = id;
                        if (msg.what == 1) {
                            // The quote carries the bare code in field 2, so the market prefix is
                            // restored to match the database key; for example, code 600000 under
                            // what 1 is looked up as "sh600000".
                            fullId = "sh" + id;
                        } else if (msg.what == 3) {
                            fullId = "sz" + id;
                        } else if (msg.what == 5) {
                            fullId = "hk" + id;
                        }

                        if (getAppContext(NotificationsFragment.this) == null) {
                            return;
                        }

                        StockData stock;

                        stock = MyApplication.stockDb.getStock(fullId);

                        if (stock == null) {
                            return;
                        }
                        // Adds price × holding. For example, 12345 × 200 shares adds 2,469,000
                        // thousandths, which is 2469.000 in display units.
                        totalAssets = totalAssets.add(curPrice.multiply(stock.HoldNum));

                        // 完成某请求
                        pendingRequestCount--;

                        Log.e(pageTitle, "handleMessage: requestDone_count:" + pendingRequestCount);

                        // 若完成所有请求，则更新TapTap排行榜
                        if (pendingRequestCount == 0) {
                            //获取现金余额作为总资产的一部分
                            BigInteger cash = CashOperator.getCash(getAppContext(NotificationsFragment.this));
                            totalAssets = totalAssets.add(cash);
                            uploadTotalAssets(totalAssets);
                        }
                    } else if (msg.what == 4) {
                        String res = msg.getData().getString("http_res");
                        res = res.replaceAll(" ", "");
                        String[] res_list = res.split("~");
                        String[] data;
                        int index;
                        if (getAppContext(NotificationsFragment.this) == null) {
                            return;
                        }
                        Stock_list_Card stockListCard;
                        for (index = 0; index < res_list.length; index++) {
                            data = res_list[index].replaceAll(" ", "").split("[|]");
                            stockListCard = new Stock_list_Card(getAppContext(NotificationsFragment.this));
                            stockListCard.set_ID(String.valueOf(index + 1));
                            stockListCard.set_Name(data[2].equals(userObjectId) ? "我" : data[3]);
                            stockListCard.set_holdNum(String.valueOf(Integer.parseInt(data[1])/100.0f));
                            getRankingContainer(NotificationsFragment.this).addView(stockListCard);
                        }
                    } else if(msg.what==11){
                        List<HashMap> stocks = (List<HashMap>) msg.obj;
                        Dialog_stockList dlg = new Dialog_stockList(getContext());
                        dlg.show();
                        dlg.addHoldingStocks(stocks);
                    } else if (msg.what == 101) {// 自定义板块（zj）股票报价
                        Bundle bundle = msg.getData();
                        BigInteger curPrice = new BigDecimal(bundle.getString("stockprice"))
                                .multiply(new BigDecimal("1000")).toBigInteger();
                        String stockid = bundle.getString("stockid");
                        if (getContext() == null) {
                            return;
                        }
                        // "stockid" is used as the database key directly, with no prefix rebuilt
                        // as in the exchange branch.
                        StockData stock = MyApplication.stockDb.getStock(stockid);
                        if (stock == null) {
                            Log.e(pageTitle, "handleMessage: 数据库查询null：id= " + stockid);
                            return;
                        }
                        totalAssets = totalAssets.add(curPrice.multiply(stock.HoldNum));
                        pendingRequestCount--;
                        Log.e(pageTitle, "handleMessage: requestDone_count:" + pendingRequestCount);
                        if (pendingRequestCount == 0) {
                            BigInteger cash = CashOperator.getCash(getAppContext(NotificationsFragment.this));
                            totalAssets = totalAssets.add(cash);
                            uploadTotalAssets(totalAssets);
                        }
                    }

                } catch (Exception e) {
                }
            }
        };
        //检查黑名单
        NoticeQuery.checkBlacklist(MainActivity.messageHandler);
        SharedPreferences prefs;
        prefs = appContext.getSharedPreferences("dayonce", Context.MODE_PRIVATE);
        // A positive stored value stops setup here. A non-cancelable dialog is shown, and neither
        // the leaderboard nor the ad is loaded.
        if (prefs.getInt("getblacklist_res", 0) > 0) {
            MessageDialog.show("错误", "账号异常，请联系开发人员",
                    "好的").setCancelable(false);
            return root;
        } else {
            // 加载榜单
            if (MainActivity.isNetworkAvailable(getContext())) {
                if (MainActivity.userObjectId == null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("注意")
                            .setMessage("登录状态异常，无法获取排行榜,下载安装体验会更好")
                            .create()
                            .show();
                } else {
                    // Goes back to the network only when no rankings are cached or the cache is at
                    // least 180000 ms old. Otherwise the cached rankings and own rank are rendered
                    // without any request.
                    if (MainActivity.rankings.size() == 0 ||
                            System.currentTimeMillis() - MainActivity.lastTime >= cacheTimeoutMillis) {//全局变量以免过多的访问服务器
                        uploadCurrentAssets();
                    } else {
                        // On the cached path the rendering is synchronous, so the loading dialog
                        // is dismissed within this same call.
                        loadingDialog = new LoadingDialog(appContext);
                        loadingDialog.setCancelable(true);
                        loadingDialog.show();
                        rankingList = MainActivity.rankings;
                        showNextRankingPage();
                        // The own ranking is null when its fetch failed.
                        if (MainActivity.ranking != null) showMyRanking(MainActivity.ranking);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            } else {
                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }

        //初始化广告
        adNative = TapAdManager.get().createAdNative(appContext);
        //横幅广告
        loadBannerAd();

        return root;
    }

    @Override
    public void onDestroyView() {
        // messageHandler is static and outlives this view, so pending messages are dropped before
        // the binding is released.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        binding = null;
    }

    private void resetCash() {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        sharedPreferences = appContext.getSharedPreferences("cach_save", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        MyApplication.stockDb.clearAll();

        editor.putInt("cash", 200000000);
        editor.commit();
        showAntiCheatDialog();

    }

    private void applyAntiCheatRule(int cash) {

        SharedPreferences prefs = appContext.getSharedPreferences("cach_save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        if (prefs.getInt("anticheating", -1) != -1) {//如果已经进行过判定
            return;
        }
        editor = prefs.edit();
        editor.putInt("anticheating", 1);//标记已判定
        editor.commit();
        if (cash <= 60000000) {
            return;
        }
        //数据显着异常，修改现金值
        MyApplication.stockDb.clearAll();
        editor.putInt("cash", 25000000);
        editor.commit();
        showAntiCheatDialog();

    }


    public static String getPageTitle() {
        return pageTitle;
    }

    /**
     * Static accessors take the instance explicitly; the anonymous callbacks in this class use
     * them to reach instance fields.
     */
    public static Context getAppContext(NotificationsFragment instance) {
        return instance.appContext;
    }

    public static int getPendingRequestCount(NotificationsFragment instance) {
        return instance.pendingRequestCount;
    }

    /**
     * Returns the count after subtracting value, not the old count.
     */
    public static int decrementPendingRequestCount(NotificationsFragment instance, int value) {
        return instance.pendingRequestCount -= value;
    }

    public static LinearLayout getRankingContainer(NotificationsFragment instance) {
        return instance.rankingContainer;
    }

    public static LoadingDialog getLoadingDialog(NotificationsFragment instance) {
        return instance.loadingDialog;
    }

    public static List getRankingList(NotificationsFragment instance) {
        return instance.rankingList;
    }

    public static LinearLayout getBannerContainer(NotificationsFragment instance) {
        return instance.bannerContainer;
    }

    /**
     * Returns the list just assigned.
     */
    public static java.util.List setRankingList(NotificationsFragment instance, java.util.List value) {
        return instance.rankingList = value;
    }

    /**
     * Always overwritten in onCreateView with MainActivity.userObjectId before the handler reads
     * it.
     */
    public String userObjectId = "test_id_00002";
    /**
     * One handler shared by all instances of this fragment.
     */
    private static Handler messageHandler;

    /**
     * Requests one banner. On load, its view is inserted at index 0 so it appears first in the ad
     * container. Load errors and interaction events are ignored.
     */
    private void loadBannerAd() {
        final AdRequest bannerAdRequest = new AdRequest.Builder()
                .withSpaceId(0) // 横幅广告位 ID
                .build();

        adNative.loadBannerAd(bannerAdRequest, new TapAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onBannerAdLoad(TapBannerAd bannerAd) {
                bannerAd.setBannerInteractionListener(new TapBannerAd.BannerInteractionListener() {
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
                    public void onDownloadClick() {

                    }
                });
                getBannerContainer(NotificationsFragment.this).addView(bannerAd.getBannerView(), 0);
            }
        });
    }

    /**
     * Overwrites the existing "StockHoldList_v3" record with MainActivity.stockDataList and
     * today's change percent. syncStockHoldings calls it with the id of the first record found for
     * this user.
     */
    public void saveStockHoldings(String objectId) {
        LCObject stockholdlist = LCObject.createWithoutData("StockHoldList_v3", objectId);
        List<StockData> originalStockDataList = MainActivity.stockDataList;
        stockholdlist.put("stockList", originalStockDataList);
        // EveryDayAssets receives totalAssets as the freshly summed value, because this path is
        // reached only after an upload has succeeded.
        stockholdlist.put("Today_profitandloss_ratio", EveryDayAssets.getChangePercent(appContext, totalAssets));
        stockholdlist.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCObject lcObject) {
                Log.e(pageTitle, "我的票上传成功");
            }

            @Override
            public void onError(java.lang.Throwable throwable) {
                Log.e(pageTitle, "onError: 更新失败" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Replaces the "submitlog" field of an existing "submitlog_v3" record with the current local
     * log content. fetchMyRanking calls it when a record for this user already exists.
     */
    public void saveSubmitLog(String objectId) {//更新提交日志
        String logData = SubmitLogFile.getLogContent(appContext);
        LCObject stockholdlist = LCObject.createWithoutData("submitlog_v3", objectId);
        stockholdlist.put("submitlog", logData);
        stockholdlist.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCObject lcObject) {
                Log.e(pageTitle, "本队日志上传成功");
            }

            @Override
            public void onError(java.lang.Throwable throwable) {
                Log.e(pageTitle, "onError: submit更新失败" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Creates the user's first holdings record. The "myobjectId" field it writes is the key that
     * syncStockHoldings and loadHoldingsForUser query on.
     */
    public void createStockHoldings() {
        LCObject stockholdlist = new LCObject("StockHoldList_v3");
        List<StockData> data = MainActivity.stockDataList;
        stockholdlist.put("stockList", data);
        stockholdlist.put("myobjectId", MainActivity.userObjectId);
        stockholdlist.put("Today_profitandloss_ratio", EveryDayAssets.getChangePercent(appContext, totalAssets));
        stockholdlist.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCObject lcObject) {
                SharedPreferences.Editor editor;
                SharedPreferences prefs;
                // Keeps the server-assigned objectId under "datasave_objectid" in the "info"
                // preferences once the save succeeds.
                prefs = getAppContext(NotificationsFragment.this).getSharedPreferences("info", Context.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putString("datasave_objectid", lcObject.getObjectId());
                editor.commit();
                Log.e(pageTitle, "我的票上传成功");
            }

            @Override
            public void onError(java.lang.Throwable throwable) {
                Log.e(pageTitle, "onNext: 保存失败" + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * Creates the user's first log record, keyed by "myobjectId" like the holdings record, for
     * when fetchMyRanking finds none.
     */
    public void createSubmitLog() {//创建提交日志
        String logData = SubmitLogFile.getLogContent(appContext);
        LCObject submitlog = new LCObject("submitlog_v3");
        submitlog.put("submitlog", logData);
        submitlog.put("myobjectId", MainActivity.userObjectId);
        submitlog.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LCObject lcObject) {
                Log.e(pageTitle, "本地断点续提交，上传成功");
            }

            @Override
            public void onError(java.lang.Throwable throwable) {
                Log.e(pageTitle, "onNext: submit保存失败" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // 上传资产
    public void uploadTotalAssets(BigInteger totalAssets) {
        // The statistic API takes a double, so exactness is lost once the sum passes 2^53
        // thousandths. On success the leaderboard is refetched so it includes the new value; on
        // failure the loading dialog is closed and the user is told to re-enter.
        Map<String, Double> updateStats = new HashMap<>();
        updateStats.put("totalAssets_v3", totalAssets.doubleValue());
        LCLeaderboard.updateStatistic(TDSUser.currentUser(), updateStats)
                .subscribe(new Observer<LCStatisticResult>() {
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    public void onNext(@NonNull LCStatisticResult statisticResult) {
                        // 更新成功
                        fetchRankingList();
                    }

                    public void onError(@NonNull Throwable throwable) {
                        // 更新失败
                        Log.e(pageTitle, "更新TapTap排行榜，onError: " + throwable);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        MessageDialog.show("异常", "登录状态异常，请重新进入游戏", "好的");
                    }

                    public void onComplete() {

                    }
                });


    }

    /**
     * Entry point from onCreateView for a fresh leaderboard; it simply starts the quote refresh.
     */
    public void uploadCurrentAssets() {

        refreshStockQuotes();
    }

    // 更新股票报价
    public void refreshStockQuotes() {
        // This dialog stays open across all the asynchronous requests. It is closed by
        // fetchRankingList's success or by an upload failure.
        loadingDialog = new LoadingDialog(appContext);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        int i;
        // Walks by index so an element can be removed mid-loop; i-- makes the next pass revisit
        // the slot the removal shifted into.
        for (i = 0; i < stockList.size(); i++) {//按下标遍历，便于在遍历中删除
            StockData stock = stockList.get(i);
            int data;
            // Maps a prefix found anywhere in the ID (contains, not startsWith) to the reply code
            // the handler parses by. IDs matching no prefix use 1.
            if (stock.ID.contains("sh"))
                data = 1;
            else if (stock.ID.contains("sz"))
                data = 3;
            else if (stock.ID.contains("hk"))
                data = 5;
            else if (stock.ID.contains("zj"))
                data = 101;
            else data = 1;
            // Stocks whose code lookup returns "" are dropped before counting, so they never owe a
            // reply to pendingRequestCount.
            if (MainActivity.findValueByCode(stock.ID, data).equals("")) {
                stockList.remove(stock);
                i--;//如果删除了就需要减一，下次就不会跳过
            }
        }
        // Set before any request goes out, so the count the replies subtract from already covers
        // every request.
        pendingRequestCount = stockList.size();
        int requestNumber = 1;//第几次请求股票的
        if (pendingRequestCount != 0) {//不立刻计算资产，等待网络结果
            // Cleared so a repeated refresh does not add quotes on top of the previous total.
            totalAssets = new BigInteger("0");
            for (StockData stock : stockList) {
                Log.e(pageTitle, "getRankingData: 请求i：" + requestNumber++);
                if (stock.ID.contains("sh"))
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stock.ID, messageHandler, "string");
                else if (stock.ID.contains("sz"))
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stock.ID, messageHandler, "string_sz");
                else if (stock.ID.contains("hk"))
                    StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stock.ID, messageHandler, "string_hk");
                else if (stock.ID.contains("zj")) {
                    while (MainActivity.remoteList.size() <= 0) ;
                    // Custom-board prices go through selfStockOperator, and the handler's code 101
                    // branch adds them into the same total.
                    fetchSelfStockData(stock);
                }
            }
        } else {// 若没有持有股票/没有数据，则直接仅根据现金更新TapTap排行榜
            // With nothing left to request, cash is added and uploaded at once instead of waiting
            // for replies.
            BigInteger cash = CashOperator.getCash(appContext);
            totalAssets = totalAssets.add(cash);
            // 更新TapTap排行榜
            uploadTotalAssets(totalAssets);
        }
    }

    /**
     * Fetches another player's holdings record by "myobjectId" and shows the first match. A toast
     * appears when none exists; query errors are ignored.
     */
    public void loadHoldingsForUser(String objectId, Rank_list_Card list_card) {
        //前往服务器下载该用户持仓
        LCQuery<LCObject> query = new LCQuery<>("StockHoldList_v3");
        query.whereEqualTo("myobjectId", objectId);
        query.findInBackground().subscribe(
                new Observer<List<LCObject>>() {
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onNext(List<LCObject> list) {
                        if (list != null && list.size() != 0)
                            showUserHoldings(list_card, list.get(0));
                        else
                            Toast.makeText(getContext(), "他没有上传", Toast.LENGTH_SHORT).show();
                    }

                    public void onError(Throwable throwable) {

                    }

                    public void onComplete() {

                    }
                });
    }

    /**
     * Upserts the user's holdings record: it updates the first record matching this user's id, or
     * creates one when none is found.
     */
    public void syncStockHoldings() {
        LCQuery<LCObject> query = new LCQuery<>("StockHoldList_v3");
        query.whereEqualTo("myobjectId", MainActivity.userObjectId);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {

            }

            public void onNext(List<LCObject> list) {
                if (list != null && list.size() != 0) {
                    Log.e(pageTitle, "还没到1003啊啊啊啊啊");
                    // 获取到 versionText 对应的对象
                    // 使用 id 更新记录
                    String id = list.get(0).getObjectId();
                    saveStockHoldings(id);
                } else {
                    Log.e(pageTitle, "这已经1005啦啊啊啊啊");
                    createStockHoldings();
                }
            }

            public void onError(Throwable throwable) {

            }

            public void onComplete() {

            }
        });
    }

    // 查询自定义板块股票报价
    public void fetchSelfStockData(StockData stockData) {
        // Passes the shared handler, so the price reply for this stock reaches the fragment
        // through the same message queue as the exchange quotes.
        selfStockOperator selfStockOperator = new selfStockOperator(messageHandler);
        selfStockOperator.queryStockPrice(stockData);
    }

    /**
     * Renders up to one page of rankingList starting at rankingOffset. It returns at once when the
     * list is absent or fully shown, so repeated bottom-of-scroll events are harmless.
     */
    public void showNextRankingPage() {

        int PAGE_SIZE = 14;
        // rankingList is null until the leaderboard fetch has answered.
        if (rankingList == null || rankingOffset >= rankingList.size()) {
            return;
        }
        // For example, with 30 rankings and offset 14, indices 14 to 27 are rendered. The next
        // call renders 28 and 29, and after that offset 42 ≥ 30 returns early.
        for (int i = rankingOffset; i < rankingOffset + PAGE_SIZE && i < rankingList.size(); i++) {
            LCRanking ranking = rankingList.get(i);
            if (appContext == null) {
                return;
            }

            Rank_list_Card card = new Rank_list_Card(appContext);
            // Compares the ranked user's objectId with the logged-in id to show "我" instead of the
            // nickname.
            String name = ranking.getUser().getObjectId().equals(MainActivity.userObjectId) ? "我" : (String) ranking.getUser().get("nickname");
            card.setTextView_username(name);
            // Rankings are zero-based, so one is added to get the displayed position.
            card.setTextView_userrank(ranking.getRank() + 1);
            double score = ranking.getStatisticValue();
            // Scores are in thousandths. Below 1e8 the score is divided by 1000 (12,345,678
            // becomes 12345.678). Each higher tier divides by another factor of 10^4 and adds a
            // larger unit suffix, so 250,000,000 / 1e7 becomes "25万".
            if (score < 100000000) {
                card.setTextView_assets(String.valueOf(score / 1000));
            } else if (score < 1000000000000L) {
                card.setTextView_assets(String.valueOf(Math.round(score / 10000000)) + "万");
            } else if (score < 10000000000000000L) {
                card.setTextView_assets(String.valueOf(Math.round(score / 100000000000L)) + "亿");
            } else if (score < 1E20) {
                card.setTextView_assets(String.valueOf(Math.round(score / 1000000000000000L)) + "兆");
            } else if (score < 1E24) {
                card.setTextView_assets(String.valueOf(Math.round(score / 1E19)) + "京");
            } else if (score < 1E28) {
                card.setTextView_assets(String.valueOf(Math.round(score / 1E23)) + "垓");
            } else {
                card.setTextView_assets("不计其数");
            }


            // A handler per card, so the avatar bitmap that arrives as code 201 is set on the card
            // it was requested for.
            Handler hd = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 201) {
                        Bitmap bmp = (Bitmap) msg.obj;
                        card.setImageView_userimage(bmp);
                    }
                }
            };
            // 下载头像
            StockdetailsActivity.fetchUrl(ranking.getUser().get("avatar").toString(), hd, "userhead");
            boolean cacheAvailable = false;
            // Iterates backwards so remove(j) cannot shift an entry that has not yet been visited.
            // Entries older than 180000 ms are purged along the way.
            for (int j = MainActivity.jsonList.size()-1; j >= 0; j--) {//查找已缓存的持仓数据，同时删除过期缓存
                try {
                    if (System.currentTimeMillis() - (Long) MainActivity.jsonList.get(j).get("LastinfoTime") > cacheTimeoutMillis) {
                        MainActivity.jsonList.remove(j);
                        continue;
                    }
                    LCObject lcObject = (LCObject) MainActivity.jsonList.get(j).get("LCObject");
                    // A cached record for this user fills in the daily change and makes a click
                    // open the holdings from the cache. Unlike showUserHoldings, the record's date
                    // is not checked here.
                    if (lcObject.get("myobjectId").equals(ranking.getUser().getObjectId())) {
                        cacheAvailable = true;
                        if (lcObject.get("Today_profitandloss_ratio") != null) {
                            String bonus = lcObject.get("Today_profitandloss_ratio").toString() + "%";
                            card.setTextView_upanddown(bonus);
                        }
                        card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUserHoldings(card, lcObject);
                            }
                        });
                    }
                } catch (JSONException ignored) {

                }
            }
            // Without a cached record, nothing is fetched until the card is tapped.
            if (!cacheAvailable) {//没有缓存时，点击后再查询
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        //查询服务器
                        loadHoldingsForUser(ranking.getUser().getObjectId(), card);
                    }
                });
            }

            rankingContainer.addView(card);
        }

        // Advances by a full page even when fewer cards were drawn; the size check at the top
        // stops the next call.
        rankingOffset += PAGE_SIZE;
    }

    // 显示我的排名
    public void showMyRanking(LCRanking ranking) {
        // Achievements are checked against the one-based rank. Assets use two tiers with a
        // threshold of 1e10 thousandths: 20,000,000,000 / 1e7 is shown as "2000万".
        AchievementOperator.checkRankAchievements(ranking.getRank() + 1);
        myRankText.setText(String.valueOf(ranking.getRank() + 1));
        String name = ranking.getUser().getObjectId().equals(MainActivity.userObjectId) ? "我" : (String) ranking.getUser().get("nickname");
        myNameText.setText(name);
        double score = ranking.getStatisticValue();
        if (score < 10000000000L) {
            myAssetsText.setText(String.valueOf(score / 1000));
        } else {
            myAssetsText.setText(String.valueOf(Math.round(score / 10000000)) + "万");
        }
    }

    // 填充榜单所需数据结构
    public void fetchRankingList() {
        // Requests positions 0 to 50 with the nickname and avatar that showNextRankingPage reads.
        // On success the result is cached with a timestamp, the own rank is fetched, the first
        // page is drawn and the loading dialog is closed.
        LCLeaderboard leaderboard = LCLeaderboard.createWithoutData("totalAssets_v3"); // 总资产
        List<String> userKeys = new ArrayList<>();
        userKeys.add("nickname");
        userKeys.add("avatar");
        leaderboard.getResults(0, 50, userKeys, null)
                .subscribe(new Observer<LCLeaderboardResult>() {
                    public void onSubscribe(Disposable disposable) {
                    }

                    public void onNext(LCLeaderboardResult rankings) {
                        rankingList = rankings.getResults();
                        MainActivity.rankings = getRankingList(NotificationsFragment.this);
                        MainActivity.lastTime = System.currentTimeMillis();
                        fetchMyRanking();
                        // 填充榜单
                        showNextRankingPage();

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void onError(Throwable throwable) {
                        Log.e(pageTitle, "获取TapTap排行榜onError: " + throwable.getLocalizedMessage());

                    }

                    public void onComplete() {

                    }
                });
    }

    public void fetchMyRanking() {
        // 加载我的排名
        LCLeaderboard leaderboard = LCLeaderboard.createWithoutData("totalAssets_v3"); // 总资产
        List<String> userKeys = new ArrayList<>();
        userKeys.add("nickname");
        // Asks for results around the current user and uses the first entry as the user's own
        // ranking, which is also cached in MainActivity.ranking.
        leaderboard.getAroundResults(TDSUser.currentUser().getObjectId(), 0, 1, userKeys, null)
                .subscribe(new Observer<LCLeaderboardResult>() {
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    public void onNext(@NonNull LCLeaderboardResult lcLeaderboardResult) {
                        LCRanking ranking = lcLeaderboardResult.getResults().get(0);
                        MainActivity.ranking = ranking;
                        showMyRanking(ranking);
                        // Only a player inside the fetched top 50 syncs holdings and the submit
                        // log, so other players can open their records from the list. The log
                        // follows the same update-first-else-create pattern as syncStockHoldings.
                        if (ranking.getRank() + 1 <= 50) {
                            syncStockHoldings();
                            LCQuery<LCObject> query = new LCQuery<>("submitlog_v3");
                            query.whereEqualTo("myobjectId", MainActivity.userObjectId);
                            query.findInBackground().subscribe(new Observer<List<LCObject>>() {
                                public void onSubscribe(Disposable disposable) {

                                }

                                public void onNext(List<LCObject> list) {
                                    if (list != null && list.size() != 0) {
                                        // 获取到 versionText 对应的对象
                                        // 使用 id 更新记录
                                        Log.e(pageTitle, "本地日志保存");
                                        String id = list.get(0).getObjectId();
                                        saveSubmitLog(id);
                                    } else {
                                        Log.e(pageTitle, "本地日志创建");
                                        createSubmitLog();

                                    }
                                }

                                public void onError(Throwable throwable) {

                                }

                                public void onComplete() {

                                }
                            });
                        }
                    }

                    public void onError(@NonNull Throwable throwable) {
                    }

                    public void onComplete() {

                    }
                });
    }

    // 数据异常提示
    public void showAntiCheatDialog() {
        // A one-element array lets the anonymous listener refer to the dialog it is attached to.
        // After it is shown, its width is set to 80% of the display width.
        final MyDialog[] dialog = {new MyDialog(getContext())};
        dialog[0].setClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                // 用户点击了确定按钮
                dialog[0].dismiss();
            }

            @Override
            public void onNegativeClick() {
                // 用户点击了取消按钮
                dialog[0].dismiss();
            }

        }).show(); // 创建并显示对话框
        dialog[0].showExitPrompt("由于您的数据情况极为异常，为了一定的平衡性，已强制修改，对此我很抱歉");
        dialog[0].policyLink.setVisibility(View.GONE);
        // 获取屏幕的宽度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // 创建对话框的布局参数
        WindowManager.LayoutParams layoutParams = dialog[0].getWindow().getAttributes();
        // 设置对话框的宽度为屏幕宽度的 80%
        layoutParams.width = (int) (display.getWidth() * 0.8);
        // 将布局参数应用到对话框
        dialog[0].getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a player's holdings. The daily change is set only when the record's update day,
     * formatted as dd/MM/yyyy, equals MainActivity.getTodayDate().
     */
    public void showUserHoldings(Rank_list_Card list_card, LCObject lcObject) {
        Date updatedAt = lcObject.getUpdatedAt();
        // 格式化服务器日期
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String updatedAtServer = sdf.format(updatedAt);
        //更新日期与今天相同时才显示用户的日盈亏
        if (lcObject.get("Today_profitandloss_ratio") != null && updatedAtServer.equals(MainActivity.getTodayDate())) {
            String string = lcObject.get("Today_profitandloss_ratio").toString() + "%";
            list_card.setTextView_upanddown(string);

        }
        List<StockData> stockList = lcObject.getList("stockList");
        // Posts code 11 to the shared handler, which opens the holdings dialog instead of this
        // method creating it directly.
        Message msg = new Message();
        msg.obj = stockList;
        msg.what = 11;
        messageHandler.sendMessage(msg);
        // 修改缓存
        JSONObject cacheEntry = new JSONObject();
        try {
            cacheEntry.put("LCObject", lcObject);
            cacheEntry.put("LastinfoTime", System.currentTimeMillis());
            MainActivity.jsonList.add(cacheEntry);
        } catch (Exception ignore) {
        }

    }
}
