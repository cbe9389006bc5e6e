package com.zaltatro.fanxing.core.common.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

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

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * The object as JSON text with its keys (and those of nested objects) in sorted order, so
     * that equal content always gives the same text; empty strings are left out when asked.
     */
    public static String toSortedString(boolean ignoreEmptyString, JSONObject obj) throws JSONException {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("{");
        for (String key : keys) {
            Object value = obj.get(key);
            if (ignoreEmptyString && "".equals(value)) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(key)).append(':').append(sortedValue(ignoreEmptyString, value));
        }
        return sb.append('}').toString();
    }

    private static String sortedValue(boolean ignoreEmptyString, Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toSortedString(ignoreEmptyString, (JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < array.length(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(sortedValue(ignoreEmptyString, array.get(i)));
            }
            return sb.append(']').toString();
        }
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
