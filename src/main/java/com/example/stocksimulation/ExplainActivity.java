/*
 * Shows the tutorial screen by reading 简易教程.txt through PrivacyPolicyActivity.readAssetText and
 * rendering it in an HtmlTextView.
 */
package com.example.stocksimulation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ExplainActivity extends AppCompatActivity {

    public HtmlTextView htmlTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        htmlTextView = (HtmlTextView) findViewById(R.id.htmltextview1);
        // The text is rendered as HTML, so markup in the file controls how it looks.
        String htmlformat = PrivacyPolicyActivity.readAssetText(this,"简易教程.txt");
        htmlTextView.setHtml(htmlformat);
    }
}
