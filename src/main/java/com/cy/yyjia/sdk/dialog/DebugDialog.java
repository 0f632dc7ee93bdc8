/*
 * Debug panel that, when its views are bound, reads the current session values from SessionUtils
 * and shows them as labeled lines: user name, login state, token, uid, and the real name, ID
 * number, age, authentication and phone-binding status. Those last five are looked up by the
 * stored user name. The close icon dismisses it.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.ResUtil;

/**
 * debug弹框
 */
public class DebugDialog extends BaseDialog{

    private int dialogWidth = 350;
    private int dialogHeight = 270;

    private ImageView closeButton;
    private TextView infoText;

    @Override
    protected void initViews(View view) {
        // Uses the base class's activity field, which onCreateView sets before calling initViews.
        closeButton = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        infoText = view.findViewById(ResUtil.getId(activity, "tv_content"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        // Built once in initViews, so the text shows session state at creation and is not
        // refreshed on resume.
        String otherInfo = "" +
                "用户名：" + SessionUtils.getUserName(activity) + "\n" +
                "登录状态：" + SessionUtils.isLogin(activity) + "\n" +
                "AUTH：" + SessionUtils.getToken(activity) + "\n" +
                "UID：" + SessionUtils.getUid(activity) + "\n" +
                "真实姓名：" + SessionUtils.getRealName(activity, SessionUtils.getUserName(activity)) + "\n" +
                "身份证号：" + SessionUtils.getIdCard(activity, SessionUtils.getUserName(activity)) + "\n" +
                "年龄：" + SessionUtils.getAge(activity, SessionUtils.getUserName(activity)) + "\n" +
                "是否实名：" + SessionUtils.isAuthenticated(activity, SessionUtils.getUserName(activity)) + "\n" +
                "是否绑定手机号：" + SessionUtils.getBindPhoneStatus(activity, SessionUtils.getUserName(activity)) + "\n";
        infoText.setText(otherInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_debug";
    }
}
