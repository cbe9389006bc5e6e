/*
 * Wraps the inherited requestPlain so that callers get one LyricCallback: non-empty content on
 * success, and each failure as a status code with a message.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.json.JSONObject;

/**
 * Downloads one lyric candidate (id, accesskey). The reply's "content" is handed on as it comes
 * (still encoded); the caller decodes and stores it.
 */
public class AudioLyricDownloadProtocol extends CacheableProtocol {

    public interface LyricCallback {
        void onLyricLoaded(String content);

        void onError(int status, String errMsg);
    }

    public AudioLyricDownloadProtocol() {
        super(AppFacade.getApplication());
        setNeedBaseUrl(false);
    }

    public void downloadLyric(String id, String accesskey, final LyricCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("id", id);
            params.putOpt("accesskey", accesskey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestPlain("http://api.example/mfx-shortvideo/lyric/download", params, new JsonObjectHandler() {
            @Override
            public void onJsonObject(JSONObject result) {
                // A null result and a reply without a "content" key both give null here, which the
                // next check turns into an error.
                String content = result == null ? null : result.optString("content", null);
                // An empty string counts as missing, so onLyricLoaded only ever gets non-empty
                // text; for example a reply of {"content":""} reports status 200001 with "no lyric
                // content".
                if (content == null || content.isEmpty()) {
                    callback.onError(200001, "no lyric content");
                } else {
                    callback.onLyricLoaded(content);
                }
            }

            @Override
            public void onNoNetwork() {
                callback.onError(100000, "no network");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // A null errorCode is passed on as -1, because LyricCallback takes an int status.
                callback.onError(errorCode == null ? -1 : errorCode, errorMessage);
            }
        });
    }
}
