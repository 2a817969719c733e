/*
 * Shows a paged list of stock cards for one of four markets, built from static lists on
 * MainActivity whose rows give an ID at index 0 and a name at index 1. Each load method waits
 * until its market's list has rows, then posts a page message to messageHandler. On the main
 * thread, the handler appends up to pageSize cards starting at loadOffset, and clears the list
 * first when the offset is 0. Tab taps and reaching the bottom of the scroll view trigger these
 * loads, and currentMarket and loadOffset are the state they share. Every two seconds a
 * self-reposting Runnable calls refreshQuotes, which requests quotes for the visible cards with
 * messageHandler as the reply target; the handler then rewrites the change percentage on matching
 * cards.
 */
package com.example.stocksimulation.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.stocksimulation.MainActivity;
import com.example.stocksimulation.R;
import com.example.stocksimulation.SearchActivity;
import com.example.stocksimulation.SmartScrollView;
import com.example.stocksimulation.Stock_list_Card;
import com.example.stocksimulation.StockdetailsActivity;
import com.example.stocksimulation.StockselfdetailsActivity;
import com.example.stocksimulation.databinding.FragmentHomeBinding;

/**
 * 首页行情列表页面，负责沪/深/港/自选四个市场的切换和分页加载。
 */
public class HomeFragment extends Fragment {

    /** 支持滚动事件监听的自定义 ScrollView。 */
    private SmartScrollView scrollView;

    /**
     * Created in onCreateView and set to null in onDestroyView; the view fields below are read
     * from it once, during onCreateView.
     */
    private FragmentHomeBinding binding;
    /** 行情卡片容器，根据当前分页追加内容。 */
    private LinearLayout stockListLayout;
    /** 页面标签文本。 */
    private String pageTitle = "股票列表页面：";
    private LinearLayout placeholderLayout;
    /** 搜索栏，点击后跳转到 SearchActivity。 */
    private LinearLayout searchLayout;
    /** 当前分页游标，切换市场时重置为 0。 */
    private int loadOffset = 0;
    /** 每次向列表中追加的卡片数量（“一页”）。 */
    private final int pageSize = 20;
    /** 接收行情结果和分页加载消息的 Handler。 */
    private Handler messageHandler;
    /** 刷新行情使用的 Handler。 */
    private Handler refreshHandler;
    /** 定时刷新行情的 Runnable。 */
    private Runnable refreshRunnable;
    /** 行情刷新周期：2 秒。 */
    private static final int RELOAD_DELAY_MS = 2000;
    /** 市场标识：上证。 */
    private static final String MARKET_SH = "sh";
    /** 市场标识：深证。 */
    private static final String MARKET_SZ = "sz";
    /** 市场标识：港股。 */
    private static final String MARKET_HK = "hk";
    /** 市场标识：自选。 */
    private static final String MARKET_ZJ = "zj";
    /** 当前选中的市场，值为 MARKET_* 常量。 */
    private String currentMarket = MARKET_SH;

    /** 上证 tab 容器。 */
    private LinearLayout shTab;
    /** 深证 tab 容器。 */
    private LinearLayout szTab;
    /** 港股 tab 容器。 */
    private LinearLayout hkTab;
    /** 自选 tab 容器。 */
    private LinearLayout zjTab;

    private HomeViewModel homeViewModel;

    /**
     * 加载港股下一页到列表，数据未就绪前忙等待并阻塞调用线程。
     */
    public void loadHkStocks() {
        // 等待数据加载
        while (MainActivity.hongKongIndices.size() <= 0) { }
        // 然后更新 UI
        Message message = new Message();
        // Code 13 picks the Hong Kong branch in messageHandler; 11, 12 and 14 pick Shanghai,
        // Shenzhen and the watchlist.
        message.what = 13;
        // The message is handled on the thread that created messageHandler in onCreateView, so
        // cards are built there even when this method is called from the loader thread.
        messageHandler.sendMessage(message);
    }

    /**
     * 加载上证下一页到列表，数据未就绪前忙等待并阻塞调用线程。
     */
    public void loadShStocks() {
        // Passes straight through when shanghaiStocks already has rows; otherwise it spins on the
        // caller's thread, which for a tab tap is the main thread.
        while (MainActivity.shanghaiStocks.size() <= 0) { }
        Message message = new Message();
        message.what = 11;
        messageHandler.sendMessage(message);
    }

