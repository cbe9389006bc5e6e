package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;

import com.zaltatro.fanxing.core.modul.user.entity.PhotoInfo;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one page of a user's album: the signed-in user's own, or another user's by userId. The
 * reply {count, list} goes to a CountListHandler; the first page is kept in the disk cache.
 */
public class PhotoListProtocol extends CacheableProtocol {

    public PhotoListProtocol(Context context) {
        super(context);
    }

    public void requestList(boolean refresh, int page, int pageSize, CountListHandler<PhotoInfo> callback) {
        requestList(refresh, -1, page, pageSize, callback);
    }

    public void requestList(boolean refresh, long userId, int page, int pageSize, CountListHandler<PhotoInfo> callback) {
        JSONObject params = new JSONObject();
        try {
            if (userId != -1) {
                params.put("userId", userId);
            }
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setCacheEnabled(page == 1);
        requestData(userId == -1 ? "/photo/getSelfPhotoList" : "/photo/getPhotoList", params, callback);
    }
}
