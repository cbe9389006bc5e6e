package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Fetches a video's download link (the file with the watermark); the reply is the link itself.
 */
public class DownloadVideoProtocol extends PlayerRequestProtocol {

    public DownloadVideoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoDownload;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        post("video/download", false, callback, "video_id", videoId);
    }
}
