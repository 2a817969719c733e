/*
 * Shows a thank-you screen from activity_thank_list and, when the link text is tapped, loads a
 * fixed web page into the layout's WebView.
 */
package com.example.stocksimulation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ThankListActivity extends AppCompatActivity {

    private static final String classLabel = "感谢名单类：";

    private ListView thankListView;
    private WebView webView;
    private TextView toWebTextView;

    /**
     * Static accessor that the anonymous click listener uses to reach the activity's WebView
     * field.
     */
    public static WebView getWebView(ThankListActivity thankListActivity) {
        return thankListActivity.webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_list);

        thankListView = (ListView) findViewById(R.id.listViewthanklist);
        webView = (WebView) findViewById(R.id.webview);


        toWebTextView = (TextView) findViewById(R.id.textView_toweb);
        toWebTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView is assigned in onCreate before this listener is registered, so the field
                // is already set when a click arrives.
                getWebView(ThankListActivity.this).loadUrl("https://note.example/s/thanklist");
            }
        });


    }
}
