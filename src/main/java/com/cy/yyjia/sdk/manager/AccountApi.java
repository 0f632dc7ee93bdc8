/*
 * Sends each platform request as a form POST inside a task given to AppInitializer.execute, then
 * parses the JSON reply. The outcome goes back through AppInitializer.postToMain to the caller's
 * HttpCallback. Every body starts with gameId and channel from GlobalConfig, followed by the
 * method's own name-value pairs. Code 0 counts as success. I/O errors and JSON errors both become
 * code -1 with a localized network error message. buildPayParams builds the same form text but
 * does not send it.
 */
package com.cy.yyjia.sdk.manager;

import android.content.Context;

import com.cy.yyjia.sdk.config.ApiUrls;
import com.cy.yyjia.sdk.config.GlobalConfig;
import com.cy.yyjia.sdk.http.callback.ErrorListener;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.network.AppInitializer;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 平台服务器接口，每个请求一个方法。
 * 请求以表单POST发送，返回 {"code":0,"msg":"...","data":...}，code为0表示成功。
 * ApiUrls 只在方法内引用，保证在 init 设置 GlobalConfig.baseUrl 之后才加载。
 */
public class AccountApi {
    private static final int CODE_SUCCESS = 0;
    /**
     * Used when the reply is not valid JSON or has no integer code, as well as for connection
     * failures.
     */
    private static final int CODE_NETWORK_ERROR = -1;

    /**
     * 初始化信息：SDK、游戏、渠道、协议地址、悬浮球、登录方式等
     */
    public static void requestLoginKey(Context context, HttpCallback callback) {
        post(context, ApiUrls.versionUrl, callback, "sdkVersion", GlobalConfig.version);
    }

    /**
     * 初始化信息，其中 accountInfo 带一个未注册的用户名，供一键注册使用
     */
    public static void requestInitInfo(Context context, HttpCallback callback) {
        // Sends exactly the same request as requestLoginKey, so both methods get the same reply.
        requestLoginKey(context, callback);
    }

    public static void register(Context context, String userName, String password, String code,
                                String type, String areaCode, String inviteCode, HttpCallback callback) {
        post(context, ApiUrls.registerUrl, callback, "userName", userName, "password", password,
                "code", code, "type", type, "areaCode", areaCode, "inviteCode", inviteCode);
    }

    public static void login(Context context, String userName, String password, HttpCallback callback) {
        // thirdPartyLogin posts to the same loginUrl and differs only in its extra fields.
        post(context, ApiUrls.loginUrl, callback, "userName", userName, "password", password);
    }

    public static void thirdPartyLogin(Context context, String userName, String password, String loginWay,
                                       String uid, String openId, String unionId, String nickName,
                                       String iconUrl, HttpCallback callback) {
        post(context, ApiUrls.loginUrl, callback, "userName", userName, "password", password,
                "loginWay", loginWay, "uid", uid, "openId", openId, "unionId", unionId,
                "nickName", nickName, "iconUrl", iconUrl);
    }

    /**
     * 发送短信验证码，type: reg 注册，lostPasswd 找回密码
     */
    public static void sendSmsCode(Context context, String areaCode, String phone, String type, ErrorListener listener) {
        // Passing an ErrorListener makes success deliver the server's msg, because deliver checks
        // the callback's type.
        post(context, ApiUrls.accountUrl, listener, "op", "sendCode", "areaCode", areaCode, "phone", phone, "type", type);
    }

    public static void resetPassword(Context context, String areaCode, String phone, String password,
                                     String code, HttpCallback callback) {
        post(context, ApiUrls.forgetUrl, callback, "areaCode", areaCode, "phone", phone,
                "password", password, "code", code);
    }

    public static void realNameVerify(Context context, String token, String realName, String idCard, HttpCallback callback) {
        post(context, ApiUrls.idCardUrl, callback, "token", token, "realName", realName, "idCard", idCard);
    }

    public static void uploadRole(Context context, String token, String type, String roleId, String roleName,
                                  String roleLevel, String serverId, ErrorListener listener) {
        post(context, ApiUrls.roleUrl, listener, "token", token, "type", type, "roleId", roleId,
                "roleName", roleName, "roleLevel", roleLevel, "serverId", serverId);
    }

    /**
     * 支付页面的表单参数，由支付页面POST到 ApiUrls.payUrl
     */
    public static String buildPayParams(Context context, String appId, String token, String time,
                                        String orderNo, String productName, String productDesc, String price,
                                        String roleId, String serverId, String extra) {
        return form("appId", appId, "token", token, "time", time, "orderNo", orderNo,
                "productName", productName, "productDesc", productDesc, "price", price,
                "roleId", roleId, "serverId", serverId, "extra", extra);
    }

    /**
     * pairs must alternate name and value and have an even length; otherwise pairs[i + 1] throws
     * ArrayIndexOutOfBoundsException. Names and gameId are appended raw, while channel and values
     * are URL-encoded as UTF-8. URLEncoder throws NullPointerException on a null value, so every
     * value must be non-null. Example: the pair "userName", "a b&c" adds "&userName=a+b%26c".
     */
    private static String form(String... pairs) {
        StringBuilder body = new StringBuilder("gameId=" + GlobalConfig.gameId);
        try {
            body.append("&channel=").append(URLEncoder.encode(GlobalConfig.channel, "UTF-8"));
            for (int i = 0; i < pairs.length; i += 2) {
                body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    private static void post(final Context context, final String url, final HttpCallback callback, String... pairs) {
        // The body is built on the calling thread before the task is queued, so an exception from
        // form reaches the caller directly instead of the callback.
        final String body = form(pairs);
        LogUtil.debug("request " + url + " " + body);
        AppInitializer.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getInt throws JSONException when code is missing or not a number, and that
                    // case falls into the network error branch below.
                    JSONObject reply = new JSONObject(send(url, body));
                    // isNull is true both for a missing data key and for JSON null, which gives
                    // "". Otherwise an object or array is passed on as its JSON text: for example,
                    // {"code":0,"data":{"uid":5}} delivers {"uid":5}.
                    deliver(callback, reply.getInt("code"), reply.optString("msg"),
                            reply.isNull("data") ? "" : reply.get("data").toString(), null);
                } catch (IOException | JSONException e) {
                    LogUtil.error("request " + url + " failed: " + e);
                    // On failure data is null and the caught exception is passed on, so onFailure
                    // receives code -1 and the cause.
                    deliver(callback, CODE_NETWORK_ERROR, ResUtil.getString(context, "yyj_sdk_network_error"), null, e);
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final int code, final String msg,
                                final String data, final Exception e) {
        AppInitializer.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Any non-zero code, whether -1 or a server error code, goes to onFailure together
                // with msg.
                if (code == CODE_SUCCESS) {
                    callback.onSuccess(callback instanceof ErrorListener ? msg : data);
                } else {
                    callback.onFailure(code, msg, e);
                }
            }
        });
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A timeout (10 s to connect, 15 s to read) throws IOException and becomes code -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // For an HTTP status of 400 or above getInputStream throws IOException, so such replies
        // also become code -1 and their body is never parsed.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Bytes are collected until read returns -1 and decoded as UTF-8 only once, so a
            // multibyte character split across 4096-byte chunks stays intact.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
