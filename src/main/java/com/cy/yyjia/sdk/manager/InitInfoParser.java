/*
 * Turns the init data string into SdkInitInfo through JsonUtil. It returns null on a
 * JsonParseException, on a null result or when baseInfo is absent, so callers need only one null
 * check.
 */
package com.cy.yyjia.sdk.manager;

import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.utils.JsonUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.google.gson.JsonParseException;

/**
 * 解析初始化信息，无法解析时返回null
 */
public class InitInfoParser {

    public static SdkInitInfo parse(String data) {
        try {
            SdkInitInfo info = JsonUtil.fromJson(data, SdkInitInfo.class);
            return info == null || info.getBaseInfo() == null ? null : info;
        } catch (JsonParseException e) {
            LogUtil.error("init info: " + e);
            return null;
        }
    }
}
