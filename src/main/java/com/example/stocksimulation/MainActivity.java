/*
 * Hosts the bottom-navigation screen and holds static state shared with the rest of the app: the
 * code-to-name stock lists, the remote stock list and the message handler. onCreate first creates
 * the lists and sets the layout. It then builds messageHandler, which takes remote-list (102),
 * notice (201) and blacklist (301) results. When online it starts the notice query, a once-a-day
 * blacklist query and achievement setup. A background thread fills the lists from asset files. On
 * first launch under the period_v3 flag, saved progress is reset. Static helpers keep a daily
 * submit count in SharedPreferences, check the network and look up names by code.
 */
package com.example.stocksimulation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.stocksimulation.databinding.ActivityMainBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.tapsdk.lc.LCRanking;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class MainActivity extends AppCompatActivity
{
    public static String tag="MainActivity页面：";
    public static String userObjectId;
    public static String nickname;
    public static String avatarUrl;
    public static String titleText;
    public static String codeText;
    public static boolean detailsOpen;
    // volatile: HomeFragment waits for these lists in busy loops on other threads
    public static volatile List<String[]> shanghaiStocks;//沪股、深股、港股里都装的是二级数组，只存了编码和名称
    public static volatile List<String[]> shenzhenIndices;
    public static volatile List<String[]> hongKongIndices;
    /**
     * findValueByCode searches this list for any type other than 1, 3 or 5. The handler replaces
     * the reference instead of changing the list in place, so volatile makes the whole new list
     * visible to other threads at once.
     */
    public static volatile List<String[]> remoteList;//由消息102更新的股票list
    public static List<LCRanking> rankings;
    public static LCRanking ranking;
    public static long lastTime;
    public static List<StockData> stockDataList;
    public static BigInteger amount;
    public static List<JSONObject> jsonList;
    /**
     * Created with the no-argument Handler constructor inside onCreate, so it is bound to the main
     * thread's Looper and its handleMessage always runs on the main thread.
     */
    public static Handler messageHandler;
    public static float cachedValue = -1;
    private static final int requestCode = 1;
    private ActivityMainBinding binding;

    /**
     * Registers the achievement SDK callbacks. It is called only from onCreate, right after
     * TapAchievement.initData(), and only when the network is available. A status update leads to
     * fetchAllAchievementList only when there is no exception and the bean is non-null.
     */
    private void registerAchievementCallback() {
        com.tds.achievement.TapAchievement.registerCallback(new com.tds.achievement.AchievementCallback() {
            @Override
            public void onAchievementSDKInitSuccess() {
                // 在这里，"成就"模块初始化成功
            }

            @Override
            public void onAchievementSDKInitFail(com.tds.achievement.AchievementException e) {
                // 在这里，"成就"模块初始化失败
                MessageDialog.show("错误", "“成就”模块初始化失败，点击重试，多次失败建议重新启动游戏", "重试").setCancelable(false).setOkButton(new com.kongzue.dialogx.interfaces.OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        return false;
                    }
                });
            }

            @Override
            public void onAchievementStatusUpdate(com.tds.achievement.TapAchievementBean achievement, com.tds.achievement.AchievementException exception) {
                // 服务端状态发生变化之后，SDK 会通知客户端该信息，客户端可以根据该信息对成就状态进行强制同步
                if (null != exception) {
                    // 获取信息失败
                    return;
                }
                if (null == achievement) {
                    // 当前没有成就状态缓存，不需要同步
                    return;
                }
                com.tds.achievement.TapAchievement.fetchAllAchievementList(new com.tds.achievement.GetAchievementListCallBack() {
                    @Override
                    public void onGetAchievementList(java.util.List<com.tds.achievement.TapAchievementBean> achievementList, com.tds.achievement.AchievementException exception) {
                    }
                });
            }
        });
    }
    /**
     * Scans the list chosen by type for the first entry whose element 0 equals code and returns
     * its element 1, the name. It returns "" when nothing matches. Index entries carry the "sh",
     * "sz" or "hk" prefix added by the loaders. The entries that loadShenzhenStocks adds to
     * shanghaiStocks have no prefix, so type 1 searches both kinds. Loading runs on a background
     * thread, so a lookup made before it finishes can return "" for a code that is in the asset.
     */
    public static String findValueByCode(String code,int type) {
        //type的值：1、沪指数，3、深指数，5、港指数，其余为远程存取的list
        List<String[]> list;
        if (type==1){
            list=shanghaiStocks;
        } else if (type==3) {
            list=shenzhenIndices;
        } else if (type==5) {
            list=hongKongIndices;
        } else {
            list=remoteList;
        }
        for (int i=0;i<list.size();i++) {
            if (list.get(i)[0].equals(code)) {
                return list.get(i)[1];
            }
        }
        return "";
    }
    /**
     * Formats the current time in the device's default time zone. The result serves as a day key:
     * two calls give equal strings only on the same calendar day.
     */
    public static String getTodayDate() {
        // 创建一个 SimpleDateFormat 对象，指定日期格式为 日/月/年
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // 创建一个当前日期的 Date 对象
        Date currentDate = new Date();

        // 使用 SimpleDateFormat 格式化当前日期
        return sdf.format(currentDate);
    }

    // 获取提交限制
    public static int getSubmitLimit(Context context) {
        // Keeps a daily count in the "submit_limit" prefs. If the stored date is missing ("") or
        // differs from today, the count is reset to 10, today's date is stored and 10 is returned.
        // Otherwise the stored count is returned, which is -1 only if a date exists without a
        // count.
        SharedPreferences sharedPreferences = context.getSharedPreferences("submit_limit", Context.MODE_PRIVATE);
        //利用日期检验：当下的日期和保存的日期是不是同一天
        String savedDate = sharedPreferences.getString("submitlimit_date", "");
        String currentDate =getTodayDate();

        if (savedDate.equals(currentDate)) {
        // 如果是同一天，返回保存的次数
            return sharedPreferences.getInt("submitlimit", -1);
        } else {
        // 如果不是同一天，重置次数为10，并更新日期
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("submitlimit", 10);
            editor.putString("submitlimit_date", currentDate);
            // commit writes synchronously, so the reset is on disk before 10 is returned.
            editor.commit();
            return 10;
        }
    }
    // 调用方法获取网络状态
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only for a non-null context with an active network that reports itself
        // available. A null context or no active network gives false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    // 设置提交限制
    public static void setSubmitLimit(Context context, int limit) {
        // Writes only the count, not the date. If getSubmitLimit has not stored today's date
        // first, the next getSubmitLimit call still resets the count to 10.
        SharedPreferences sharedPreferences = context.getSharedPreferences("submit_limit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("submitlimit", limit);
        editor.commit();
    }
    public static void showAlert(Context context,String title, String message) {
        // Builds and shows a dialog with a title and message but no buttons. The builder's default
        // leaves it cancelable, so back or an outside tap closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .create()
                .show();
    }
    /**
     * The text comes back as one string with line breaks removed. Records are split on the
     * full-width "。" and fields on commas, so a record "X,Y" becomes {"hkX", "Y"}. Only this file
     * uses that record separator.
     */
    public void loadHkIndices() {
        String text = readAssetText(this, "港指.txt");
        String[] separatedArr = text.split("。");//间隔符
        for (int i=0;i<separatedArr.length;i++) {
            String[] splitArr = separatedArr[i].split(",");
            hongKongIndices.add(new String[]{"hk" + splitArr[0], splitArr[1]});
        }
    }
    /**
     * Same parsing with "." as the record separator. It is escaped because split takes a regex,
     * and a bare dot would match every character and leave no records. Each code gets the "sh"
     * prefix.
     */
    public void loadShIndices() {
        String text = readAssetText(this, "沪指.txt");
        String[] separatedArr = text.split("\\.");
        for (int i=0;i<separatedArr.length;i++) {
            String[] splitArr = separatedArr[i].split(",");
            shanghaiStocks.add(new String[]{"sh" + splitArr[0], splitArr[1]});
        }
    }
    /**
     * Same parsing as loadShIndices with the "sz" prefix, filling shenzhenIndices.
     */
    public void loadSzIndices() {
        String text = readAssetText(this, "深指.txt");
        String[] separatedArr = text.split("\\.");
        for (int i=0;i<separatedArr.length;i++) {
            String[] splitArr = separatedArr[i].split(",");
            shenzhenIndices.add(new String[]{"sz" + splitArr[0], splitArr[1]});
        }
    }
    /**
     * Stores codes exactly as they appear in the file, with no prefix added, and appends them to
     * shanghaiStocks after the sh indices.
     */
    public void loadShenzhenStocks() {
        String text = readAssetText(this, "沪深.txt");
        String[] separatedArr = text.split("\\.");
        for (int i=0;i<separatedArr.length;i++) {
            String[] splitArr = separatedArr[i].split(",");
            shanghaiStocks.add(new String[]{splitArr[0], splitArr[1]});
        }
    }
    /**
     * Joins all lines of the asset with no separator, so a record broken across lines comes out
     * joined. Decoding uses the platform default charset, which is UTF-8 on Android. If opening or
     * reading throws, the stack trace is printed and null is returned.
     */
    public String readAssetText(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources()
                    .getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream it wraps, on both the success and
            // failure paths.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    public void refreshPlaceholder() {
    }

    /**
     * Hands control to TapUpdate.updateGame. If the user cancels, the noticeId key is removed from
     * the "noticeid" prefs, so the 201 handler does not treat that notice as seen when it arrives
     * again. The activity is then finished.
     */
    public void startUpdate(final String noticeId) {
        TapUpdate.updateGame(this, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                try {
                    SharedPreferences sp = getSharedPreferences("noticeid", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(noticeId);
                    editor.commit();
                } catch (Exception e) {
                }
                finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments that setContentView creates start reading these lists at once, so they
        // are set up first.
        shanghaiStocks = new ArrayList<>();
        shenzhenIndices = new ArrayList<>();
        hongKongIndices = new ArrayList();
        remoteList = new ArrayList<>();
        rankings = new ArrayList();
        // Every onCreate replaces these lists and resets lastTime, so recreating the activity
        // discards what was loaded before.
        lastTime = 0l;
        stockDataList = new ArrayList<>();
        jsonList=new ArrayList<>();
        //上面初始化几个静态变量。
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        //数据库连接
        SQLiteStudioService.instance().start(this);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_mine, R.id.navigation_dashboard, R.id.navigation_list)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupWithNavController(binding.navView, navController);
        // Handles messages posted by background queries. 102 replaces remoteList, 201 shows a
        // notice dialog and 301 stores the blacklist result. Any exception is caught and dropped,
        // so a malformed message cannot throw out of handleMessage on the main thread.
        messageHandler=new Handler(){
            @Override
            public void handleMessage(Message message){
                try {
                    super.handleMessage(message);
                    int mode=message.what;
                    //远程加载的股票list的mode是102
                    if (mode==102){
                        // Unchecked cast: obj must be a List<String[]> of {code, name}. Anything
                        // else throws ClassCastException, which is caught below, and remoteList
                        // keeps its old value.
                        remoteList= (List<String[]>) message.obj;
                    }
                    else if (mode==201){
                        //公告加更新 201：
                        //获得SharedPreferences
                        SharedPreferences sharedPreferences = getSharedPreferences("noticeid", Context.MODE_PRIVATE);
                        // The notice id is also the prefs key, and a stored value above 0 marks
                        // the notice as seen. For example, id 7 is checked under the key "7".
                        String noticeid=String.valueOf(message.getData().getInt("id"));
                        //如果是已经看过的公告和新版本提醒，不再弹
                        if (sharedPreferences.getInt(noticeid,0)>0){
                            return;
                        }
                        // -1 comes back only when the key is absent, so havenew keeps the first
                        // notice id recorded. parseInt cannot fail here because noticeid was made
                        // from an int.
                        int notice_id=sharedPreferences.getInt("havenew", -1);
                        //havenew尚未记录时，存入当前公告的id
                        if (notice_id==-1){
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putInt("havenew",Integer.parseInt(noticeid));
                            editor.commit();
                        }
                        String notice=message.getData().getString("notice");
                        boolean forceupdate=message.getData().getBoolean("forceupdate");
                        // new_versioncode stays 0 unless forceupdate is set. finalNew_versioncode
                        // copies it because the listener below can capture only effectively final
                        // locals.
                        int new_versioncode=0;
                        if (forceupdate){
                            new_versioncode=message.getData().getInt("new_versioncode");
                        }
                        int finalNew_versioncode = new_versioncode;

                        MessageDialog.show("公告", notice, "确定", "取消")
                                .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog dialog, View v) {
                                        if (forceupdate){
                                            //如果 forceupdate，确定事实上是执行"跳转更新"了
                                            int versioncode=1;
                                            try{
                                                // versioncode stays 1 if the package lookup fails.
                                                // With 5 installed and 6 offered, the update starts.
                                                // With 6 installed and 6 offered, the notice is
                                                // marked seen and a tip is shown.
                                                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                                versioncode=packageInfo.versionCode;
                                            }
                                            catch (Exception e){

                                            }

                                            if (versioncode < finalNew_versioncode){
                                                //只有当前版本低于新版本号时才去更新
                                                startUpdate(noticeid);
                                            }
                                            else {
                                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                                editor.putInt(noticeid,1);
                                                editor.commit();
                                                PopTip.show("已经是新版本了");
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog dialog,View v) {
                                        // On a force-update notice, Cancel closes the activity
                                        // instead of only the dialog.
                                        if (forceupdate){
                                            finish();
                                        }
                                        return false;
                                    }
                                }).setCancelable(false);
                        // A plain notice is marked seen as soon as it is shown, so it appears
                        // once. A force-update notice is marked only on the OK path when the
                        // installed version is current, so until then it is shown again whenever a
                        // 201 for the same id arrives.
                        if (!forceupdate){
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putInt(noticeid,1);
                            editor.commit();
                        }
                    }

                    //序号是301的消息是黑名单查询结果
                    else if (mode==301){
                        // getInt returns 0 when the bundle has no "isblack" key, and that 0 is
                        // stored as the result.
                        int result=message.getData().getInt("isblack");
                        //存放标准时间的SP
                        SharedPreferences sp = getSharedPreferences("dayonce", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("getblacklist_res", result);
                        editor.commit();
                    }
                }
                catch(Exception e){
                }
            }
        };

        CashOperator.initializeCash(this);
        // Offline, the notice query, blacklist query, visible-stock query and achievement setup
        // are all skipped for this launch.
        boolean isnetwork = isNetworkAvailable(this);
        if (isnetwork) {
            NoticeQuery.queryLatestNotice(messageHandler);
            //黑名单查询：存放标准时间的SP
            SharedPreferences spdate = getSharedPreferences("dayonce", Context.MODE_PRIVATE);
            String savedDate = spdate.getString("getblacklist", "");
            String currentDate = getTodayDate();
            //如果没有记录或者本地数值非当天才执行查询
            if (!savedDate.equals(currentDate)) {
                NoticeQuery.checkBlacklist(messageHandler);
                SharedPreferences.Editor editor = spdate.edit();
                editor.putString("getblacklist", getTodayDate());
                editor.commit();
            }
            //可见自建股列表，行情页的自选 Tab 等待它；102 不带列表，交给一个不改 remoteList 的 Handler
            new selfStockOperator(new Handler()).queryVisibleStocks();
            //初始化和登陆成就：
            com.tds.achievement.TapAchievement.initData();
            registerAchievementCallback();
        }

        //启动一个线程，本地文本读取上证指数和深证指数的列表
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //读取上、深指数代码和中文名称
                    loadShIndices();
                    loadSzIndices();
                    loadHkIndices();
                    loadShenzhenStocks();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        SharedPreferences sp_special_str = getSharedPreferences("special_str", Context.MODE_PRIVATE);
        // The reset below writes cash of 200000000 and clears stock data, the submit log, today's
        // assets and lotto data. The flag is committed only afterwards, so if a step throws first,
        // the reset runs again on the next launch.
        int period=sp_special_str.getInt("period_v3",0);
        if (period==0){
            //period_v3是s3赛季，0代表s3新赛季首次使用
            CashOperator.saveCash(this, new BigInteger("200000000"));
            MyApplication.stockDb.clearAll();
            SubmitLogFile.deleteLogFile(this);
            EveryDayAssets.clearToday(this);
            MyApplication.lottoDb.deleteAll();
            SharedPreferences.Editor editor=sp_special_str.edit();
            editor.putInt("period_v3",1);
            //修改开关
            editor.commit();
            MessageDialog.show("S3新赛季","8月16日已开启S3新赛季，数据重置、排行榜重置，又迎来了一次冲击排行榜和成为大户的机会！","开始！");
        }
    }
}
