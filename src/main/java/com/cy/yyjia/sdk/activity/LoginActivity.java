/*
 * Runs the third-party login and saves the session once the SDK server accepts it. The external
 * login screen's result arrives in onActivityResult and goes to handleThirdPartyResult. That
 * method builds a prefixed account name from the URL-encoded uid and calls loginWithServer. The
 * server callback runs onLoginSuccess, which parses cookies and user info into SessionUtils and
 * notifies the SdkCenter login listener. If the external screen returns any action other than
 * onComplete, the AccountDialog made in onCreate is shown again.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.SdkConstants;
import com.cy.yyjia.sdk.dialog.AccountDialog;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.JsonUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Holds this instance so the anonymous callback and the helpers can use it as the Context.
     */
    private LoginActivity activity;
    /**
     * Created once in onCreate and shown again whenever the external screen does not report
     * onComplete.
     */
    private AccountDialog loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Window features must be requested before any content is added; no content view is set
        // here, so the window has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginHelper = new AccountDialog(activity);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the third-party login screen
        if (requestCode == 1000) {
            // The external screen reports its outcome in the "action" extra, and only "onComplete"
            // goes on to the server login.
            String action = data.getStringExtra("action");
            // Dismisses the shared loading indicator before either branch, so neither the server
            // request nor the dialog starts with it showing.
            LoadingDialog.dismissLoading();
            if (action.equals("onComplete")) {
                handleThirdPartyResult(requestCode, resultCode, data);
            } else {
                loginHelper.show(activity);
            }
        }
    }

    //处理第三方登录返回数据
    private void handleThirdPartyResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code leaves the activity open with nothing
        // more done here.
        if (resultCode == RESULT_OK) {
            String action = data.getStringExtra("action");
            String uid = data.getStringExtra("uid");
            String openId = data.getStringExtra("openid");
            String unionId = data.getStringExtra("unionid");
            final String iconurl = data.getStringExtra("iconurl");
            String nickname = data.getStringExtra("name");
            final String loginWay = data.getStringExtra("loginWay");

            try {
                if ("onComplete".equals(action) && !TextUtils.isEmpty(uid)) {
                    // The uid is URL-encoded before it becomes part of the account name and
                    // password; for example, a uid of "a b" encodes to "a+b", giving "wx_a+b" for
                    // WECHAT.
                    final String encodeUid = URLEncoder.encode(uid, "UTF-8");
                    if (action.equals("onComplete")) {
                        if (loginWay.equals(SdkConstants.WECHAT)) {
                            // For WECHAT the name is "wx_" plus the encoded uid, and the password
                            // is the encoded uid itself. The raw uid, openId, unionId, nickname
                            // and icon URL are sent alongside.
                            loginWithServer("wx_" + encodeUid,
                                    encodeUid, "wx_" + encodeUid,
                                    encodeUid, SdkConstants.WECHAT, uid, openId, unionId, nickname, iconurl);
                        } else if (loginWay.equals(SdkConstants.QQ)) {
                            // QQ uses the same scheme with the "qq_" prefix. A login way that
                            // matches neither constant sends no request and does not finish the
                            // activity.
                            loginWithServer("qq_" + encodeUid,
                                    encodeUid, "qq_" + encodeUid,
                                    encodeUid, SdkConstants.QQ, uid, openId, unionId, nickname, iconurl);
                        }
                    }

                } else {
                    // An empty uid, or an action other than onComplete, ends the activity without
                    // a server call.
                    LoadingDialog.dismissLoading();
                    activity.finish();
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this path only logs.
                e.printStackTrace();
            }
            // Logged for every RESULT_OK result, including the path where the request was never
            // sent.
            LogUtil.info("thirdPartyLogin onComplete");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * The empty body means the back key never closes this activity.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * loginName is what gets saved locally as the user name, while name and pwd are what the
     * server receives. On success, loginName and encodeUid become the stored account record. On
     * failure, the message goes to the login listener and a toast, and the activity closes.
     */
    private void loginWithServer(String loginName, final String encodeUid, String name, String pwd,
                                 String loginWay, String uid, String openId, String unionId,
                                 String nickName, String iconUrl) {
        AccountApi.thirdPartyLogin(activity, name, pwd, loginWay, uid, openId, unionId,
                nickName, iconUrl, new HttpCallback() {
                    @Override
                    public void onSuccess(String value) {
                        onLoginSuccess(value, loginName, encodeUid);
                    }

                    @Override
                    public void onFailure(int code, String msg, Exception e) {
                        SdkCenter.getInstance().getLoginListener().onError(msg);
                        ToastUtil.show(activity, msg);
                        LoadingDialog.dismissLoading();
                        activity.finish();
                    }
                });
    }

    /**
     * 登录成功：保存会话和用户信息，通知游戏并关闭登录页。第三方登录和账号登录共用
     */
    public void onLoginSuccess(String value, String loginName, String password) {
        try {
            JSONObject jo = new JSONObject(value);
            // The "cookies" field is itself a JSON string holding a list, which is parsed into
            // CookiesInfo objects.
            String cookies = jo.getString("cookies");
            List<CookiesInfo> listCookies = JsonUtil.parseList(cookies, CookiesInfo.class);
            String cookiesStr = "";
            for (CookiesInfo cookie : listCookies) {
                // Any cookie whose name contains "auth" is passed to saveToken.
                if (cookie.getName().contains("auth"))
                    SessionUtils.saveToken(activity, cookie.getValue());
                // Pairs are joined as name=value followed by ";&", including after the last pair;
                // for example, cookies a=1 and b=2 give "a=1;&b=2;&".
                cookiesStr = cookiesStr + cookie.getName() + "=" + cookie.getValue() + ";&";
            }

            SessionUtils.saveCookies(activity, cookiesStr);
            // userInfo is also a nested JSON string. getString throws JSONException if any of the
            // five keys is missing, which sends control to the catch block.
            String userInfo = jo.getString("userInfo");
            JSONObject user = new JSONObject(userInfo);
            String uid = user.getString("uid");
            String realName = user.getString("realName");
            String idCard = user.getString("idCard");
            String age = user.getString("age");
            String mobile = user.getString("telphone");
            // The user name must be saved before the per-account calls below, because they read it
            // back through SessionUtils.getUserName.
            SessionUtils.saveUid(activity, uid);
            SessionUtils.saveUserName(activity, loginName);
            SessionUtils.savePassword(activity, password);
            SessionUtils.setLoginState(activity, true);
            SessionUtils.setAutoLogin(activity, true);
            SessionUtils.saveAccountRecord(activity, loginName, password);
            // Phone binding is decided only by whether telphone is empty; the number itself is not
            // stored.
            if (TextUtils.isEmpty(mobile)) {
                SessionUtils.setPhoneBound(activity, false, SessionUtils.getUserName(activity));
            } else {
                SessionUtils.setPhoneBound(activity, true, SessionUtils.getUserName(activity));
            }
            // Real-name status is decided only by whether idCard is empty; the card value is still
            // saved below.
            if (TextUtils.isEmpty(idCard)) {
                SessionUtils.setRealNameVerified(activity, false, SessionUtils.getUserName(activity));
            } else {
                SessionUtils.setRealNameVerified(activity, true, SessionUtils.getUserName(activity));
            }
            SessionUtils.saveRealName(activity, realName, SessionUtils.getUserName(activity));
            SessionUtils.saveIdCard(activity, idCard, SessionUtils.getUserName(activity));
            SessionUtils.saveAge(activity, age, SessionUtils.getUserName(activity));
            SdkCenter.getInstance().getLoginListener().onSuccess();
            SdkCenter.getInstance().authenticated = true;
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_login_success"));
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the activity closes and the listener gets the exception text. Any
            // session values saved before the failing key remain saved.
            activity.finish();
            SdkCenter.getInstance().getLoginListener().onError(e.toString());
        }
        // Runs after both success and parse failure.
        LoadingDialog.dismissLoading();
    }
}
