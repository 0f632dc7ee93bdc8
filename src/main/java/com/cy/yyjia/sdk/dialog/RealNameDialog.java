/*
 * Asks the player for a real name and an ID number and submits them for real-name verification
 * with the stored session token. The close icon is shown only when the configured real-name mode
 * is "tips"; in any other mode the dialog can only be left by verifying. On success the response
 * is parsed as UserInfo and the verified flag, real name, age, birthday and ID card are saved per
 * account.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.UserInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.JsonUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

public class RealNameDialog extends BaseDialog {

    private EditText etUserName;
    private EditText etIdNum;
    private Button btnSubmit;
    private ImageView ivDismiss;

    @Override
    protected String getLayoutName() {
        // Layout resource name given to the base class.
        return "yyj_sdk_dialog_realname";
    }

    @Override
    protected void initViews(View view) {
        // Views are looked up by resource name, so the layout must use these id names.
        etUserName = view.findViewById(ResUtil.getId(activity, "et_user_name"));
        etIdNum = view.findViewById(ResUtil.getId(activity, "et_id_num"));
        btnSubmit = view.findViewById(ResUtil.getId(activity, "btn_submit"));
        ivDismiss = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));

        //仅提示模式下允许关闭
        if (SdkCenter.getInstance().getRealNameConfig().getRealNameMode().equals("tips")) {
            ivDismiss.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout but hides it, and a hidden view gets
            // no taps, so the listener below cannot fire in this mode.
            ivDismiss.setVisibility(View.INVISIBLE);
        }
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are only checked for emptiness; the format of the ID number is left
                // to the server.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_input_name"));
                    return;
                }

                if (TextUtils.isEmpty(etIdNum.getText().toString())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_id_card"));
                    return;
                }

                // Loading is dismissed in both callbacks before anything else runs.
                LoadingDialog.showLoading(activity);
                // The token saved in the session identifies the account being verified.
                AccountApi.realNameVerify(activity, SessionUtils.getToken(activity),
                        etUserName.getText().toString(),
                        etIdNum.getText().toString(), new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                LoadingDialog.dismissLoading();
                                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_verify_successful"));
                                // Real name, age, birthday and ID card are taken from the server's
                                // reply, not from the typed fields.
                                UserInfo userInfo = JsonUtil.fromJson(data, UserInfo.class);
                                // Each value is saved with the current session user name as its
                                // key, so verification data is kept per account.
                                SessionUtils.setRealNameVerified(activity, true, SessionUtils.getUserName(activity));
                                SessionUtils.saveRealName(activity, userInfo.getRealName(), SessionUtils.getUserName(activity));
                                SessionUtils.saveAge(activity, userInfo.getAge(), SessionUtils.getUserName(activity));
                                SessionUtils.saveBirthday(activity, userInfo.getBirthday(), SessionUtils.getUserName(activity));
                                SessionUtils.saveIdCard(activity, userInfo.getIdCard(), SessionUtils.getUserName(activity));
                                dismissDialog();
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
}
