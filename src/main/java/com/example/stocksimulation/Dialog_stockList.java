/*
 * Shows a dialog that lists stocks as Stock_list_Card rows in a vertical container. The rows are
 * either holdings with their amount or share, or a plain list whose rows open a stock detail
 * screen. onCreate finds the container and label views, so addHoldingStocks and addStocks work
 * only after the dialog is created, for example after show(). Each add call appends cards without
 * clearing earlier ones.
 */
package com.example.stocksimulation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

public class Dialog_stockList extends Dialog{
    public String tag="弹窗展示股票列表类：";
    public Context context;
    public LinearLayout listContainer;
    private TextView titleView;
    private TextView holdLabel;

    public Dialog_stockList(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    //持仓展示界面
    public void addHoldingStocks(List<HashMap> stocks)
    {
        // Each map needs an ID plus either HoldRate or HoldNum. The prefix found in ID, tested in
        // the order sh, sz, hk, picks the second argument to MainActivity.findValueByCode.
        for(HashMap map:stocks){
            String code = map.get("ID").toString();
            int case_start;
            if(code.contains("sh"))
                case_start=1;
            else if(code.contains("sz"))
                case_start=3;
            else if(code.contains("hk"))
                case_start=5;
            else
                case_start=101;
            String name = MainActivity.findValueByCode(code,case_start);
            Stock_list_Card card = new Stock_list_Card(context);
            card.set_ID(code);
            card.set_Name(name);
            // When HoldRate is present HoldNum is never read. The label is set again for every
            // card, so the last row decides its text.
            if(map.get("HoldRate")!=null)
            {
                //需要展示占比，简易模式
                String r = map.get("HoldRate").toString();
                card.set_holdNum(r+"%");
                holdLabel.setText("持仓占比");
            }
            else{
                //需要展示持仓数量
                BigInteger hold = new BigDecimal(Double.parseDouble(map.get("HoldNum").toString())).toBigInteger();
                String suffix="";
                if(hold.compareTo(new BigInteger("10000000000"))<0){
                    suffix="";
                }else if(hold.compareTo(new BigInteger("10000000000"))>=0&&hold.compareTo(new BigInteger("100000000000000"))<0){
                    hold = hold.divide(new BigInteger("10000"));
                    suffix="万";
                }
                else if(hold.compareTo(new BigInteger("1000000000000000000"))<0){
                    hold = hold.divide(new BigInteger("100000000"));
                    suffix="亿";
                }
                else{
                    // Anything at or above the top bound shows as 1_不计其数 instead of a number.
                    hold = new BigInteger("1");
                    suffix="_不计其数";
                }
                card.set_holdNum(hold.toString()+suffix);
                holdLabel.setText("持有数量");
            }
            listContainer.addView(card);
        }
    }
    //涨幅展示界面
    public void addStocks(List<String[]> elements) {
        for (String[] element : elements) {
            String stockId = element[0];
            String stockName = element[1];
            Stock_list_Card card = new Stock_list_Card(context);
            card.set_ID(stockId);
            card.set_Name(stockName);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check runs at click time, and stockId and stockName are captured
                    // per row, so each card opens its own stock.
                    if(MainActivity.isNetworkAvailable(getContext())){
                        Intent intent = new Intent(getContext(), StockdetailsActivity.class);
                        intent.putExtra("StockID", stockId);
                        intent.putExtra("StockName", stockName);
                        context.startActivity(intent);
                        dismiss();   // 关闭当前弹窗
                    }else{
                        Toast.makeText(getContext(), "检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            listContainer.addView(card);
        }
        // titleView and holdLabel are found from the same view id, so this hides the view that
        // addHoldingStocks writes its label into.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stocklist);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        listContainer = findViewById(R.id.linearLayout_dialogstocklist);
        titleView = findViewById(R.id.textView23);
        holdLabel = findViewById(R.id.textView23);
    }
}
