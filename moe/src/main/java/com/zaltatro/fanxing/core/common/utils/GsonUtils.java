/*
 * Wraps one shared Gson instance for JSON conversion; fromJsonType takes a reflected Type so that
 * generic targets, such as a list of some class, can be read.
 */
package com.zaltatro.fanxing.core.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

	public static Gson gson = new Gson();

	public static String toJson(Object src) {
		return gson.toJson(src);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		T result = gson.fromJson(json, classOfT);
		return result;
	}

	public static <T> T fromJsonType(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}
}
