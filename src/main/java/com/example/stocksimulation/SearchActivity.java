/*
 * Lets the user search the stock lists held in MainActivity by a code or name substring, inside
 * one of three markets picked by tab, and shows the matches as clickable cards. performSearch
 * rebuilds results and resets paging, then loadNextBatch appends cards, once for the first page
 * and again each time SmartScrollView reports the bottom. The market, results and pageOffset
 * fields are shared by the tab handlers, the search and the paging, and results is created in
 * onCreate, so onCreate must run before either of them. Tapping a card opens StockdetailsActivity
 * when the network is available.
 */
package com.example.stocksimulation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private EditText searchInput;
    private SmartScrollView scrollView;
    private LinearLayout stockList;
    private ImageView searchButton;
    private LinearLayout shTab, szTab,hkTab;
    private List<String[]> results;
    /**
     * Index of the first entry in results not yet shown as a card; performSearch resets it to 0
     * and loadNextBatch advances it.
     */
    private int pageOffset = 0;
    /**
     * Starts on Shanghai, which matches the only tab left visible in onCreate.
     */
    private String market = MARKET_SH;
    private static String pageLabel = "SearchActivity页面：";
    private static final String MARKET_SH = "sh";
    private static final String MARKET_SZ = "sz";
    private static final String MARKET_HK = "hk";

    /**
     * Static accessors that take the activity instance; the tab listeners in onCreate reach the
     * fields through them.
     */
    public static LinearLayout getShTab(SearchActivity searchActivity){return searchActivity.shTab;}

    public static LinearLayout getSzTab(SearchActivity searchActivity){return searchActivity.szTab;}

    public static LinearLayout getHkTab(SearchActivity searchActivity){return searchActivity.hkTab;}

    public static String getMarket(SearchActivity searchActivity){return searchActivity.market;}

    public static EditText getSearchInput(SearchActivity searchActivity){return searchActivity.searchInput;}

    public static String getPageLabel() {return pageLabel;}

    public static String setMarket(SearchActivity searchActivity,String market){return searchActivity.market = market;}

    /**
     * Appends up to 13 cards starting at pageOffset and stops early at the end of results.
     * pageOffset always grows by 13, even for a short last page. With 30 results the calls show
     * 0–12, 13–25 and 26–29, and a fourth call returns at once because 39 ≥ 30. That early return
     * makes repeated bottom-reached events harmless once everything is shown.
     */
    public void loadNextBatch() {
        if (pageOffset >= results.size()) {
            return;
        }
        int loadCount = 13;
        for (int i = pageOffset; i < pageOffset + loadCount && i < results.size(); i++) {
            String[] stock = results.get(i);
            // stock[0] is the code and stock[1] the name, the same order the intent extras use.
            // The listener captures this entry, so each card opens its own stock.
            Stock_list_Card stockListCard = new Stock_list_Card(getApplicationContext());
            stockListCard.set_Name(stock[1]);
            stockListCard.set_ID(stock[0]);
            stockListCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen opens only with a connection; otherwise a short toast is
                    // shown and nothing opens.
                    if (MainActivity.isNetworkAvailable(getApplicationContext())) {
                        getPageLabel();
                        Intent intent = new Intent(getApplicationContext(), StockdetailsActivity.class);
                        intent.putExtra("StockID", stock[0]);
                        intent.putExtra("StockName", stock[1]);
                        SearchActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            stockList.addView(stockListCard);
        }
        pageOffset += loadCount;
    }

    /**
     * Cards, results and paging are cleared first, so cards from an earlier search never mix with
     * new ones.
     */
    public void performSearch() {
        String searchText = searchInput.getText().toString();
        stockList.removeAllViews();
        results.clear();
        pageOffset = 0;
        List<String[]> searchArea;
        // Shanghai searches a fresh list of shanghaiStocks followed by shenzhenIndices, so the
        // MainActivity lists themselves are not changed. Shenzhen searches its list directly, and
        // any value other than sh or sz falls through to Hong Kong.
        if (market.equals(MARKET_SH)) {
            searchArea = new ArrayList<>();
            searchArea.addAll(MainActivity.shanghaiStocks);
            searchArea.addAll(MainActivity.shenzhenIndices);
        } else if (market.equals(MARKET_SZ)) {
            searchArea = MainActivity.shenzhenIndices;
        } else {
            searchArea = MainActivity.hongKongIndices;
        }
        // The match is a case-sensitive substring test on code or name and keeps list order. An
        // empty query matches every entry, because contains("") is true.
        for (int i = 0; i < searchArea.size(); i++) {
            if (searchArea.get(i)[0].contains(searchText) || searchArea.get(i)[1].contains(searchText)) {
                results.add(searchArea.get(i));
            }
        }
        // Only the first page is built here; later pages come from scrolling.
        if (results.size() > 0) {
            loadNextBatch();
        } else {
            Toast.makeText(getApplicationContext(), "没找到喔…", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dialog with only a title and message, no buttons, and shows it on the given
     * context.
     */
    public void showDialog(Context context,String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(msg);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        results = new ArrayList<>();
        searchInput = findViewById(R.id.edittTextSearch);
        scrollView = findViewById(R.id.scrollView_list);
        stockList = findViewById(R.id.layoutStocklist);
        searchButton = findViewById(R.id.imageViewSearch);
        shTab = findViewById(R.id.linearLayoutsh);
        szTab = findViewById(R.id.linearLayoutsz);
        hkTab = findViewById(R.id.linearLayouthk);

        szTab.setVisibility(View.GONE);
        hkTab.setVisibility(View.GONE);

        // Reaching the bottom pulls the next page; reaching the top does nothing.
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onReachBottom() {
                loadNextBatch();
            }

            @Override
            public void onReachTop() {

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action also runs the search; returning false leaves the
                // event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });

        // All three tab listeners work the same way. Tapping the current market does nothing.
        // Otherwise the market switches, the tapped tab turns grey_1 and the other two turn white.
        // A non-empty query is searched again under the new market; an empty one leaves the old
        // cards in place.
        shTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMarket(SearchActivity.this).equals(MARKET_SH))
                {
                    return;
                }else {
                    setMarket(SearchActivity.this,MARKET_SH);
                    getShTab(SearchActivity.this).setBackgroundColor(getResources().getColor(R.color.grey_1));
                    getSzTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    getHkTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    if (getSearchInput(SearchActivity.this).getText().toString().length() > 0) {
                        performSearch();
                    }
                }
            }

        });

        szTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMarket(SearchActivity.this).equals(MARKET_SZ))
                {
                    return;
                }else {
                    setMarket(SearchActivity.this,MARKET_SZ);
                    getSzTab(SearchActivity.this).setBackgroundColor(getResources().getColor(R.color.grey_1));
                    getShTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    getHkTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    if (getSearchInput(SearchActivity.this).getText().toString().length() > 0) {
                        performSearch();
                    }
                }
            }

        });

        hkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getMarket(SearchActivity.this).equals(MARKET_HK))
                {
                    return;
                }else{
                    setMarket(SearchActivity.this,MARKET_HK);
                    getHkTab(SearchActivity.this).setBackgroundColor(getResources().getColor(R.color.grey_1));
                    getShTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    getSzTab(SearchActivity.this).setBackgroundColor(Color.WHITE);
                    if(getSearchInput(SearchActivity.this).getText().toString().length()>0){
                        performSearch();
                    }
                    }
            }
        });

        searchInput.requestFocus();
    }
}
