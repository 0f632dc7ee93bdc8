/*
 * Hosts an H5 game in a WebView and drives it from SdkManager callbacks: init success starts
 * login, and login success loads the URL returned by getGameUrl. The activity passes its lifecycle
 * events, permission results and back presses to the same SdkManager instance. It finishes only
 * when the exit listener reports success.
 */
package com.cy.yyjia.mobilegameh5.sdk5144;

import android.app.Activity;
import android.os.Bundle;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏壳：接入SDK，登录后在网页中加载H5游戏
 */
public class MainActivity extends Activity {
    private final SdkManager sdk = SdkManager.getInstance();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the view are looked up through ResUtil by name strings, so renaming
        // either resource means changing these strings too.
        setContentView(ResUtil.getLayoutId(this, "activity_main"));
        webView = findViewById(ResUtil.getId(this, "web_view"));
        // JavaScript is switched on before any page loads, because the game page only arrives
        // later through the login listener.
        webView.getSettings().setJavaScriptEnabled(true);

        // Init success chains straight into sdk.login(). On init failure only a log line is
        // written, so no login is attempted and the WebView stays empty.
        sdk.setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                sdk.login();
            }

            @Override
            public void onError(String msg) {
                LogUtil.error("init: " + msg);
            }
        });
        sdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                // The game URL is read only after login succeeds, not when the activity is
                // created.
                webView.loadUrl(sdk.getGameUrl());
            }

            @Override
            public void onError(String msg) {
                LogUtil.error("login: " + msg);
            }
        });
        sdk.setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                LogUtil.log("logout");
            }
        });
        sdk.setChangePasswordListener(new ChangePasswordListener() {
            @Override
            public void onSuccess() {
                LogUtil.log("password changed");
            }
        });
        sdk.setSwitchAccountListener(new ChangeAccountListener() {
            @Override
            public void onSuccess() {
                LogUtil.log("account switched");
            }
        });
        sdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(String status, String data) {
                LogUtil.log("pay success " + data);
            }

            @Override
            public void onError() {
                LogUtil.log("pay failed");
            }

            @Override
            public void onCancel() {
                LogUtil.log("pay cancelled");
            }
        });
        // Only onSuccess closes the activity; onCancel leaves the game running.
        sdk.setExitGameListener(new ExitGameListener() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        // Every listener is registered before init is called, so each one is already in place
        // whenever the SDK reports back.
        sdk.init(this);
        sdk.onCreate(this);
        sdk.addJavaScript(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy(), while onResume and onPause call the SDK after
        // super.
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key never closes the activity by
        // itself. Closing depends on the exit dialog leading to ExitGameListener.onSuccess.
        sdk.exitDialog();
    }
}
