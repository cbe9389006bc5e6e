package com.zaltatro.fanxing.core.protocol.photo;

import android.content.Context;

import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one page of a photo's comments; the album's owner (isSelf) asks the owner's list, which
 * also holds comments hidden from others. The reply {count, list} goes to a CountListHandler.
 */
public class PhotoCommentListRequest extends CacheableProtocol {

    public PhotoCommentListRequest(Context context) {
        super(context);
    }

    public void getCommentList(int photoId, int page, int pageSize, boolean isSelf,
                               CountListHandler<PhotoCommentInfo> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("photoId", photoId);
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData(isSelf ? "/photo/getSelfCommentList" : "/photo/getCommentList", params, callback);
    }
}
