/*
 * Deletes one album photo: a one-field JSON body {photoId} goes with the relative path to the
 * inherited requestData, and the reply goes to the caller's callback.
 */
package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Deletes one photo of the signed-in user's album by its id. */
public class DeletePhotoRequest extends CacheableProtocol {

    public DeletePhotoRequest(Context context) {
        super(context);
    }

    public void deletePhoto(int photoId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("photoId", photoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/photo/deletePhoto", params, callback);
    }
}
