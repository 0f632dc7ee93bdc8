/*
 * Keeps a ChangeAccountListener supplied by the game. start calls SdkCenter.logout() and then
 * notifies that listener, so switchAccount must be called first.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;

/**
 * 悬浮菜单中的切换账号：结束当前会话，通知游戏，再打开登录页。
 * 游戏未设置 ChangeAccountListener 时不做任何事。
 */
public class AccountSwitcher {
    private ChangeAccountListener listener;

    public void switchAccount(ChangeAccountListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        if (listener == null) {
            return;
        }
        // logout 清除会话并重新打开登录页
        SdkCenter.getInstance().logout();
        // The listener is told only after logout() returns.
        listener.onSuccess();
    }
}
