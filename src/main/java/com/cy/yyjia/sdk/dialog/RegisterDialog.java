/*
 * Account-and-password registration form. The enter button checks the inputs in a fixed order and
 * shows the message for the first check that fails; only when all pass does it show loading and
 * call AccountApi.register with the ACCOUNT_REGISTER type. On success it saves the user name and
 * password, creates an AccountDialog, shows a success toast and dismisses itself; on failure it
 * shows the returned message. Other controls switch to phone registration, go back to the account
 * dialog, close, or save an image of the form panel.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.config.SdkConstants;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

/**
 * 注册弹框
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;
    //账号
    private EditText accountInput;
    //密码
    private EditText passwordInput;
    //确认密码
    private EditText repeatPasswordInput;
    //进入游戏
    private Button enterGameButton;
    private TextView changeTelButton;
    //生成截图
    private Button saveScreenButton;
    //注册Panel
    private LinearLayout registerPanel;

    @Override
    protected void initViews(View view) {
        // activity is the base class field, set in onCreateView before initViews is called.
        backButton = view.findViewById(ResUtil.getId(activity, "iv_back"));
        closeButton = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        accountInput = view.findViewById(ResUtil.getId(activity, "et_account"));
        passwordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        repeatPasswordInput = view.findViewById(ResUtil.getId(activity, "et_repeat_password"));
        enterGameButton = view.findViewById(ResUtil.getId(activity, "btn_enter_game"));
        saveScreenButton = view.findViewById(ResUtil.getId(activity, "btn_save_screen"));
        registerPanel = view.findViewById(ResUtil.getId(activity, "ll_register_panel"));
        changeTelButton =view.findViewById(ResUtil.getId(activity,"tv_change_tel_register"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        //点击切换到手机号注册
        changeTelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses this form before showing the phone form, so only one is open.
                dismissDialog();
                PhoneRegisterDialog phoneRegisterDialog=new PhoneRegisterDialog();
                phoneRegisterDialog.showDialog(activity);
            }
        });
        //注册进入游戏
        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure: a valid account with an empty password shows
                // the enter-password tip, and the repeat field is never looked at.
                if (!AppUtil.isValidAccount(accountInput.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_common_account_input_tip"));
                }else if (TextUtils.isEmpty(passwordInput.getText().toString()))
                {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_input_password"));
                }
                else if (!AppUtil.isValidPassword(passwordInput.getText().toString()))
                {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_password_input_tip"));
                }else if (TextUtils.isEmpty(repeatPasswordInput.getText().toString()))
                {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_confirm_new_password"));
                }else if (!AppUtil.isValidPassword(repeatPasswordInput.getText().toString()))
                {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_password_input_tip"));
                }else if (!passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString()))
                {
                    ToastUtil.show(activity, ResUtil.getString(activity,"yyj_sdk_password_different"));
                }else{
                    // Loading is shown before the request, and both callbacks dismiss it.
                    LoadingDialog.showLoading(activity);
                    // The arguments are account, password, an empty string, the register type
                    // constant, then two more empty strings.
                    AccountApi.register(activity,accountInput.getText().toString(),passwordInput.getText().toString(),
                            "", SdkConstants.ACCOUNT_REGISTER,"","",new HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    //保存账号和密码
                                    SessionUtils.saveUserName(activity, accountInput.getText().toString());
                                    SessionUtils.savePassword(activity,passwordInput.getText().toString());
                                    //显示账号Dialog
                                    new AccountDialog(activity);
                                    ToastUtil.show(activity,ResUtil.getString(activity,"yyj_sdk_register_success"));
                                    //隐藏注册Dialog
                                    dismissDialog();
                                    // On success loading is dismissed last, after the account
                                    // dialog is created and this form is closed.
                                    LoadingDialog.dismissLoading();
                                }

                                @Override
                                public void onFailure(int code, String msg, Exception reason) {
                                    // The form stays open with its inputs kept, so the user can
                                    // correct them and submit again.
                                    ToastUtil.show(activity,msg);
                                    LoadingDialog.dismissLoading();
                                }
                            });
                }
            }
        });

        saveScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only registerPanel is drawn to the bitmap, not the whole dialog.
                AppUtil.saveBitmap(activity, AppUtil.getViewBitmap(registerPanel));
                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_save_screen_success"));
            }
        });
    }


    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_common_register";
    }

    @Override
    public void onClick(View view) {
        // Handles only the back and close icons; the other controls use their own listeners.
        int id = view.getId();
        if (id == ResUtil.getId(activity, "iv_dismiss")) {
            dismissDialog();
        } else if (id == ResUtil.getId(activity, "iv_back")) {
            // Back closes the form and then creates a new AccountDialog, while the close icon only
            // dismisses.
            dismissDialog();
            //返回账号Dialog
            new AccountDialog(activity);
        }
    }
}
