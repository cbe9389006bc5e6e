package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches how many comments a video has.
 */
public class CommentCountProtocol extends PlayerRequestProtocol {

    public CommentCountProtocol(Context context) {
        super(context);
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        post("comment/count", false, callback, "video_id", videoId);
    }

    /**
     * Takes the count of a video's comments: the reply is the number, or an object whose count holds
     * it. A reply that is neither is a data error.
     */
    public static abstract class CommentCountCallback extends ResponseCallback {

        protected final String videoId;

        public CommentCountCallback(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void onSuccess3(String data) {
            int count;
            try {
                String text = data == null ? "" : data.trim();
                count = text.startsWith("{") ? new JSONObject(text).getInt("count") : Integer.parseInt(text);
            } catch (JSONException | NumberFormatException e) {
                onError(200001, "数据异常");
                return;
            }
            onCount(count);
        }

        public abstract void onCount(int count);
    }
}
