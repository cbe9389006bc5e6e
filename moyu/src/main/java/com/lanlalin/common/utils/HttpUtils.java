/*
 * Turns an HTTP status or app-level connection error code into a localized message taken from
 * string resources.
 */
package com.lanlalin.common.utils;

import android.content.Context;

import com.lanlalin.common.R;

public class HttpUtils {
    public static String getHttpErrorMsg(Context context, int code){
        switch (code) {
            case 401:
                return context.getResources().getString(R.string.connect_repeat_login);
            case 10001:
                return context.getResources().getString(R.string.connect_server_time_out);
            case 10000:
                return context.getResources().getString(R.string.connect_server_no_connect);
            case 10002:
                return context.getResources().getString(R.string.connect_server_un_know);
            default:
                // Codes not listed above use a format string filled with the number, so code 500
                // is passed in as the Integer 500.
                return context.getResources().getString(R.string.connect_error_code, Integer.valueOf(code));
        }
    }
}
