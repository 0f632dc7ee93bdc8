/*
 * Finds resource IDs by name and type in the host app's package at run time, so the SDK's layouts,
 * views, drawables and strings must be part of that package.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源，SDK不依赖R类
 */
public class ResUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives ID 0, which getString rejects by throwing
        // Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
