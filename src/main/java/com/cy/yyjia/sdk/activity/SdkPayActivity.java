/*
 * Shows the server-hosted payment page in a web view and sends wallet app links out of it.
 * onCreate binds and configures the web view, then starts the payment. startPayment reads the
 * PayInfo passed as the PAY_INFO extra and builds a POST body with the session token and a seconds
 * timestamp. It then syncs the saved cookies for the pay URL and posts to it. The JavaScript
 * bridge "SDK" is attached when the views are bound, then re-attached or removed on each
 * navigation depending on whether the target has the pay URL's host.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiUrls;
import com.cy.yyjia.sdk.config.GlobalConfig;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.js.SdkJs;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SdkPayActivity extends BaseActivity {

    private Activity currentActivity;
    private WebView webView;
    private ImageView backButton;
    /**
     * One bridge instance is kept so that navigation can re-attach the same object.
     */
    private SdkJs sdkJs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(ResUtil.getLayoutId(this, "yyj_sdk_activity_pay"));
        bindViews();
        // Must follow bindViews, because it posts through webView.
        startPayment();

    }

    private void startPayment() {
        // Expects the caller to pass a PayInfo under the PAY_INFO extra.
        PayInfo info = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        // The timestamp is whole seconds from currentTimeMillis; for example, 1500 ms becomes "1".
        String param = AccountApi.buildPayParams(currentActivity, GlobalConfig.appId + "",
                SessionUtils.getToken(currentActivity),
                System.currentTimeMillis() / 1000 + "",
                info.getOrderNo(), info.getProductName(),
                info.getProductDesc(),
                info.getPrice(),
                info.getRoleId(),
                info.getServerId(),
                info.getExtra());

        // Cookies are synced before the POST so that the request carries the saved login session.
        AppUtil.syncCookies(currentActivity, ApiUrls.payUrl, SessionUtils.getCookies(currentActivity));
        // getBytes with no argument encodes the parameters in the platform default charset.
        webView.postUrl(ApiUrls.payUrl, param.getBytes());
    }

    private void bindViews() {
        webView = findViewById(ResUtil.getId(currentActivity, "web_view"));
        backButton = findViewById(ResUtil.getId(currentActivity, "iv_back"));
        setupWebView();
        sdkJs = new SdkJs(currentActivity);
        // Attached here for the first page; each later navigation is checked in
        // shouldOverrideUrlLoading.
        webView.addJavascriptInterface(sdkJs, "SDK");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top back button reports cancel even when the page has history; the back key
                // walks the history first.
                SdkCenter.getInstance().getPayListener().onCancel();
                finish();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Starts as true, so wallet links are consumed by the web view even when the
                // wallet app is not installed.
                boolean handled = true;
                LogUtil.info("---web url-------" + url);
                // payment schemes are handed to the wallet app when it is installed
                if (url.startsWith("weixin://wap/pay?")) {
                    if (AppUtil.isAppInstalled(currentActivity, "com.tencent.mm")) {
                        AppUtil.openUrl(currentActivity, url);
                    }
                } else if ((url.startsWith("alipays:") || url.startsWith("alipay"))
                        && AppUtil.isAppInstalled(currentActivity, "com.eg.android.AlipayGphone")) {
                    // The alipay schemes match only when that app is installed; otherwise they
                    // fall through to the else branch and are handled as ordinary URLs.
                    AppUtil.openUrl(currentActivity, url);
                } else {
                    // 支付网关等外站网页照常加载，但只有SDK服务器的网页能调用SDK的JS接口
                    if (AppUtil.isSameHost(url, ApiUrls.payUrl)) {
                        webView.addJavascriptInterface(sdkJs, "SDK");
                    } else {
                        webView.removeJavascriptInterface("SDK");
                    }
                    // The default answer decides whether the web view loads the URL itself.
                    handled = super.shouldOverrideUrlLoading(webView, url);
                }
                return handled;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no size limit on the app cache through this setting.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data go to app-private directories that getDir creates
        // when they are missing.
        webSettings.setAppCachePath(currentActivity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(currentActivity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(currentActivity.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key walks the page history first; only when no history is left does it
                // report cancel and finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    SdkCenter.getInstance().getPayListener().onCancel();
                    finish();
                }
        }

        // Returns false for every key without calling super.onKeyDown.
        return false;
    }
}
