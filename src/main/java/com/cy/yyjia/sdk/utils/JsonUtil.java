/*
 * Wraps one shared Gson instance for parsing JSON into objects or typed lists.
 */
package com.cy.yyjia.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // The parameterized type makes each element a T rather than a generic map.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
