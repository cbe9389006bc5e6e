package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds an uploaded image (the upload host's file name, its local path and size) to the signed-in user's album. */
public class AddPhotoRequest extends CacheableProtocol {

    public AddPhotoRequest(Context context) {
        super(context);
    }

    public void addPhoto(String fileName, String path, int fileSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("photoName", fileName);
            params.put("path", path);
            params.put("size", fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/photo/addPhoto", params, callback);
    }
}
