package com.cy.yyjia.sdk.social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

/**
 * STAND-IN for the QQ / WeChat sign-in service, which is not rebuilt here.
 * A plain screen that asks the player to authorize or cancel, and answers LoginActivity's
 * request 1000 with the extras it reads: action, uid, openid, unionid, name, iconurl, loginWay.
 * The uid is made on this device once per sign-in way and kept, so a second sign-in finds the same account.
 */
public class SocialLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String loginWay = getIntent().getStringExtra("loginWay");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Stand-in sign-in: " + loginWay);
        layout.addView(title);
        Button authorize = new Button(this);
        authorize.setText("Authorize");
        authorize.setOnClickListener(v -> answer(RESULT_OK, "onComplete", loginWay));
        layout.addView(authorize);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(RESULT_CANCELED, "onCancel", loginWay));
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, "onCancel", getIntent().getStringExtra("loginWay"));
    }

    private void answer(int resultCode, String action, String loginWay) {
        Intent data = new Intent();
        data.putExtra("action", action);
        data.putExtra("loginWay", loginWay);
        if (resultCode == RESULT_OK) {
            SharedPreferences prefs = getSharedPreferences("social_login_stand_in", MODE_PRIVATE);
            String uid = prefs.getString(loginWay, null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.edit().putString(loginWay, uid).apply();
            }
            data.putExtra("uid", uid);
            data.putExtra("openid", loginWay + "_open_" + uid);
            data.putExtra("unionid", loginWay + "_union_" + uid);
            data.putExtra("name", loginWay + " player " + uid.substring(0, 4));
            data.putExtra("iconurl", "");
        }
        setResult(resultCode, data);
        finish();
    }
}
