/*
 * Shows the app's info screen. It displays versionName and versionCode from the package manager,
 * opens the explanation, privacy policy and thank-list activities on tap, and copies one of two
 * fixed numbers to the clipboard with a toast. onCreate finds every view before setting the
 * version text and calling bindClickListeners, which dereferences those fields.
 */
package com.example.stocksimulation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MoreActivity extends AppCompatActivity {
    private TextView sampleExplainView;
    private TextView privacyPolicyView;
    private TextView qqNumber1View;
    private TextView qqNumber3View;
    private TextView versionView;
    private TextView thankListView;
    private String tag="更多Activity 页面：";
    private Handler handler;
    /**
     * Each listener starts an activity or copies a number. It must run after the view fields are
     * assigned in onCreate, or the first setOnClickListener call would fail on a null field. The
     * two copy listeners differ only in the number they copy.
     */
    public void bindClickListeners(){
        sampleExplainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MoreActivity.this,ExplainActivity.class);
                startActivity(intent);
            }
        });
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        qqNumber1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                try {
                    // If building or setting the ClipData throws, the older
                    // ClipboardManager.setText is used instead. The toast is shown after either
                    // path.
                    ClipData mClipData = ClipData.newPlainText("text", "100000001");
                    cm.setPrimaryClip(mClipData);
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                } catch (Exception e) {
                    cm.setText("100000001");
                }
                Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();

            }
        });
        qqNumber3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                try {
                    // Same clipboard steps as the first number, with a different value.
                    ClipData mClipData = ClipData.newPlainText("text", "100000002");
                    cm.setPrimaryClip(mClipData);
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                } catch (Exception e) {
                    cm.setText("100000002");
                }
                Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();

            }
        });
        thankListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MoreActivity.this,ThankListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        privacyPolicyView=findViewById(R.id.textView_privacypolicy);
        qqNumber1View=findViewById(R.id.textViewQQnumber1);
        qqNumber3View=findViewById(R.id.textViewQQnumber3);
        versionView=findViewById(R.id.textView_versioncode);
        sampleExplainView=findViewById(R.id.textView_sampleexplain);
        thankListView=findViewById(R.id.textViewthanklist);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        // If the package lookup throws, only the app name is shown. For example, versionName "1.2"
        // with versionCode 12 gives "股票模拟1.2(12)".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName=packageInfo.versionName;
            int versionCode=packageInfo.versionCode;
            versionView.setText("股票模拟" + versionName + "(" + versionCode + ")");
        }catch (Exception e){
            versionView.setText("股票模拟");
        }
        // Runs last, after every view field has been assigned.
        bindClickListeners();
    }
}
