/*
 * Uploads image bytes as an octet-stream POST body to the main host's /upload/image, with the
 * upload fields in the query string. uploadBytes sends the data at once, while uploadChunk adds
 * total, size, offset and md5 so a caller can send it piece by piece. Both go through post, which
 * checks connectivity, parses the {code,msg,data} reply and calls one of the callback's methods on
 * the main thread through deliver.
 */
package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.ServerUrls;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads an image to the upload host, whole or one chunk at a time (a chunk names the whole
 * size, its offset and the whole payload's MD5). The reply {"code":0,"data":{...}} hands its data
 * (filename when done, else the next offset) to onSuccess, on the main thread.
 */
public class ImageUploadRequest {

    /**
     * post calls one of these for each request it is given.
     */
    public interface ImageUploadCallback {
        void onSuccess(JSONObject data);

        void onError(int errorCode, String errorMessage);

        void onNetworkUnavailable();
    }

    private final Context context;
    /**
     * Bound to the main looper, so deliver can move callbacks off the HTTP library's thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageUploadRequest(Context context) {
        this.context = context;
    }

    public void uploadBytes(String type, String extend, byte[] data, ImageUploadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("extendname", extend);
        post(params, data, callback);
    }

    /**
     * dataSize is the whole payload's length and chunkSize is this chunk's length; for example,
     * 300000 bytes in 100000-byte chunks go at offsets 0, 100000 and 200000, each with the same
     * md5.
     */
    public void uploadChunk(String type, String extend, int dataSize, int chunkSize, int offset, byte[] chunk, String md5,
                            ImageUploadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("extendname", extend);
        params.put("total", String.valueOf(dataSize));
        params.put("size", String.valueOf(chunkSize));
        params.put("offset", String.valueOf(offset));
        params.put("md5", md5);
        post(params, chunk, callback);
    }

    private void post(RequestParams params, byte[] body, final ImageUploadCallback callback) {
        // A null context skips the connectivity check; onNetworkUnavailable runs at once on the
        // caller's thread, not through deliver.
        if (context != null && !NetworkUtils.isNetworkConnected(context)) {
            callback.onNetworkUnavailable();
            return;
        }
        // The params ride in the query string because the body holds only the raw bytes.
        String url = ServerUrls.getMainHost() + "/upload/image?" + params.toString();
        HttpRequests.post(context, url, new ByteArrayEntity(body), "application/octet-stream", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject reply = new JSONObject(responseString);
                    // A missing code reads as -1, so it is reported as an error, as is code 0
                    // without a data object.
                    final int code = reply.optInt("code", -1);
                    final String msg = reply.optString("msg");
                    final JSONObject data = reply.optJSONObject("data");
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0 && data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onError(code, msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A reply that is not JSON takes the failure path, so onError gets the HTTP
                    // status (e.g. 200) with the fixed failure text.
                    onFailure(statusCode, headers, responseString, e);
                }
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, String responseString, Throwable throwable) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(statusCode, "上传图片失败");
                    }
                });
            }
        });
    }

    private void deliver(Runnable runnable) {
        // Runs at once when already on the main thread; otherwise it is queued on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
