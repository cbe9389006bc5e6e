package com.zaltatro.shortvideo.media.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Reads JSON into the media module's beans. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The object the JSON describes, or null when it is not valid JSON for it. */
    public static <T> T jsonToObj(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
