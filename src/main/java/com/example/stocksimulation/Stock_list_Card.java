/*
 * Builds a list row by inflating the stock_list_card layout into this LinearLayout, and offers
 * setters for the stock id, name, hold count and rise/fall text. The hold count and rise/fall
 * views start hidden, and each of their setters makes its view visible, so a row shows only the
 * optional fields that have been set.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Stock_list_Card extends LinearLayout {

    private TextView idView;
    private TextView nameView;
    public TextView holdNumView;
    public TextView upAndDownView;

    public Stock_list_Card(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stock_list_card,this);

        idView = (TextView) findViewById(R.id.textViewID);
        nameView = (TextView) findViewById(R.id.textViewName);
        holdNumView = (TextView)findViewById(R.id.textViewholdNum);
        upAndDownView = (TextView) findViewById(R.id.textViewupanddown);

        //持股数目和涨跌幅默认隐藏，设置内容时再显示
        holdNumView.setVisibility(GONE);
        upAndDownView.setVisibility(GONE);
    }

    /**
     * Reads the id back from the view text, so the row keeps no separate id field.
     */
    public String get_ID() {
        return idView.getText().toString();
    }

    //设置股票涨跌幅
    public void setTextViewUpandDown(String s){
        this.upAndDownView.setText(s);
        upAndDownView.setVisibility(VISIBLE);
    }

    public void set_ID(String s) {
        this.idView.setText(s);
    }

    public void set_Name(String s) {
        this.nameView.setText(s);
    }

    public void set_holdNum(String s) {
        this.holdNumView.setText(s);
        holdNumView.setVisibility(VISIBLE);
    }

}
