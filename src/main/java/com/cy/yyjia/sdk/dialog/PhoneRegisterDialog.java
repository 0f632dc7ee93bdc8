/*
 * A dialog that registers an account with a phone number, SMS code and password. initViews binds
 * every view by resource name through ResUtil, fills the area-code picker from the SDK config, and
 * wires the listeners. The send-code button starts a 60-second countdown and asks AccountApi for
 * an SMS code for the area shown in areaText. The register button checks each field and the
 * agreement flag before calling AccountApi.register. The listeners share the agreed flag, the
 * selected area index and the countdown timer, and onDestroy cancels the timer.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.AreaListAdapter;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.SdkConstants;
import com.cy.yyjia.sdk.http.callback.ErrorListener;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

import java.util.List;

/**
 * 手机号注册弹窗
 */
public class PhoneRegisterDialog extends BaseDialog {
    private TextView titleText;//注册
    private ImageView backButton;//返回按钮
    private ImageView closeButton;//关闭弹窗
    private EditText phoneInput;//手机号
    private EditText codeInput;//验证码
    private EditText passwordInput;//输入密码
    private Button sendCodeButton;//发送验证码
    private Button registerButton;//注册按钮
    private ListView areaList;//区域
    private ImageView areaArrow;//区域箭头图标
    /**
     * Shows the current area code with a leading "+". The send-code request reads this text back,
     * so the label is also where the area code it sends comes from.
     */
    private TextView areaText;

    private ImageView agreeCheck;//已阅读用户协议

    private TextView agreementText;//用户协议

    private TextView changeRegisterText;//切换到普通注册

    /**
     * Starts false and only agreeCheck toggles it. Registration is refused while it is false.
     */
    private boolean agreed;
    /**
     * Area list from the SDK config. It may be null or empty, and then the picker gets no adapter
     * or click handler.
     */
    private List<MobileArea> areas;
    /**
     * Index into areas of the chosen entry. It starts at 0, so the first area is shown until the
     * user picks another.
     */
    private int selectedIndex = 0;

    /**
     * Counts 60000 ms in 1000 ms ticks. Each tick shows whole seconds by integer division (42500
     * ms left shows "42s") and keeps the button disabled, so no second request can be sent until
     * onFinish enables it again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Besides the timer's own finish, the failure path calls this directly to restore the
            // button at once.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(ResUtil.getString(activity, "yyj_sdk_get_code"));
        }
    };//发送验证码倒计时

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the button once the dialog has been destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void initViews(View view) {
        backButton = view.findViewById(ResUtil.getId(activity, "iv_back"));
        closeButton = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        titleText = view.findViewById(ResUtil.getId(activity, "tv_title"));
        phoneInput = view.findViewById(ResUtil.getId(activity, "et_tel"));
        codeInput = view.findViewById(ResUtil.getId(activity, "et_identifying_code"));
        passwordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        sendCodeButton = view.findViewById(ResUtil.getId(activity, "btn_send_code"));
        registerButton = view.findViewById(ResUtil.getId(activity, "btn_register"));
        areaList = view.findViewById(ResUtil.getId(activity, "lv_area_list"));
        areaArrow = view.findViewById(ResUtil.getId(activity, "iv_area"));
        areaText = view.findViewById(ResUtil.getId(activity, "tv_area"));

        agreeCheck = view.findViewById(ResUtil.getId(activity, "iv_read_agreement"));
        agreementText = view.findViewById(ResUtil.getId(activity, "tv_agreement"));
        changeRegisterText = view.findViewById(ResUtil.getId(activity, "tv_change_common_register"));

        areas = SdkManager.getInstance().getConfigInfo().getMobileAreas();

        // With no configured areas the label falls back to the default code string, and the arrow
        // below then only toggles an empty list.
        if (areas != null && areas.size() > 0) {
            areaText.setText("+" + areas.get(selectedIndex).getAreaCode());
            areaList.setAdapter(new AreaListAdapter(activity, areas));
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry updates the label, records its index and collapses the list.
                areaText.setText("+" + areas.get(position).getAreaCode());
                selectedIndex = position;
                areaList.setVisibility(View.GONE);
            }
        });
        }else{
            areaText.setText("+" + ResUtil.getString(activity, "yyj_sdk_phone_code_86"));
        }
        // The arrow only flips the list between VISIBLE and GONE. The item click hides it again.
        areaArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaList.getVisibility() == View.VISIBLE) {
                    areaList.setVisibility(View.GONE);
                } else {
                    areaList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Goes back by dismissing this dialog and constructing a new AccountDialog with the
        // activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                new AccountDialog(activity);
            }
        });

        // Flips agreed and swaps the drawable in the same branch, so the icon matches the flag
        // after every tap.
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreed) {
                    agreeCheck.setImageResource(ResUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
                    agreed = false;
                } else {
                    agreeCheck.setImageResource(ResUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
                    agreed = true;
                }
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in WebViewActivity, passing the title and the config's
                // agreement URL as the "title" and "url" extras.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(intent);
            }
        });

        changeRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                new RegisterDialog().showDialog(activity);
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone number stops here with a toast, and no timer or request is
                // started.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
                } else {
                    LoadingDialog.showLoading(activity);
                    // The countdown starts before any reply arrives, so the button is disabled
                    // while the request is in flight.
                    countDownTimer.start();
                    // The area code is the label text without "+", so "+86" becomes "86". It is
                    // sent with the phone number and the fixed string "reg".
                    AccountApi.sendSmsCode(activity, areaText.getText().toString().replace("+", ""), phoneInput.getText().toString(), "reg", new ErrorListener() {
                        @Override
                        public void onSuccess(String msg) {
                            ToastUtil.show(activity, msg);
                            LoadingDialog.dismissLoading();
                        }

                        @Override
                        public void onFailure(int code, String msg, Exception e) {
                            // cancel does not call onFinish, so onFinish is called by hand to
                            // re-enable the button and restore its text straight away.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                            ToastUtil.show(activity, msg);
                            LoadingDialog.dismissLoading();
                        }
                    });
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty phone, empty code, a
                // password that AppUtil.isValidPassword rejects, then agreement not ticked.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
                } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
                } else if (!AppUtil.isValidPassword(passwordInput.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                } else if (!agreed) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                } else {
                    LoadingDialog.showLoading(activity);
                    // Sends phone, password and code with the SdkConstants.PHONE_REGISTER type and
                    // two empty strings for the remaining arguments.
                    AccountApi.register(activity, phoneInput.getText().toString(), passwordInput.getText().toString(), codeInput.getText().toString(), SdkConstants.PHONE_REGISTER, "", "", new HttpCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            // Phone and password are read again from the inputs when the callback
                            // runs, and are saved through SessionUtils as the stored user name and
                            // password.
                            SessionUtils.saveUserName(activity, phoneInput.getText().toString());
                            SessionUtils.savePassword(activity, passwordInput.getText().toString());
                            // On success it opens AccountDialog, shows the success toast, then
                            // dismisses this dialog and the loading indicator.
                            new AccountDialog(activity);
                            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_register_success"));
                            dismissDialog();
                            LoadingDialog.dismissLoading();
                        }

                        @Override
                        public void onFailure(int code, String msg, Exception e) {
                            ToastUtil.show(activity, msg);
                            LoadingDialog.dismissLoading();
                        }
                    });
                }
            }
        });

        //回车键抬起时切换软键盘
        phoneInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is consumed. The key-down and all other keys return
                // false and go on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
                        KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so it hides a keyboard that is
                    // showing.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected String getLayoutName() {
        // Name of the layout resource this dialog inflates.
        return "yyj_sdk_dialog_tel_register";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
