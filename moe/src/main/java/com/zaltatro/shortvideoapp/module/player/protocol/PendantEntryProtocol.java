package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Asks whether a video carries a pendant (a question game shown over the player), and which.
 */
public class PendantEntryProtocol extends PlayerRequestProtocol {

    public PendantEntryProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoPlayPendantEntry;
    }

    public void deliverCached(String videoId, ResponseCallback callback) {
        post("video/play/pendant/entry", false, callback, "video_id", videoId);
    }
}