    /**
     * 加载深证下一页到列表，数据未就绪前忙等待并阻塞调用线程。
     */
    public void loadSzStocks() {
        // Same wait and hand-off as loadShStocks, keyed on shenzhenIndices and code 12.
        while (MainActivity.shenzhenIndices.size() <= 0) { }
        Message message = new Message();
        message.what = 12;
        messageHandler.sendMessage(message);
    }

    /**
     * 加载自选下一页到列表，数据未就绪前忙等待并阻塞调用线程。
     */
    public void loadZjStocks() {
        // Waits on remoteList; the watchlist tab skips calling this when remoteList is empty,
        // while onReachBottom calls it whenever the watchlist is selected.
        while (MainActivity.remoteList.size() <= 0) { new StringBuilder().append("LoadCard_zj: ").append(MainActivity.remoteList.size()); }
        Message message = new Message();
        message.what = 14;
        messageHandler.sendMessage(message);
    }

    /**
     * Inflates the layout, wires the tab, search and scroll listeners, creates both handlers, then
     * starts the first Shanghai page on a worker thread and schedules the first refresh;
     * messageHandler must exist before that thread posts to it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // 创建ViewModel
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // 获取页面元素
        scrollView = binding.scrollViewList;
        // stockListLayout is the single container that page messages fill and that refreshQuotes
        // and quote replies scan.
        stockListLayout = binding.layoutStocklist;
        searchLayout = binding.linearLayoutSearch;
        shTab = binding.linearLayoutSh;
        szTab = binding.linearLayoutSz;
        hkTab = binding.linearLayoutHk;
        zjTab = binding.linearLayoutZj;

        // 每两秒刷新一次行情
        refreshHandler = new Handler();
        // 隐藏港股标签页
        hkTab.setVisibility(View.GONE);

        // Reposts itself before doing any work, so each run schedules the next one RELOAD_DELAY_MS
        // later.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // 2秒后再次执行
                refreshHandler.postDelayed(this, RELOAD_DELAY_MS);
                if (isAdded()) {
                    // 刷新可视区内所有股票行情
                    refreshQuotes();
                } else {
                    // Cancels the repost queued just above, which ends the cycle once the fragment
                    // is no longer added to its activity.
                    refreshHandler.removeCallbacks(refreshRunnable);
                }
            }
        };

        // 初始化 ScrollView 滚动监听器
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onReachBottom() {
                // Loads the next page of the selected market; loadOffset is not reset here, so the
                // page message appends after the cards already shown. Any market value other than
                // sh, sz or hk falls to the watchlist.
                if (currentMarket.equals(MARKET_SH)) {
                    loadShStocks();
                } else if (currentMarket.equals(MARKET_SZ)) {
                    loadSzStocks();
                } else if (currentMarket.equals(MARKET_HK)) {
                    loadHkStocks();
                } else {
                    loadZjStocks();
                }
            }
            @Override
            public void onReachTop() {
            }
        });

        // 为搜索LinearLayout设置点击事件
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with no extras; the current market and list stay as they
                // are.
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // 为上证 Tab 设置点击事件
        shTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab does nothing, so the offset is not reset and
                // the list is not rebuilt.
                if (currentMarket.equals(MARKET_SH)) {
                    return;
                }
                currentMarket = MARKET_SH;
                // The selected tab gets the grey_1 background and the other three go white; each
                // tab handler repeats this pattern for itself.
                shTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                szTab.setBackgroundColor(Color.WHITE);
                hkTab.setBackgroundColor(Color.WHITE);
                zjTab.setBackgroundColor(Color.WHITE);
                // Resetting to 0 before loading makes the page message clear the previous market's
                // cards before adding the first 20.
                loadOffset = 0;
                loadShStocks();
            }
        });

        // 为深证 Tab 设置点击事件
        szTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMarket.equals(MARKET_SZ)) {
                    return;
                }
                currentMarket = MARKET_SZ;
                szTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                shTab.setBackgroundColor(Color.WHITE);
                hkTab.setBackgroundColor(Color.WHITE);
                zjTab.setBackgroundColor(Color.WHITE);
                loadOffset = 0;
                loadSzStocks();
            }
        });

        // 为港股 Tab 设置点击事件
        hkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMarket.equals(MARKET_HK)) {
                    return;
                }
                // The Hong Kong tab is set to GONE in onCreateView, so users cannot tap it while
                // it stays hidden.
                currentMarket = MARKET_HK;
                hkTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                shTab.setBackgroundColor(Color.WHITE);
                szTab.setBackgroundColor(Color.WHITE);
                zjTab.setBackgroundColor(Color.WHITE);
                loadOffset = 0;
                loadHkStocks();
            }
        });

        // 为自选 Tab 设置点击事件
        zjTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMarket.equals(MARKET_ZJ)) {
                    return;
                }
                currentMarket = MARKET_ZJ;
                zjTab.setBackgroundColor(getResources().getColor(R.color.grey_1));
                shTab.setBackgroundColor(Color.WHITE);
                szTab.setBackgroundColor(Color.WHITE);
                hkTab.setBackgroundColor(Color.WHITE);
                // The offset is reset before the empty check, so a later watchlist page still
                // starts at row 0.
                loadOffset = 0;
                // An empty watchlist shows an empty list; waiting for it here would freeze the
                // main thread.
                if (MainActivity.remoteList.size() <= 0) { stockListLayout.removeAllViews(); return; }
                // Only reached when remoteList has rows, so the wait inside loadZjStocks ends at
                // once.
                loadZjStocks();
            }
        });

        // Created on the main thread during onCreateView, so page messages from the loader thread
        // are handled there. Codes 1, 3 and 5 are read as quote text under the key http_res, and
        // codes 11 to 14 as page requests; other codes only reach super.handleMessage.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1: case 3: case 5:
                            // Fragment 已经脱离时不再更新 UI
                            if (!isAdded()) {
                                return;
                            }
                            String text = msg.getData().getString("http_res");
                            String[] strings = StockdetailsActivity.splitQuoteFields(text);
                            // When splitQuoteFields gives null, the reply is dropped and no card
                            // changes.
                            if (strings == null) {
                                return;
                            }

                            // 解析返回的股票行情数据并计算涨跌幅
                            int new_price = Math.round(Float.parseFloat(strings[3]) * 100);
                            // The change percent is field 3 minus field 4, divided by field 4,
                            // times 100; fields 3 = 10.5 and 4 = 10.0 give 5.0, shown as 5.0000%
                            // ↑. A field that does not parse throws, and the outer catch drops the
                            // message.
                            double change_margin = ((Double.valueOf(strings[3]) - Double.valueOf(strings[4])) / Double.valueOf(strings[4])) * 100;
                            // 更新界面
                            String stockID = strings[2];
                            Stock_list_Card stockCard;
                            // 找到并更新对应的Stock_list_Card
                            int totalCards = stockListLayout.getChildCount();
                            // Every card in the list is scanned, not just the visible ones, so a
                            // reply updates any card it matches.
                            for (int i = 0; i < totalCards; i++) {
                                View child = stockListLayout.getChildAt(i);
                                if (child instanceof Stock_list_Card) {
                                    stockCard = (Stock_list_Card) child;
                                    String cardID = stockCard.get_ID();
                                    // Matching is a substring test on the card ID, so one reply
                                    // can update more than one card.
                                    if (cardID.contains(stockID)) {
                                        // A change of exactly zero counts as up and gets the
                                        // red_up colour.
                                        if (change_margin >= 0) {
                                            stockCard.set_holdNum(String.format("%.4f", change_margin) + "% ↑");
                                            stockCard.holdNumView.setTextColor(getResources().getColor(R.color.red_up));
                                        } else {
                                            stockCard.set_holdNum(String.format("%.4f", change_margin) + "% ↓");
                                            stockCard.holdNumView.setTextColor(getResources().getColor(R.color.green_down));
                                        }
                                    }
                                }
                            }
                            break;

                        case 11: // 上证
                            // A late page for a market that is no longer selected is dropped.
                            if (!currentMarket.equals(MARKET_SH)) break;
                            // 更新上证的行情数据
                            if (loadOffset == 0) {
                                stockListLayout.removeAllViews(); // 清空父布局的旧子项
                            }
                            if (MainActivity.shanghaiStocks.size() > 0) {
                                // Adds rows from loadOffset up to loadOffset + pageSize - 1,
                                // stopping at the end of the list; with 45 rows the pages are
                                // 0–19, 20–39 and 40–44.
                                for (int i = loadOffset; i < loadOffset + pageSize && i < MainActivity.shanghaiStocks.size(); ++i) {
                                    String[] stock = MainActivity.shanghaiStocks.get(i);
                                    Stock_list_Card card = new Stock_list_Card(getContext());
                                    card.set_Name(stock[1]);
                                    card.set_ID(stock[0]);

                                    // 为CardView设置点击事件
                                    card.setOnClickListener(new View.OnClickListener() {
                                        // The listener captures this iteration's stock row, so
                                        // each card opens its own ID and name.
                                        @Override
                                        public void onClick(View v) {
                                            // An offline tap only shows a toast; nothing is opened
                                            // and the flag is left unchanged.
                                            if (MainActivity.isNetworkAvailable(getContext())) {
                                                // Only Shanghai cards check MainActivity.detailsOpen.
                                                // They set it before starting the detail activity, so
                                                // further taps open nothing until it is false again.
                                                // Cards from other markets start the activity on
                                                // every tap.
                                                if (!MainActivity.detailsOpen) {
                                                    MainActivity.detailsOpen = true;
                                                    Intent intent = new Intent(getContext(), StockdetailsActivity.class);
                                                    intent.putExtra("StockID", stock[0]);
                                                    intent.putExtra("StockName", stock[1]);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // 将卡片添加到 LinearLayout 中
                                    stockListLayout.addView(card);
                                }
                                // The offset grows by a full page even when fewer cards were
                                // added, so later bottom-of-list loads past the end add nothing.
                                loadOffset += pageSize;
                            }
                            break;

                        case 12: // 深证
                            // Same page logic as the Shanghai branch, run over shenzhenIndices.
                            if (!currentMarket.equals(MARKET_SZ)) break;
                            // 更新深证股票市场的行情数据
                            if (loadOffset == 0) {
                                stockListLayout.removeAllViews();
                            }
                            if (MainActivity.shenzhenIndices.size() > 0) {
                                for (int i = loadOffset; i < loadOffset + pageSize && i < MainActivity.shenzhenIndices.size(); ++i) {
                                    String[] stock = MainActivity.shenzhenIndices.get(i);
                                    Stock_list_Card card = new Stock_list_Card(getContext());
                                    card.set_Name(stock[1]);
                                    card.set_ID(stock[0]);
                                    // 为CardView设置点击事件
                                    card.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (MainActivity.isNetworkAvailable(getContext())) {
                                                Intent intent = new Intent(getContext(), StockdetailsActivity.class);
                                                intent.putExtra("StockID", stock[0]);
                                                intent.putExtra("StockName", stock[1]);
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // 将 CardView 布局添加到 LinearLayout 中
                                    stockListLayout.addView(card);
                                }
                                loadOffset += pageSize;
                            }
                            break;

                        case 13: // 港股
                            if (!currentMarket.equals(MARKET_HK)) break;
                            if (loadOffset == 0) {
                                stockListLayout.removeAllViews();
                            }
                            if (MainActivity.hongKongIndices.size() > 0) {
                                // 更新港股市场的行情数据
                                for (int i = loadOffset; i < loadOffset + pageSize && i < MainActivity.hongKongIndices.size(); ++i) {
                                    String[] stock = MainActivity.hongKongIndices.get(i);
                                    Stock_list_Card card = new Stock_list_Card(getContext());
                                    card.set_Name(stock[1]);
                                    card.set_ID(stock[0]);
                                    // 为CardView设置点击事件
                                    card.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (MainActivity.isNetworkAvailable(getContext())) {
                                                Intent intent = new Intent(getContext(), StockdetailsActivity.class);
                                                intent.putExtra("StockID", stock[0]);
                                                intent.putExtra("StockName", stock[1]);
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // 将 CardView 布局添加到 LinearLayout 中
                                    stockListLayout.addView(card);
                                }
                                loadOffset += pageSize;
                            }
                            break;

                        case 14: // 自选
                            if (!currentMarket.equals(MARKET_ZJ)) break;
                            if (loadOffset == 0) stockListLayout.removeAllViews();
                            if (MainActivity.remoteList.size() > 0) {
                                // 更新自选股市场的行情数据
                                for (int i = loadOffset; i < loadOffset + pageSize && i < MainActivity.remoteList.size(); ++i) {
                                    String[] stock = MainActivity.remoteList.get(i);
                                    Stock_list_Card card = new Stock_list_Card(getContext());
                                    card.set_Name(stock[1]);
                                    card.set_ID(stock[0]);
                                    // 为CardView设置点击事件
                                    card.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (MainActivity.isNetworkAvailable(getContext())) {
                                                // Watchlist cards open StockselfdetailsActivity
                                                // instead of StockdetailsActivity, with the same
                                                // StockID and StockName extras.
                                                Intent intent = new Intent(getContext(), StockselfdetailsActivity.class);
                                                intent.putExtra("StockID", stock[0]);
                                                intent.putExtra("StockName", stock[1]);
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // 将 CardView 布局添加到 LinearLayout 中
                                    stockListLayout.addView(card);
                                }
                                loadOffset += pageSize;
                            }
                            break;
                    }
                } catch (Exception e) {}
                // Reached after each break or caught exception; the early returns in the quote
                // branch skip it.
                super.handleMessage(msg);
            }
        };

        new Thread().setPriority(Thread.MIN_PRIORITY);
        // A view made again for a fragment kept on the back stack also starts on the first
        // Shanghai page, which the market check in messageHandler lets through.
        currentMarket = MARKET_SH;
        loadOffset = 0;
        // The first page is loaded on a worker thread so the wait for shanghaiStocks does not hold
        // up view creation; its message is handled on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadShStocks();
                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
        // The first refresh runs RELOAD_DELAY_MS after view creation; from then on the Runnable
        // reschedules itself.
        refreshHandler.postDelayed(refreshRunnable, RELOAD_DELAY_MS);
        return root;
    }

    /**
     * Stops the refresh cycle and drops the binding when the view goes away; the fragment itself
     * may live on and get a new view.
     */
    @Override
    public void onDestroyView() {
        // onCreateView posts the refresh again for the new view.
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onDestroyView();
        // Cleared after super so the binding is not held past the view's lifetime.
        binding = null;
    }

