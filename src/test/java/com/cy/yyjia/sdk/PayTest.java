package com.cy.yyjia.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.js.PayJs;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay page, the game page's JS bridge and PayJs. */
@Config(shadows = PayTest.PostRecordingWebView.class)
public class PayTest extends GameTestSupport {

    /** the stock shadow does not record postUrl */
    @Implements(android.webkit.WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostRecordingWebView.url = url;
            body = postData;
        }
    }

    private void recordPay() {
        sdk.setPayListener(new PayListener() {
            public void onSuccess(String status, String data) { events.add("pay.onSuccess:" + data); }
            public void onError() { events.add("pay.onError"); }
            public void onCancel() { events.add("pay.onCancel"); }
        });
    }

    private SdkPayActivity openPay() {
        startGame();
        logInNewAccount();
        recordPay();
        sdk.pay("o1", "gems", "100 gems", "6.00", "r1", "s1", "note");
        return (SdkPayActivity) startNext(game);
    }

    private static android.webkit.WebView web(android.app.Activity activity) {
        return (android.webkit.WebView) ((WebView) activity.findViewById(ResUtil.getId(activity, "web_view"))).getView();
    }

    @Test
    public void payPostsTheOrderAndTheServerAnswersUnpaid() throws Exception {
        openPay();
        assertEquals("http://127.0.0.1:18080/api.php?ac=pay", PostRecordingWebView.url);
        String body = new String(PostRecordingWebView.body, StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
        }
        assertEquals("o1|gems|100 gems|6.00|r1|s1|note|123|5144|" + sdk.getSessionId(),
                String.join("|", form.get("orderNo"), form.get("productName"), form.get("productDesc"), form.get("price"),
                        form.get("roleId"), form.get("serverId"), form.get("extra"), form.get("appId"), form.get("gameId"),
                        form.get("token")));
        assertTrue(Math.abs(Long.parseLong(form.get("time")) - System.currentTimeMillis() / 1000) < 60);

        String page = post(PostRecordingWebView.url, body);
        assertTrue(page, page.contains("订单 o1") && page.contains("SDK.payCompletion('unpaid','o1','订单未支付')"));
    }

    @Test
    public void payCompletionReachesPayListener() {
        SdkPayActivity pay = openPay();
        SdkJs bridge = (SdkJs) shadowOf(web(pay)).getJavascriptInterface("SDK");
        bridge.payCompletion("success", "o1", "");
        idle();
        assertEquals("pay.onSuccess:o1", events.get(events.size() - 1));
        assertEquals(string("yyj_sdk_pay_success"), toast());
        bridge.payCompletion("unpaid", "o1", "订单未支付");
        idle();
        assertEquals("pay.onError", events.get(events.size() - 1));
        assertEquals("订单未支付", toast());
    }

    @Test
    public void backCancelsPay() {
        SdkPayActivity pay = openPay();
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("pay.onCancel", events.get(events.size() - 1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void walletUrlsGoToInstalledAppsAndOtherSitesGetNoBridge() {
        SdkPayActivity pay = openPay();
        android.webkit.WebView web = web(pay);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://gateway.example.org/pay"));
        assertNull(shadowOf(web).getJavascriptInterface("SDK"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/api.php?ac=payReturn");
        assertTrue(shadowOf(web).getJavascriptInterface("SDK") instanceof SdkJs);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        Intent open = shadowOf(pay).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=1", open.getDataString());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp");
        assertEquals("alipays://platformapi/startApp", shadowOf(pay).getNextStartedActivity().getDataString());
    }

    @Test
    public void gamePageBridge() {
        startGame();
        logInNewAccount();
        recordPay();
        android.webkit.WebView page = web(game);
        SdkJs bridge = (SdkJs) shadowOf(page).getJavascriptInterface("SDK");
        shadowOf(app).checkActivities(true);
        assertFalse(bridge.openQQChart("10001"));
        assertFalse(bridge.joinQQGroup("key"));
        bridge.payCompletion("fail", "o2", "支付失败");
        idle();
        assertEquals("pay.onError", events.get(events.size() - 1));
        bridge.logout();
        idle();
        assertEquals("logout.onSuccess", events.get(events.size() - 1));
        assertEquals("", sdk.getSessionId());
    }

    @Test
    public void payJsShowsResultAndDismissesItsDialog() {
        startGame();
        logInNewAccount();
        sdk.test();
        DebugDialog dialog = dialog(game, DebugDialog.class);
        new PayJs(game, dialog).payCompletion("success");
        idle();
        assertEquals(string("yyj_sdk_pay_success"), toast());
        assertNull(dialog(game, DebugDialog.class));
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString("UTF-8");
        }
    }
}
