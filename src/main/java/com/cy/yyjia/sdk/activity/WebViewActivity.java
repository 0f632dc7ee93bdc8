/*
 * Opens the URL passed in the intent inside a web view that carries the saved session cookies,
 * using the intent's title. Pages reach the app through the "SDK" JavaScript bridge. A navigation
 * whose URL contains "op=logout" is posted to the handler, which logs out, reports success to the
 * change-password listener and closes the activity. Other URLs go to AppUtil.openOutside, and
 * those it does not take load in place. The back button and back key walk the page history before
 * finishing, while the back-to-game text closes the activity at once.
 */
package com.cy.yyjia.sdk.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.widget.CenterShowHorizontalScrollView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {
    /**
     * The start URL from the intent; it is also passed to openOutside as the reference for each
     * navigation.
     */
    private String url;
    private WebView webView;
    private TextView backGameView, titleView;
    private ImageView backButton;
    private CenterShowHorizontalScrollView scrollView;
    private String title;

    /**
     * Created on the thread that builds the activity, so the logout and finish run there and not
     * inside the web view callback.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // the page requested a logout
                case 9001:
                    SdkCenter.getInstance().logout();
                    SdkCenter.getInstance().getChangePasswordListener().onSuccess();
                    WebViewActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited activity field must be set before bindViews and loadPage, which pass it to
        // ResUtil, SdkJs and SessionUtils.
        activity = this;
        setContentView(ResUtil.getLayoutId(this, "yyj_sdk_activity_web_view"));
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }

        bindViews();
        loadPage();
    }

    private void loadPage() {
        String cookies = SessionUtils.getCookies(activity);
        // Cookies are synced before loadUrl so that the first request goes out with the session.
        AppUtil.syncCookies(activity, url, cookies);
        webView.loadUrl(url);
        titleView.setText(title);
    }

    private void bindViews() {
        titleView = findViewById(ResUtil.getId(activity, "tv_title"));
        webView = findViewById(ResUtil.getId(activity, "web_view"));
        backGameView = findViewById(ResUtil.getId(activity, "tv_back_game"));
        backButton = findViewById(ResUtil.getId(activity, "iv_back"));
        scrollView = findViewById(ResUtil.getId(activity, "scrollView"));
        SdkJs sdkJs = new SdkJs(activity);
        // The bridge stays attached for every page this screen loads, whatever its host.
        webView.addJavascriptInterface(sdkJs, "SDK");
        setupWebView();
        backGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }


    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.debug("----web view  url----:" + url);
                // The URL is still passed on below, and the handler message runs only after this
                // callback returns.
                if (url.indexOf("op=logout") != -1) {
                    Message msg = handler.obtainMessage();
                    msg.what = 9001;
                    handler.sendMessage(msg);
                }
                // openOutside also receives the start URL; when it returns true, the web view does
                // not load the URL.
                if (AppUtil.openOutside(activity, url, WebViewActivity.this.url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Runs for every finished page, not just the first.
                LoadingDialog.dismissLoading();
                super.onPageFinished(webView, url);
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
        // Scripts may open windows automatically here, while support for multiple windows stays
        // off.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }

    /**
     * Shared by the back button and the back key, so both walk the history before finishing.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
