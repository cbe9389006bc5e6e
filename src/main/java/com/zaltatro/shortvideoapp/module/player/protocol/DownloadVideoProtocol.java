package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a video's download link (the file with the watermark); the reply is the link itself.
 */
public class DownloadVideoProtocol extends CacheableProtocol {

    public DownloadVideoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoDownload;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/video/download", params, callback);
    }
}
