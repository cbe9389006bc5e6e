package com.zaltatro.fanxing.core.protocol.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The verify-code request that also knows the page check: for a code type the service may answer
 * with a page url (a check to pass in a web page) instead of a picture. Answers come on the main
 * thread; onError(0) for a failed request or an answer with neither picture nor url.
 */
public class ImgVerifyCodeRequest2 extends ThreadHelper {
    static final String URL = "http://verifycode.service.example/v2/get_img_code_ex";

    public void requestImgVerifyCode(String type, int codeType, final ImgVerifyCodeCallback callback) {
        if (!AppFacade.isNetworkAvailable()) {
            if (callback != null) {
                callback.onNetworkUnavailable();
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("codetype", codeType);
        params.put("appid", 2881);
        params.put("clienttime", System.currentTimeMillis());
        params.put("clientver", AppFacade.getVersionCode());
        HttpRequests.get(URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                deliver(callback, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                deliver(callback, statusCode == 200 ? parse(responseString) : null);
            }
        });
    }

    /** The code of an answer whose status is 1: its page url, else its decoded picture; else null. */
    static ImgVerifyCode parse(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") != 1 || data == null) {
                return null;
            }
            String verifyKey = data.optString("verifykey");
            String url = data.optString("url");
            if (!TextUtils.isEmpty(url)) {
                return new ImgVerifyCode(verifyKey, null, url);
            }
            String verifyCode = data.optString("verifycode");
            if (!TextUtils.isEmpty(verifyCode)) {
                byte[] bytes = Base64.decode(verifyCode, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    return new ImgVerifyCode(verifyKey, bitmap, null);
                }
            }
        } catch (Exception e) {
            // an unreadable answer counts as a failed request
        }
        return null;
    }

    private static void deliver(final ImgVerifyCodeCallback callback, final ImgVerifyCode code) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    callback.onSuccess6(code);
                } else {
                    callback.onError(0);
                }
            }
        });
    }

    public interface ImgVerifyCodeCallback {
        void onSuccess6(ImgVerifyCode info);

        void onError(int errortype);

        void onNetworkUnavailable();
    }
}
