package com.jalratia.wsing.http;

import android.support.annotation.Nullable;

import java.util.LinkedHashMap;

/**
 * The name the Retrofit callers sign their parameters under: the same signing as {@link SignedParams}.
 */
public class SecureTokenUtil {

    /** The parameters with their timestamp and token added. */
    public static LinkedHashMap<String, String> token(@Nullable LinkedHashMap<String, String> params) {
        return SignedParams.addSignature(params, null);
    }

    /** The parameters with their timestamp and token added, the url's query counted in the token. */
    public static LinkedHashMap<String, String> token(@Nullable LinkedHashMap<String, String> params, @Nullable String url) {
        return SignedParams.addSignature(params, url);
    }
}
