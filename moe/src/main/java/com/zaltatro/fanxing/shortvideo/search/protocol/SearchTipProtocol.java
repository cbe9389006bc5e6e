/*
 * Fetches suggested words for a keyword with a plain HTTP GET instead of the base class's
 * requestCdn. fetchTips puts the keyword and fixed tip counts into a JSON object, and buildParams
 * turns that into a query string. The text response reaches the caller's callback: onError with
 * the status code on failure, and onSuccess3 with the raw body on a 200.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐词
 */
public class SearchTipProtocol extends CacheableProtocol {

    public SearchTipProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void fetchTips(String keyword, int MusicTipCount, final ResponseCallback protocolCallback) {
        JSONObject jobj = new JSONObject();
        try {
            // JSONObject.put with a null keyword removes the key, so the query then has no
            // keyword.
            jobj.put("keyword", keyword);
            jobj.put("isGbk", 0);
            // Only the music tip count comes from the caller; the MV and album counts are fixed at
            // 2.
            jobj.put("MusicTipCount", MusicTipCount);
            jobj.put("MVTipCount", 2);
            jobj.put("AlbumTipCount", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "http://search-tips.example/getSearchTip?" + buildParams(jobj);
        HttpRequests.get(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                // The status goes boxed to onError with a fixed message; the body and the
                // throwable are not passed on.
                protocolCallback.onError(Integer.valueOf(statusCode), "onFailure");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    protocolCallback.onSuccess3(responseString);
                }
            }
        });
    }

    private String buildParams(JSONObject jsonBody) {
        if (jsonBody == null) {
            jsonBody = new JSONObject();
        }
        RequestParams p = new RequestParams();
        String key = null;
        for (Iterator<String> it = jsonBody.keys(); it.hasNext(); ) {
            key = it.next();
            // optString turns each value into text, so ints become digits, and the one-argument
            // URLEncoder.encode encodes it in the platform default charset.
            p.put(key, URLEncoder.encode(jsonBody.optString(key)));
        }
        return p.toString();
    }
}