    /** 仅刷新当前可视区域内的卡片行情。 */
    public void refreshQuotes() {
        // When offline the whole pass is skipped; the Runnable still tries again on its next
        // cycle.
        if (!MainActivity.isNetworkAvailable(getContext())) return;

        // 1. 获取 LinearLayout 中的所有子视图
        int totalCards = stockListLayout.getChildCount();
        // 2. 遍历所有子视图，找到所有 Stock_list_Card
        for (int i = 0; i < totalCards; i++) {
            View child = stockListLayout.getChildAt(i);
            if (child instanceof Stock_list_Card) {
                Stock_list_Card stockCard = (Stock_list_Card) child;
                String stockID = stockCard.get_ID();

                // 3. 检查 stockCard 是否在可视区域内
                Rect rect = new Rect();
                stockListLayout.getHitRect(rect);
                // getLocalVisibleRect overwrites rect with the card's visible part and returns
                // false when none of the card is on screen, so only visible cards cause a request.
                if (stockCard.getLocalVisibleRect(rect)) {
                    // 4. 如果 stockCard 可见, 获取对应股票的最新数据并更新 UI
                    if (stockID.contains(MARKET_SH)) {
                        // The reply target is messageHandler; only the third argument differs
                        // between markets.
                        StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stockID, messageHandler, "string");
                    } else if (stockID.contains(MARKET_SZ)) {
                        StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stockID, messageHandler, "string_sz");
                    } else if (stockID.contains(MARKET_HK)) {
                        StockdetailsActivity.fetchUrl("http://qt.gtimg.cn/q=" + stockID, messageHandler, "string_hk");
                    }
                }
            }
        }
    }
}
