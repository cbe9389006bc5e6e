/*
 * Signs request params. addSignature fills in key_other_params (only when a URL is given), a
 * dateline timestamp in seconds and a token, each only if missing, and returns the same map. Query
 * params from the URL feed the key and the token but are not copied into the returned map. The
 * token hashes, with a secret on both sides, all keys and values sorted by key. toSignedJson turns
 * the signed map into a JSONObject.
 */
package com.jalratia.wsing.http;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedParams {

    private static final String KEY_TIMESTAMP = "dateline";
    private static final String KEY_TOKEN = "token";

    /**
     * 返回签名后的参数
     */
    public static LinkedHashMap<String, String> signParams(@NonNull LinkedHashMap<String, String> paramsMap) {
        // With no URL, no key_other_params is added and only the map's params are signed.
        return addSignature(paramsMap, (String) null);
    }

    /**
     * 返回url签名后的参数
     */
    public static LinkedHashMap<String, String> signUrl(@NonNull String url) {
        // Returns a new map holding key_other_params, dateline and token; the URL's query values
        // are signed but not included.
        return addSignature(null, url);
    }

    public static LinkedHashMap<String, String> addSignature(@Nullable LinkedHashMap<String, String> paramsMap,
                                                             @Nullable String urlString) {
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<>();
        }
        LinkedHashMap<String, String> urlParams = null;
        if (!TextUtils.isEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);
            // getQueryParameterNames throws on an opaque URI, so such URLs add no params.
            if (!uri.isOpaque()) {
                Set<String> keySet = uri.getQueryParameterNames();
                if (keySet != null && keySet.size() > 0) {
                    urlParams = new LinkedHashMap<>();
                    for (String s : keySet) {
                        // For a repeated name this gives the first value, decoded.
                        urlParams.put(s, uri.getQueryParameter(s));
                    }
                }
            }
        }

        // Runs before dateline and token are inserted, so neither affects the merge key.
        RequestDispatcher.addOtherParamsKey(urlString, urlParams, paramsMap);

        /**
         * 不用重复
         */
        boolean contain = false;
        if (paramsMap.containsKey(KEY_TIMESTAMP)) {
            contain = true; // dateline
        }
        if (!contain) {
            paramsMap.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        }
        contain = false;
        if (paramsMap.containsKey(KEY_TOKEN)) {
            contain = true; // token
        }
        if (!contain) {
            // Computed after dateline is set and before any token exists, so it covers the
            // timestamp and key_other_params but never itself. A token the caller supplied is
            // kept.
            paramsMap.put(KEY_TOKEN, computeToken(paramsMap, urlParams));
        }

        return paramsMap;
    }

    /**
     * 执行签名并放入JSONObject
     *
     * @throws JSONException
     */
    protected static JSONObject toSignedJson(@NonNull LinkedHashMap<String, String> paramsMap, @NonNull String urlString) throws JSONException {
        // Gson writes the signed map as JSON and org.json parses it again, so every param becomes
        // a string value.
        return new JSONObject(JsonUtils.getGson().toJson(addSignature(paramsMap, urlString)));
    }

    /**
     * 根据参数和系统密钥得到Token
     */
    private static String computeToken(LinkedHashMap<String, String> paramsMap, LinkedHashMap<String, String> urlParams) {
        // The same secret is placed before and after the param string, then the whole string is
        // hashed.
        String signRaw = "YOUR_SIGN_SECRET" + buildSignString(paramsMap, urlParams) + "YOUR_SIGN_SECRET";
        return HashUtils.hashParams(signRaw);
    }

    private static String buildSignString(LinkedHashMap<String, String> paramsMap, LinkedHashMap<String, String> urlParams) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        if (urlParams != null) {
            // URL values overwrite map values with the same key, so each key is signed once, with
            // its query value.
            params.putAll(urlParams);
        }
        StringBuilder paramsBuilder = new StringBuilder();
        List<Map.Entry<String, String>> infoIds = new ArrayList<>(params.entrySet());
        // String.compareTo is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(infoIds, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof Map.Entry && o2 instanceof Map.Entry) {
                    return ((Map.Entry<String, String>) o1).getKey().compareTo(((Map.Entry<String, String>) o2).getKey());
                }
                return 0;
            }
        });

        // 构造签名键值对的格式
        for (Map.Entry<String, String> thisEntry : infoIds) {
            // Pairs are joined with no separators; for example {b=2, a=1} gives a1b2. A null value
            // appends the text null.
            paramsBuilder.append(thisEntry.getKey() + thisEntry.getValue());
        }
        return paramsBuilder.toString();
    }

    public static String emptyIfNull(String str) {
        // Both null and empty give an empty string.
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
