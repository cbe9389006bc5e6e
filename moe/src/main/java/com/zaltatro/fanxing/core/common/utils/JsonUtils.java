package com.zaltatro.fanxing.core.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions shared by the fanxing and short-video code.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJson(Object src, Gson gson) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
