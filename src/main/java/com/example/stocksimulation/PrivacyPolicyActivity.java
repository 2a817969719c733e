/*
 * Displays the privacy policy by reading the asset privacypolicy.txt into one string and rendering
 * it as HTML in a TextView.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private TextView textView;

    /**
     * Joins the file's lines with no separator, because readLine strips line endings, so any line
     * breaks must come from HTML tags. Decodes with the platform default charset and returns null
     * if the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String file) {
        InputStreamReader ir = null;
        BufferedReader reader = null;
        String line;
        String results = "";
        try {
            ir = new InputStreamReader(context.getResources().getAssets().open(file));
            reader = new BufferedReader(ir);
            while ((line = reader.readLine()) != null) {
                results += line;
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the InputStreamReader also closes the asset stream it wraps.
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        textView = (TextView) findViewById(R.id.textView_privacypolicy_text);
        String text=readAssetText(this,"privacypolicy.txt");
        // Html.fromHtml turns tags in the asset text into styled text for the TextView.
        textView.setText(Html.fromHtml(text));
    }


}
