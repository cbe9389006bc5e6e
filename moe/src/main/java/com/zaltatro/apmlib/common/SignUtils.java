/*
 * Adds the key id, a timestamp and an MD5 signature to a request's parameter table. The signature
 * covers every parameter sorted by key, each written as key then value with no separators,
 * followed by the secret and then the optional raw body bytes.
 */
package com.zaltatro.apmlib.common;

import com.zaltatro.apmlib.statistics.cscc.util.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SignUtils {

    public static Hashtable<String, Object> sign(Hashtable<String, Object> oriHashtable
            , String apiKey, String secreteKey, long timeSecs, boolean isNameAppId) {
        // Form without a body: the signature covers only the parameters and the secret.
        return sign(oriHashtable, apiKey, secreteKey, timeSecs, null, isNameAppId);
    }

    public static Hashtable<String, Object> sign(Hashtable<String, Object> oriHashtable
            , String apiKey, String secreteKey, long timeSecs, byte[] data, boolean isNameAppId) {
        // The caller's table is changed in place and the same object is returned; null passes
        // through as null.
        Hashtable<String, Object> resultHashtable = oriHashtable;
        if (resultHashtable != null) {
            // The key id is stored under apikey, or under appid when isNameAppId is set. It and _t
            // are put before the signature is computed, so both are signed.
            if (!isNameAppId) {
                resultHashtable.put("apikey", apiKey);
            } else {
                resultHashtable.put("appid", apiKey);
            }
            resultHashtable.put("_t", timeSecs);
            // Hashtable.put throws on a null value, so apiKey must not be null.
            resultHashtable.put("sign", computeSignature(secreteKey, resultHashtable, data));
        }
        return resultHashtable;
    }

    /**
     * 计算签名
     *
     * @param secretKey 安全密钥
     * @param params    公共字段
     * @param data      Post数据
     * @return 签名
     */
    private static String computeSignature(String secretKey, Hashtable<String, Object> params, byte[] data) {
        String result;
        // For example, params {b=2, a=1} and secret S give the string a1b2S, whose UTF-8 bytes are
        // hashed.
        String signRaw = buildQueryString(params) + secretKey;
        byte[] signRawBytes = signRaw.getBytes(StandardCharsets.UTF_8);
        if (signRawBytes == null) {
            result = "";
        } else {
            byte[] buffer;
            if (data == null) {
                buffer = signRawBytes;
            } else {
                // The body bytes follow the UTF-8 text directly, so MD5 runs over text plus body
                // in one buffer.
                buffer = new byte[signRawBytes.length + data.length];
                System.arraycopy(signRawBytes, 0, buffer, 0, signRawBytes.length);
                System.arraycopy(data, 0, buffer, signRawBytes.length, data.length);
            }
            result = Md5Util.digestHex(buffer);
        }
        return result;
    }

    private static String buildQueryString(Hashtable<String, Object> params) {
        StringBuilder paramsBuilder = new StringBuilder();
        ArrayList<Map.Entry<String, Object>> list = new ArrayList<>(params.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
                // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                // lowercase ones, for example Z before a.
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        for (Iterator<Map.Entry<String, Object>> iterator = list.iterator(); iterator
                .hasNext(); ) {
            Map.Entry<String, Object> thisEntry = iterator.next();
            // Values become text through string concatenation, so a long _t of 123 appears as
            // _t123.
            paramsBuilder.append(thisEntry.getKey() + thisEntry.getValue());
        }

        return paramsBuilder.toString();
    }

}
