/*
 * Shows the user agreement prompt with three actions. Tapping the text opens the agreement page in
 * WebViewActivity, using the configured address or, when it is null, requesting init info first
 * behind a loading indicator. Declining dismisses, exits the game and then reports success to the
 * exit listener; agreeing dismisses, retries permissions and records acceptance through
 * SessionUtils. showAgreement is the entry point, since it sets hostActivity, which initViews and
 * every click path use.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.InitInfoParser;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

/**
 * 用户协议弹框
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private TextView agreementText;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * Set by showAgreement before showDialog, so it is already available when initViews runs.
     */
    private Activity hostActivity;


    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_agreement";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(View view) {
        agreementText = view.findViewById(ResUtil.getId(getActivity(), "tv_agreement"));
        disagreeButton = view.findViewById(ResUtil.getId(getActivity(), "tv_no"));
        agreeButton = view.findViewById(ResUtil.getId(getActivity(), "tv_agree"));
        // Html.fromHtml renders markup in the tip string, so the agreement text can carry
        // formatting.
        agreementText.setText(Html.fromHtml(ResUtil.getString(hostActivity, "yyj_sdk_agreement_tip")));
        agreementText.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    public void showAgreement(Activity activity) {
        hostActivity = activity;
        showDialog(activity);
    }

    @Override
    public void dismissDialog() {
        // Calls dismiss directly, without the base class's check that a Dialog exists.
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The title comes from a string resource and the address is passed under the url extra.
     */
    private void openAgreement(String url) {
        Intent intent = new Intent(hostActivity, WebViewActivity.class);
        intent.putExtra("title", ResUtil.getString(hostActivity, "yyj_sdk_registration_agreement"));
        intent.putExtra("url", url);
        hostActivity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by name at runtime through ResUtil, so they are compared with
        // if/else instead of a switch on constants.
        int id = view.getId();
        if (id == ResUtil.getId(getActivity(), "tv_agreement")) {
            String url = SdkManager.getInstance().getConfigInfo().getAgreementUrl();
            if (url != null) {
                openAgreement(url);
                return;
            }
            //首次启动时协议地址尚未下发，先请求初始化信息
            LoadingDialog.showLoading(hostActivity);
            AccountApi.requestInitInfo(hostActivity, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    // Loading is dismissed first on both outcomes, so the indicator is cleared
                    // whatever the request returns.
                    LoadingDialog.dismissLoading();
                    SdkInitInfo initInfo = InitInfoParser.parse(data);
                    openAgreement(initInfo == null ? null : initInfo.getAgreementUrl());
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtil.show(hostActivity, msg);
                }
            });
        } else if (id == ResUtil.getId(getActivity(), "tv_no")) {
            dismissDialog();
            // exitGame runs before the listener's onSuccess, so the host is notified only after
            // exit has started.
            SdkCenter.getInstance().exitGame(hostActivity);
            SdkCenter.getInstance().getExitGameListener().onSuccess();
        } else if (id == ResUtil.getId(getActivity(), "tv_agree")) {
            dismissDialog();
            // Acceptance is saved only on this path; declining stores nothing.
            SdkCenter.getInstance().retryPermissions();
            SessionUtils.setAgreementAccepted(hostActivity, true);
        }
    }
}
