package com.zaltatro.fanxing.core.protocol.share;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the link service for the short form of a share link. The callback runs on the main thread
 * with the short link, or with null when the request or its answer fails.
 */
public class ShareLinkFetcher extends ThreadHelper {
    static final String URL = "http://shorturl.service.example/v1/create";

    public static void fetchShareLink(String longLink, final ShareCallback callback) {
        RequestParams params = new RequestParams();
        params.put("url", longLink);
        HttpRequests.get(URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                deliver(callback, parseShortLink(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                deliver(callback, null);
            }
        });
    }

    /** The "url" of the answer's data when its status is 1, else null. */
    static String parseShortLink(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") == 1 && data != null) {
                String url = data.optString("url", null);
                return url == null || url.isEmpty() ? null : url;
            }
        } catch (JSONException | NullPointerException e) {
            // an unreadable answer counts as no link
        }
        return null;
    }

    private static void deliver(final ShareCallback callback, final String url) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(url);
            }
        });
    }

    public interface ShareCallback {
        void onResult(String url);
    }
}
