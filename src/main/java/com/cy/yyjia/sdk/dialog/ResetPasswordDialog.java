/*
 * Resets a password by SMS code: the player picks an area code, enters a phone number, requests a
 * code, then enters the code and a new password. Area codes come from the config's mobile-area
 * list shown in a drop-down, with a string-resource default when the list is null or empty. The
 * area code sent to the server is read back from the label text with the "+" removed. A 60-second
 * countdown disables the send button after each request and is reset on failure or cancelled when
 * the dialog is destroyed. A successful reset closes the dialog and host activity and starts
 * SdkCenter login again.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.AreaListAdapter;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.http.callback.ErrorListener;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

import java.util.List;

public class ResetPasswordDialog extends BaseDialog {

    private ImageView ivArea;
    private EditText etIdentifyingCode, etPassword, etTel;
    private TextView tvArea, tvContact;
    private ListView lvAreaList;
    private List<MobileArea> areaList;
    private Button btnSave, btnSendCode;
    /**
     * Index into areaList for the first label, 0 being the first entry; a list click updates it,
     * but requests read the label text instead.
     */
    private int selectedAreaIndex = 0; //默认是第一个


    /**
     * Runs 60000 ms with 1000 ms ticks; each tick shows whole seconds left by integer division,
     * e.g. 45300 ms shows "45s", and keeps the send button disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCode.setText((millisUntilFinished / 1000) + "s");
            btnSendCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the button; it is also called directly when sending fails so the player can
            // retry at once.
            btnSendCode.setEnabled(true);
            btnSendCode.setText(ResUtil.getString(activity, "yyj_sdk_get_code"));
        }
    };

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_reset_password";
    }

    @Override
    protected void initViews(View view) {
        ImageView ivBack = view.findViewById(ResUtil.getId(activity, "iv_back"));
        ImageView ivDismiss = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        etIdentifyingCode = view.findViewById(ResUtil.getId(activity, "et_identifying_code"));
        etPassword = view.findViewById(ResUtil.getId(activity, "et_password"));
        etTel = view.findViewById(ResUtil.getId(activity, "et_tel"));
        tvArea = view.findViewById(ResUtil.getId(activity, "tv_area"));
        lvAreaList = view.findViewById(ResUtil.getId(activity, "lv_area_list"));
        ivArea = view.findViewById(ResUtil.getId(activity, "iv_area"));
        tvContact = view.findViewById(ResUtil.getId(activity, "tv_contact"));
        btnSave = view.findViewById(ResUtil.getId(activity, "btn_save"));
        btnSendCode = view.findViewById(ResUtil.getId(activity, "btn_send_code"));

        areaList = SdkManager.getInstance().getConfigInfo().getMobileAreas();
        // With a null or empty list no adapter or item listener is set, and the label falls back
        // to the default code resource.
        if (areaList != null && areaList.size() > 0) {
            tvArea.setText("+" + areaList.get(selectedAreaIndex).getAreaCode());
            AreaListAdapter areaListAdapter = new AreaListAdapter(activity, areaList);
            lvAreaList.setAdapter(areaListAdapter);
            lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The label text is the value later stripped of "+" and sent as the area code,
                    // so it must stay in the form "+code".
                    tvArea.setText("+" + areaList.get(position).getAreaCode());
                    selectedAreaIndex = position;
                    lvAreaList.setVisibility(View.GONE);
                }
            });
        } else {
            tvArea.setText("+" + ResUtil.getString(activity, "yyj_sdk_phone_code_86"));
        }

        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_customer_service"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getSupportUrl());
                activity.startActivity(intent);

            }
        });

        ivArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area icon toggles the drop-down between VISIBLE and GONE; picking an item
                // also hides it.
                if (lvAreaList.getVisibility() == View.VISIBLE) {
                    lvAreaList.setVisibility(View.GONE);
                } else {
                    lvAreaList.setVisibility(View.VISIBLE);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                new AccountDialog(activity);
            }
        });

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back icon, which returns to AccountDialog, this closes both the
                // dialog and the host activity.
                dismissDialog();
                activity.finish();
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendIdentifyingCode();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (phone, code, empty password, password rule), and the first
                // failure toasts and returns.
                if (TextUtils.isEmpty(etTel.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
                    return;
                }

                if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
                    return;
                }

                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_input_new_password"));
                    return;
                }

                if (!AppUtil.isValidPassword(etPassword.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                }

                LoadingDialog.showLoading(activity);
                // The label "+86", for example, is sent as "86"; the phone number is trimmed,
                // while the password and code are sent as typed.
                AccountApi.resetPassword(activity,
                        tvArea.getText().toString().replace("+", ""),
                        etTel.getText().toString().trim(),
                        etPassword.getText().toString(),
                        etIdentifyingCode.getText().toString(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // Dismisses the dialog, finishes the host activity and restarts
                                // login before clearing the loading view and showing the success
                                // toast.
                                dismissDialog();
                                activity.finish();
                                SdkCenter.getInstance().login();
                                LoadingDialog.dismissLoading();
                                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_reset_password_success"));
                            }

                            @Override
                            public void onFailure(int code, String msg, Exception e) {
                                ToastUtil.show(activity, msg);
                                LoadingDialog.dismissLoading();
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks update the send button after the dialog is
        // destroyed.
        countDownTimer.cancel();
    }

    private void sendIdentifyingCode() {
        // A phone number is needed before a code can be requested.
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
            return;
        }
        LoadingDialog.showLoading(activity);
        // The countdown starts before the request returns, so the send button is disabled at once
        // and repeat taps are blocked.
        countDownTimer.start();
        // Requests an SMS code for the selected area code and trimmed phone number, with
        // "lostPasswd" as the purpose argument.
        AccountApi.sendSmsCode(activity,
                tvArea.getText().toString().replace("+", ""),
                etTel.getText().toString().trim(),
                "lostPasswd",
                new ErrorListener() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_send_identifying_code_success"));
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg, Exception e) {
                        // Cancelling alone would leave the button disabled with a stale count, so
                        // onFinish is called directly to re-enable it and restore its text.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        ToastUtil.show(activity, msg);
                        LoadingDialog.dismissLoading();
                    }
                });
    }
}
