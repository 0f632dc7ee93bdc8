/*
 * Process-wide mutable static settings shared across the SDK; baseUrl must be assigned before
 * ApiUrls loads, and storageDir is fixed once at class load from the external storage root.
 */
package com.cy.yyjia.sdk.config;

import android.os.Environment;

public class GlobalConfig {
    //sdk版本号
    public static String version="1.0";
    //请求地址
    public static String baseUrl="";
    //当前SDK对应的渠道ID
    public static int sdkId=123;
    //当前SDK对应的APP_ID
    public static String appId="123";
    //清单文件中的游戏ID和渠道
    public static int gameId;
    public static String channel="";
    //当前注册的包名
    public static String packageName="cn.cy.sdk.wan5144";
    //统一化SD卡根路径
    public static final String storageDir= Environment.getExternalStorageDirectory()+"/";
}
