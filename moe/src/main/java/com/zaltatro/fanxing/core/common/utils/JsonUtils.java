/*
 * Holds one Gson, built once with a Uri adapter, that the toJson and fromJson overloads share. The
 * org.json helpers work apart from Gson: toMap flattens one level to strings, and toSortedString
 * writes an object with sorted keys by calling sortedValue, which calls toSortedString again for
 * each nested object.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson conversions shared by the fanxing and short-video code.
 */
public class JsonUtils {
    private static final UriAdapter URI_ADAPTER = new UriAdapter();
    /**
     * A hierarchy adapter also covers Uri's subclasses, and the Uri objects an app holds are
     * always instances of such subclasses, so an adapter for the exact Uri type alone would not
     * match them.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Uri.class, URI_ADAPTER).create();

    public static Gson getGson() {
        return GSON;
    }

    /** Writes a Uri as its text and reads it back (Uri is abstract, so Gson cannot make one itself). */
    public static UriAdapter getUriAdapter() {
        return URI_ADAPTER;
    }

    public static class UriAdapter implements JsonSerializer<Uri>, JsonDeserializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Uri.parse does not check that the text is a well-formed URI, so any string in the
            // JSON becomes a Uri.
            return Uri.parse(json.getAsString());
        }
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * The given Gson is used as it is, so it writes Uri values as text only if it was built with
     * getUriAdapter registered.
     */
    public static String toJson(Object src, Gson gson) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic targets such as a TypeToken of a list, where a Class would lose the element
     * type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static JSONObject parse(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        return new JSONObject(json);
    }

    /** The object's top-level entries, each value as its string form. */
    public static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            // Nested objects and arrays come out as their JSON text, and numbers and booleans as
            // plain text.
            map.put(key, obj.optString(key));
        }
        return map;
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
        // Natural String order compares char by char, so upper case sorts first: keys "b", "a",
        // "B" come out as "B", "a", "b".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("{");
        for (String key : keys) {
            Object value = obj.get(key);
            // Only an exact empty string is dropped, so 0, false and JSON null stay.
            if (ignoreEmptyString && "".equals(value)) {
                continue;
            }
            // Tests for output beyond the "{" rather than for the first key, so a dropped first
            // key leaves no leading comma.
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
        // Array elements keep their order, and only objects inside them get sorted keys. Empty
        // strings in an array are kept, because the empty-string check is made only for object
        // entries.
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
        // With the skip flag on, {"b":[1,""],"a":""} gives {"b":[1,""]}.
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
