/*
 * Shows a one-key registration form whose username comes from the server and whose password may be
 * pre-filled with a random one. Opening the dialog requests init info from AccountApi and puts the
 * returned account user name into the name field. The register button checks the name, the
 * password and the agreement tick, then sends a register request of type ONE_KEY_REGISTER. On
 * success the entered credentials are stored through SessionUtils, the dialog and host activity
 * close, and SdkCenter login starts again. The back icon returns to AccountDialog, and the save
 * button renders the credential panel to an image.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.SdkConstants;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.InitInfoParser;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

public class OneKeyRegisterDialog extends BaseDialog {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etUserName, etPassword;
    private Button btnRegister, btnSaveScreen;
    private LinearLayout llOneKeyPanel;
    private ImageView ivAgreementCheck;
    private TextView tvAgreement;
    private SdkInitInfo initInfo;
    /**
     * Starts false by Java default, so registering is refused until the user taps the check icon
     * once; only the icon's click listener changes it.
     */
    private boolean agreementChecked;

    @Override
    protected String getLayoutName() {
        // Layout resource name given to the base class by name rather than by R id.
        return "yyj_sdk_dialog_one_key_register";
    }

    @Override
    protected void initViews(View view) {

        // Views are resolved by resource name through ResUtil.getId, so the layout must define
        // each of these exact id names.
        ivBack = view.findViewById(ResUtil.getId(activity, "iv_back"));
        tvTitle = view.findViewById(ResUtil.getId(activity, "tv_title"));
        etUserName = view.findViewById(ResUtil.getId(activity, "et_user_name"));
        etPassword = view.findViewById(ResUtil.getId(activity, "et_password"));
        btnRegister = view.findViewById(ResUtil.getId(activity, "btn_register"));
        btnSaveScreen = view.findViewById(ResUtil.getId(activity, "btn_save_screen"));
        llOneKeyPanel = view.findViewById(ResUtil.getId(activity, "ll_onekey_panel"));
        ivAgreementCheck = view.findViewById(ResUtil.getId(activity, "iv_read_agreement"));
        tvAgreement = view.findViewById(ResUtil.getId(activity, "tv_agreement"));

        // Loading shown before the init request; both callbacks dismiss it, so it never outlives
        // the request.
        LoadingDialog.showLoading(activity);
        AccountApi.requestInitInfo(activity, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismissLoading();
                // The account user name from the parsed init info is the one-key account offered
                // to the player.
                initInfo = InitInfoParser.parse(data);
                String userName = initInfo.getAccountInfo().getUserName();
                etUserName.setText(userName);
                // Moves the cursor to the end of the pre-filled name, e.g. after a 10-character
                // name to position 10, so typing appends.
                etUserName.setSelection(etUserName.getText().length());
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                LoadingDialog.dismissLoading();
                // On failure the name field stays as it was; if it is empty, register later stops
                // with the empty-name toast.
                ToastUtil.show(activity, msg);
            }
        });

        //配置开启时预填随机生成的密码，玩家可截图保存
        if (SdkManager.getInstance().getConfigInfo().getUseDefaultPassword().equals("yes")) {
            // Only the exact value "yes" enables the random password; any other value leaves the
            // field empty for the player to fill. The config value must not be null, since equals
            // is called on it.
            etPassword.setText(AppUtil.randomPassword());
        } else {
            etPassword.setText("");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog first, then opens a fresh AccountDialog in its place.
                dismissDialog();
                new AccountDialog(activity);
            }
        });

        ivAgreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag and icon change together, so the icon always matches the state register
                // checks.
                if (agreementChecked) {
                    ivAgreementCheck.setImageResource(ResUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
                    agreementChecked = false;
                } else {
                    ivAgreementCheck.setImageResource(ResUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
                    agreementChecked = true;
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebViewActivity, passing the title and the
                // configured agreement URL as the "title" and "url" extras.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(intent);
            }
        });

        btnSaveScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draws the panel view into a bitmap and saves it; the success toast follows
                // directly, whatever the save returns.
                AppUtil.saveBitmap(activity, AppUtil.getViewBitmap(llOneKeyPanel));
                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_save_screen_success"));
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (empty name, invalid password, unticked agreement), and the
                // first failure shows its toast and returns, so only one message appears per tap.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_user_name_is_empty"));
                    return;
                } else if (!AppUtil.isValidPassword(etPassword.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                } else if (!agreementChecked) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }

                LoadingDialog.showLoading(activity);
                // Name and password are sent as typed; three other arguments are empty strings,
                // and the type is SdkConstants.ONE_KEY_REGISTER.
                AccountApi.register(activity,
                        etUserName.getText().toString(),
                        etPassword.getText().toString(),
                        "",
                        SdkConstants.ONE_KEY_REGISTER,
                        "",
                        "",
                        new HttpCallback() {
                            @Override
                            public void onSuccess(final String data) {
                                //保存注册信息
                                LoadingDialog.dismissLoading();
                                // The credentials are read from the fields again when the response
                                // arrives, and those values are what the session stores.
                                SessionUtils.saveUserName(activity, etUserName.getText().toString());
                                SessionUtils.savePassword(activity, etPassword.getText().toString());
                                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_register_success"));
                                dismissDialog();
                                // Login state is cleared, the host activity finished and SdkCenter
                                // login started, in that order, after the dialog is dismissed.
                                SessionUtils.setLoginState(activity, false);
                                activity.finish();
                                SdkCenter.getInstance().login();
                            }

                            @Override
                            public void onFailure(int code, String msg, Exception e) {
                                LoadingDialog.dismissLoading();
                                ToastUtil.show(activity, msg);
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
