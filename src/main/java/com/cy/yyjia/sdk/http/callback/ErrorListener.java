package com.cy.yyjia.sdk.http.callback;

/**
 * 只关心结果提示的请求回调：onSuccess 收到的是服务器返回的msg而不是data
 */
public interface ErrorListener extends HttpCallback {
}
