/*
 * Login dialog that fills its fields from saved session values and shows the QQ and WeChat buttons
 * only for login types found in SdkCenter's config. Password login goes through AccountApi, and
 * the reply is handed to the hosting LoginActivity. Third-party login closes the dialog and starts
 * SocialLoginActivity. Every other button closes this dialog and opens a registration or password
 * reset dialog. The success path casts activity to LoginActivity, so the dialog must be shown on
 * that activity.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.SdkConstants;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.social.SocialLoginActivity;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

import java.util.List;

/**
 * 登录页：账号密码登录，进入各注册页、找回密码和QQ/微信登录。显示在 LoginActivity 上
 */
public class AccountDialog extends BaseDialog implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * The no-argument form shows nothing; callers then display the dialog with show or showDialog.
     */
    public AccountDialog() {
    }

    @SuppressLint({"ValidFragment"})
    public AccountDialog(Activity activity) {
        showDialog(activity);
    }

    /**
     * 再次显示登录页
     */
    public void show(Activity activity) {
        showDialog(activity);
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_login";
    }

    @Override
    protected void initViews(View view) {
        accountInput = view.findViewById(ResUtil.getId(activity, "et_account"));
        passwordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        // SessionUtils returns "" for a value that was never saved, so on a first run both fields
        // start empty.
        accountInput.setText(SessionUtils.getUserName(activity));
        passwordInput.setText(SessionUtils.getPassword(activity));
        // Every id in this array gets this dialog as its click listener, so a new clickable view
        // must be added both here and in onClick.
        for (String name : new String[]{"btn_login", "tv_register_now", "tv_change_tel_register", "btn_register",
                "tv_forget_password", "ll_qq_login", "ll_wx_login"}) {
            view.findViewById(ResUtil.getId(activity, name)).setOnClickListener(this);
        }
        //只显示初始化返回的登录方式
        List<LoginType> loginTypes = SdkCenter.getInstance().getConfigInfo().getLoginTypes();
        // The QQ and WeChat rows are only ever made visible here, never hidden. A null list, or
        // types that match neither constant, leave them as the layout defines them.
        if (loginTypes != null) {
            for (LoginType loginType : loginTypes) {
                if (SdkConstants.QQ.equals(loginType.getType())) {
                    view.findViewById(ResUtil.getId(activity, "ll_qq_login")).setVisibility(View.VISIBLE);
                } else if (SdkConstants.WECHAT.equals(loginType.getType())) {
                    view.findViewById(ResUtil.getId(activity, "ll_wx_login")).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResUtil.getId(activity, "btn_login")) {
            login();
        } else if (id == ResUtil.getId(activity, "ll_qq_login")) {
            thirdPartyLogin(SdkConstants.QQ);
        } else if (id == ResUtil.getId(activity, "ll_wx_login")) {
            thirdPartyLogin(SdkConstants.WECHAT);
        } else {
            // Any id not matched above closes this dialog first. Ids other than the three register
            // buttons, tv_forget_password included, fall through to ResetPasswordDialog.
            dismissDialog();
            if (id == ResUtil.getId(activity, "tv_register_now")) {
                new RegisterDialog().showDialog(activity);
            } else if (id == ResUtil.getId(activity, "tv_change_tel_register")) {
                new PhoneRegisterDialog().showDialog(activity);
            } else if (id == ResUtil.getId(activity, "btn_register")) {
                new OneKeyRegisterDialog().showDialog(activity);
            } else {
                new ResetPasswordDialog().showDialog(activity);
            }
        }
    }

    private void login() {
        final String account = accountInput.getText().toString();
        final String password = passwordInput.getText().toString();
        // The account is checked before the password, so when both are empty only the account tip
        // appears. Values are not trimmed, so spaces count as input.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_common_account_input_tip"));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_input_password"));
        } else {
            LoadingDialog.showLoading(activity);
            AccountApi.login(activity, account, password, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    // On success the dialog closes, and the raw data string plus the typed
                    // credentials go to LoginActivity.
                    dismissDialog();
                    ((LoginActivity) activity).onLoginSuccess(data, account, password);
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtil.show(activity, msg);
                    // Each failed attempt is reported to the game's LoginListener as well as shown
                    // as a toast.
                    SdkCenter.getInstance().getLoginListener().onError(msg);
                }
            });
        }
    }

    /**
     * 打开QQ/微信登录页，结果由 LoginActivity 的请求码1000处理
     */
    private void thirdPartyLogin(String loginWay) {
        dismissDialog();
        Intent intent = new Intent(activity, SocialLoginActivity.class);
        // The "loginWay" extra holds SdkConstants.QQ or SdkConstants.WECHAT.
        intent.putExtra("loginWay", loginWay);
        activity.startActivityForResult(intent, 1000);
    }
}
