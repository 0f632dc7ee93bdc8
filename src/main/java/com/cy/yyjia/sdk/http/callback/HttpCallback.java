package com.cy.yyjia.sdk.http.callback;

/**
 * 网络请求回调，在主线程调用
 */
public interface HttpCallback {

    /**
     * @param data 服务器返回的data
     */
    void onSuccess(String data);

    /**
     * @param code 服务器返回的错误码，网络失败时为-1
     * @param msg  服务器返回的提示，网络失败时为网络错误提示
     */
    void onFailure(int code, String msg, Exception e);
}
