/*
 * Sends photoId and content as one JSON object to the comment path through the base class's
 * requestData, with the callback typed to the new comment.
 */
package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;

import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a comment on a photo; the reply is the new comment. */
public class SetCommentRequest extends CacheableProtocol {

    public SetCommentRequest(Context context) {
        super(context);
    }

    public void setComment(int photoId, String content, TypedObjectHandler<PhotoCommentInfo> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("photoId", photoId);
            // A null content removes the key, because Android's JSONObject.put drops a mapping for
            // a null value, so the request then carries only photoId.
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/photo/setComment", params, callback);
    }
}
