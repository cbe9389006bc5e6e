/*
 * Builds and sends the signed request for the video list, exposed through a lazily created single
 * instance.
 */
package com.zaltatro.moe.video.presenter;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

/**
 * 视频网络请求
 */

public class VideoListApi {

    public static VideoListApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives one instance
     * without explicit locking.
     */
    private static class InstanceHolder {
        static final VideoListApi instance = new VideoListApi();
    }

    public void requestVideoList(String watched_video, int reqCode, String reqTag, ResponseCallback callback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/list_video/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("watched_video", watched_video);
        // The params and URL pass through SignedParams.addSignature before dispatch; reqCode and
        // reqTag are handed to the dispatcher unchanged.
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(params, url), reqCode, reqTag);
    }

}
