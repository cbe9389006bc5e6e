/*
 * Collects string key–value pairs for a statistics report and renders them as JSON text with its
 * double quotes backslash-escaped. Start from create(), chain put calls, then call toJson.
 */
package com.zaltatro.fanxing.core.statistics;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具
 */

public class JsonParamBuilder {
    private Map<String, String> params;

    public static JsonParamBuilder create() {
        JsonParamBuilder p3JsonBuilder = new JsonParamBuilder();

        return p3JsonBuilder;
    }

    protected JsonParamBuilder() {
        params = new HashMap<>();
    }

    public JsonParamBuilder put(String key, String value) {
        // A null or empty key is dropped and a null value is stored as ""; a repeated key keeps
        // the last value.
        if (!TextUtils.isEmpty(key)) {
            String val = value == null ? "" : value;
            params.put(key, val);
        }
        return this;
    }

    /** A number is stored as its decimal text, as the reports read every value. */
    public JsonParamBuilder put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    /**
     * An empty builder gives ""; the map {"a":"1"} comes out as {\"a\":\"1\"}.
     */
    public String toJson() {
        //将json中的双引号转义为 \"
        return params.isEmpty() ? "" : JsonUtils.toJson(params).replaceAll("\"", "\\\\\\\"");
    }


}
