/*
 * A fragment dialog that shows a web page in a WebView pinned to the left edge, full height and
 * 60% of the screen width. The constructor sets activity, url and title. onCreateView inflates the
 * layout by name, and initViews binds the views, registers an SdkJs bridge, configures the WebView
 * and loads url after syncing the session cookies. When the page navigates to a URL containing
 * "op=logout", the client posts message 9001 to the handler, which logs out through SdkCenter,
 * notifies the change-password listener and dismisses. The back icon steps back through web
 * history before closing, while the back-to-game text closes at once.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.SdkCenter;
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

/**
 * 网页弹窗
 */
public class WebViewDialog extends DialogFragment {
    private ImageView backButton;
    private TextView titleText;
    private TextView backGameText;
    private WebView webView;
    private CenterShowHorizontalScrollView scrollView;
    /**
     * The start page. It is also passed to AppUtil.openOutside as the reference URL for each
     * navigation.
     */
    private String url;
    private String title;

    //记录上一次按键的时间
    private long lastBackTime = 0;
    /**
     * Set by the constructor, then replaced with getActivity() in onCreateView.
     */
    private Activity activity;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9001:
                    //退出
                    SdkCenter.getInstance().logout();
                    SdkCenter.getInstance().getChangePasswordListener().onSuccess();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The no-argument form leaves activity, url and title unset.
     */
    public WebViewDialog() {
    }

    @SuppressLint({"ValidFragment"})
    public WebViewDialog(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(ResUtil.getLayoutId(activity, getLayoutName()), null);
        initViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any key event within 500 ms of the last recorded time calls onExit and does not update
        // that time. Otherwise the time is recorded. Events at 1000 and 1300 ms reach onExit,
        // while events at 1000 and 1600 ms only record. Returning false lets the dialog still
        // handle the key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((System.currentTimeMillis() - lastBackTime) > 500) {
                    lastBackTime = System.currentTimeMillis();
                } else {
                    onExit();
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置沉浸状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        getDialog().setCancelable(true);
        // A transparent background and zero padding let the layout fill the window with no frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Display display = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Full display height and 60% of its width, so a display 1920 pixels wide gives a window
        // 1152 wide. With LEFT gravity and FLAG_DIM_BEHIND, the rest of the screen stays dimmed on
        // the right.
        params.height = (int) (display.getHeight() * 1.0);
        params.width = (int) (display.getWidth() * 0.6);
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = Gravity.LEFT;
        getDialog().getWindow().setAttributes(params);
    }

    protected void initViews(View view) {
        titleText = view.findViewById(ResUtil.getId(activity, "tv_title"));
        webView = view.findViewById(ResUtil.getId(activity, "web_view"));
        backGameText = view.findViewById(ResUtil.getId(activity, "tv_back_game"));
        backButton = view.findViewById(ResUtil.getId(activity, "iv_back"));
        scrollView = view.findViewById(
                ResUtil.getId(activity, "scrollView"));

        // Page scripts reach the SdkJs object, built with the activity and this dialog, under the
        // name "SDK".
        SdkJs sdkJs = new SdkJs(activity, this);
        webView.addJavascriptInterface(sdkJs, "SDK");
        setupWebView();

        backGameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrClose();
            }
        });
        // Runs last because it needs the title view and the configured WebView.
        loadPage();
    }

    //加载页面
    private void loadPage() {
        // Cookies are synced for url before loadUrl, so the first request already carries the
        // stored session.
        String newCookie = SessionUtils.getCookies(activity);
        AppUtil.syncCookies(activity, url, newCookie);
        webView.loadUrl(url);

        titleText.setText(title);
    }

    private String getLayoutName() {
        return "yyj_sdk_activity_web_view";
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.log("----web view  url----:" + url);
                // The logout message is only posted here. The same URL still goes through the
                // openOutside check below.
                if (url.indexOf("op=logout") != -1) {
                    //退出登录并关闭弹窗
                    Message msg = handler.obtainMessage();
                    msg.what = 9001;
                    handler.sendMessage(msg);
                }
                // When openOutside returns true the WebView skips this URL. Otherwise default
                // handling loads it.
                if (AppUtil.openOutside(activity, url, WebViewDialog.this.url)) {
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
                // Clears any loading indicator once a page has finished loading.
                LoadingDialog.dismissLoading();
                super.onPageFinished(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, which the SDK bridge needs. DOM storage and app cache are on, with the
        // cache size capped at Long.MAX_VALUE.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    public void show(Activity activity) {
        // Adds the dialog with its toString() as the tag. commitAllowingStateLoss commits even
        // after the activity has saved its state, and the add can be lost if that state is
        // restored.
        activity.getFragmentManager().beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void close() {
        // Dismisses only when a dialog exists, for example after the view has been created.
        if (getDialog() != null) {
            dismiss();
        }
    }

    public void onExit() {
    }

    //如果可以后退就后退，不可以后退就关闭弹窗
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }
}
