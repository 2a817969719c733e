/*
 * Starts the app: sets up the TapTap SDK with the client id, then either forwards an already
 * signed-in TDSUser at once or waits for a tap on button2 to sign in with TapTap. Both paths end
 * in startGame, which copies the user's id, nickname and avatar into MainActivity's static fields
 * before the Intent for MainActivity is sent.
 */
package com.example.stocksimulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.stocksimulation.databinding.ActivityLoginBinding;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tds.common.entities.TapConfig;

/**
 * 启动页：初始化 SDK，登录（或沿用已登录的玩家）后进入 MainActivity。
 */
public class LoginActivity extends AppCompatActivity {
    private static final String clientId = "CLIENT_ID_PLACEHOLDER";
    private ActivityLoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The SDK is set up before any TDSUser call below.
        TapBootstrap.init(this, new TapConfig.Builder().withClientId(clientId).build());
        TDSUser user = TDSUser.currentUser();
        // A remembered user skips the button entirely; the return keeps the click listener from
        // being installed.
        if (user != null) {
            startGame(user);
            return;
        }
        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDSUser.loginWithTapTap(LoginActivity.this, new TDSUser.Callback() {
                    @Override
                    public void onSuccess(TDSUser user) {
                        startGame(user);
                    }

                    @Override
                    public void onFail(Exception error) {
                        // The failure is only shown on screen; the listener stays in place, so the
                        // player can tap again.
                        binding.textViewerror.setText("登录失败：" + error.getMessage());
                    }
                });
            }
        });
    }

    private void startGame(TDSUser user) {
        MainActivity.userObjectId = user.getObjectId();
        MainActivity.nickname = (String) user.get("nickname");
        MainActivity.avatarUrl = (String) user.get("avatar");
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // come back here.
        finish();
    }
}
