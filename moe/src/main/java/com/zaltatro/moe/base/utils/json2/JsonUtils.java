/*
 * Builds one shared Gson on first use, with custom adapters for numeric and String types. Its List
 * adapter yields an empty list for non-arrays or when any element fails, and its JsonEntity
 * adapter yields null for anything but a JSON object. parseList splits a JSON array string and
 * reads each element through that Gson, so list items follow the same rules.
 */
package com.zaltatro.moe.base.utils.json2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zaltatro.moe.base.utils.json.DoubleTypeAdapter;
import com.zaltatro.moe.base.utils.json.FloatTypeAdapter;
import com.zaltatro.moe.base.utils.json.IntTypeAdapter;
import com.zaltatro.moe.base.utils.json.LongTypeAdapter;
import com.zaltatro.moe.base.utils.json.StringTypeAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsonUtils {

    /**
     * Created once in getGson and reused afterwards; it is only written inside getGson's lock.
     */
    private static Gson gson;

    private JsonUtils() {
    }

    public static Gson getGson() {
        // Every call takes the class lock, so the first caller builds the instance and later
        // callers get the same one.
        synchronized (JsonUtils.class) {
            if (gson == null) {
                gson = new GsonBuilder()
                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                        .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                        .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                        .registerTypeAdapter(Long.class, new LongTypeAdapter())
                        .registerTypeAdapter(long.class, new LongTypeAdapter())
                        .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                        .registerTypeAdapter(float.class, new FloatTypeAdapter())
                        .registerTypeAdapter(String.class, new StringTypeAdapter())

                        .registerTypeHierarchyAdapter(List.class, new JsonDeserializer<List<?>>() {

                            @Override
                            public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                    throws JsonParseException {

                                List<Object> arrayList;

                                if (json.isJsonArray()) {

                                    try {

                                        JsonArray asJsonArray = json.getAsJsonArray();

                                        // Needs a parameterized List type such as List<Foo>; a raw
                                        // List fails this cast, and the catch then returns an
                                        // empty list.
                                        Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                                        arrayList = new ArrayList<>();

                                        for (int i = 0; i < asJsonArray.size(); i++) {

                                            JsonElement element = asJsonArray.get(i);

                                            // Items go through the outer context, so the adapters
                                            // registered here, including this one, also apply to
                                            // nested lists and their elements.
                                            Object itemObject = context.deserialize(element, type);

                                            arrayList.add(itemObject);
                                        }
                                    } catch (Exception e) {
                                        // malformed arrays become an empty list
                                        arrayList = new ArrayList<>();
                                    }

                                } else {
                                    // JSON objects and primitives found where a List is expected
                                    // also become an empty, mutable list.
                                    arrayList = new ArrayList<>();
                                }

                                return arrayList;
                            }
                        })
                        .registerTypeHierarchyAdapter(JsonEntity.class, new JsonDeserializer<JsonEntity>() {
                            @Override
                            public JsonEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                    throws JsonParseException {

                                JsonEntity entity;

                                if (json.isJsonObject()) {

                                    // A fresh plain Gson carries none of the adapters above, so
                                    // the entity's own fields, lists among them, are read with
                                    // Gson's default rules. Using it also avoids re-entering this
                                    // adapter for the same type.
                                    Gson gson = new Gson();

                                    entity = gson.fromJson(json, typeOfT);
                                } else {
                                    entity = null;
                                }
                                return entity;
                            }
                        })
                        .create();
            }
        }
        return gson;
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list;
        if (TextUtils.isEmpty(json)) {
            // Empty or null input returns Collections.emptyList(), which cannot be added to; other
            // paths return a new ArrayList.
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            try {
                JsonParser parser = new JsonParser();
                // Input that is malformed or not an array throws here and returns an empty list. A
                // failure on a later element keeps the items already added, so a failure on the
                // third element returns the first two.
                JsonArray arry = parser.parse(json).getAsJsonArray();
                for (JsonElement jsonElement : arry) {
                    list.add(getGson().fromJson(jsonElement, type));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
