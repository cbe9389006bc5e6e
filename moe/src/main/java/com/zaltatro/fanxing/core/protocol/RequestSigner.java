/*
 * Builds signed request parameters from a JSON body. Both builders add common fields to the body,
 * sign its JSON text with sign, copy every entry into RequestParams and append the signature under
 * "sign". The signature therefore covers every field except itself. signBody returns the encoded
 * parameter string with URL-encoded values; buildParams returns the params object with raw values.
 * headers carries a similar set of client fields as HTTP headers.
 */
package com.zaltatro.fanxing.core.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    public static String signBody(JSONObject body) {
        if (body == null) {
            body = new JSONObject();
        }
        try {
            body.putOpt("version", appVersion());
            body.putOpt("platform", platformId());
            // pid is added only when the UserSession id is positive, so without one it is left out
            // of both the signature and the params.
            if (UserSession.getKugouId() > 0L) {
                body.putOpt("pid", UserSession.getKugouId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is taken over the body after the common fields are added; any field added
        // after this line would not be signed.
        String sign = sign(false, body.toString());
        RequestParams params = new RequestParams();
        for (Iterator<String> iterator = body.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            params.put(key, URLEncoder.encode(body.optString(key)));
        }
        params.put("sign", sign);
        return params.toString();
    }

    public static RequestParams buildParams(JSONObject body) {
        if (body == null) {
            body = new JSONObject();
        }
        try {
            body.putOpt("appid", 2881);
            // putOpt skips a null value, so a missing token is left out of both the signed text
            // and the params rather than sent as null.
            body.putOpt("token", UserSession.getToken());
            body.putOpt("pid", UserSession.getKugouId());
            body.putOpt("version", appVersion());
            body.putOpt("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
            body.putOpt("platform", platformId());
            body.putOpt("device", imei());
            body.putOpt("muuid", muuid());
            body.putOpt("times", timestamp());
            body.putOpt("channel", channelId());
            body.putOpt("islogin", UserSession.isAvailable() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sign = sign(false, body.toString());
        RequestParams params = new RequestParams();
        for (Iterator<String> iterator = body.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            params.put(key, body.opt(key));
        }
        params.put("sign", sign);
        return params;
    }

    public static int appVersion() {
        return AppFacade.getVersionCode();
    }

    public static int platformId() {
        return 13;
    }

    public static long timestamp() {
        // getTimeInMillis returns epoch milliseconds, so the locale argument does not change the
        // value.
        return Calendar.getInstance(Locale.CHINA).getTimeInMillis();
    }

    public static String channelId() {
        return String.valueOf(AppFacade.getChannelId());
    }

    public static String imei() {
        return AppFacade.getImei();
    }

    public static String muuid() {
        return AppFacade.getAppVersionName();
    }

    // Signs the sorted body with a salted MD5 and keeps the middle 16 hex characters.
    public static String sign(boolean ignoreEmptyString, String body) {
        String result = "";
        try {
            String signMd5 = Md5Util.md5(JsonUtils.toSortedString(ignoreEmptyString, JsonUtils.parse(body)) + "SIGN_SALT_PLACEHOLDER");
            if (!TextUtils.isEmpty(signMd5)) {
                // Example: a 32-character digest yields its characters 8 through 23. An empty
                // digest, or any exception while sorting or hashing, returns an empty signature.
                result = signMd5.substring(8, 24).toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Header[] headers() {
        return new Header[]{
                new BasicHeader("sysVersion", String.valueOf(Build.VERSION.SDK_INT)),
                new BasicHeader("appid", String.valueOf(2881)),
                new BasicHeader("channel", channelId()),
                new BasicHeader("imei", imei()),
                new BasicHeader("kgId", String.valueOf(UserSession.getKugouId())),
                new BasicHeader("token", UserSession.getToken())
        };
    }
}
