/*
 * Asks the server for one page of a user's short videos. videoType picks the privacy filter: type
 * 0 sends main_state 1, type 1 sends main_state 0, and any other value sends no main_state at all.
 * loadVideos stores its argument in videoType before calling requestVideos, so the filter sticks
 * for later direct requestVideos calls. The one-argument constructor leaves videoType at 0, which
 * means private videos.
 */
package com.zaltatro.fanxing.shortvideo.opus.myvideos;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVideosRequest extends CacheableProtocol {

    private int videoType;//0:私密视频 1：非私密视频

    public UserVideosRequest(Context context) {
        super(context);
    }

    public UserVideosRequest(Context context,int videoType) {
        super(context);
        this.videoType = videoType;
    }


    /**
     * needMainState uses the same 0/1 meaning as videoType, not the main_state values sent to the
     * server.
     */
    public void loadVideos(int needMainState,long kugouId,int page,int size, ResponseCallback callback) {
        videoType = needMainState;
        requestVideos(kugouId,page,size,callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserShortvideo;
    }

    public void requestVideos(long kugouId,int page,int size, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId",kugouId);
            params.put("page", page);
            params.put("size", size);
            // The field and the wire value are inverted: for example loadVideos(1, ...) sets
            // videoType 1, which sends main_state 0.
            if (videoType == 0) {
                params.put("main_state", 1);//1私密 0非私密
            } else if (videoType == 1) {
                params.put("main_state", 0);//1私密 0非私密
            }

            // Both calls sit inside the try, so if any put throws, no request is sent through this
            // path.
            setNeedBaseUrl(false);
            requestDataAsync("https://video-api.example/mfx-shortvideo/user/shortvideo", params, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
