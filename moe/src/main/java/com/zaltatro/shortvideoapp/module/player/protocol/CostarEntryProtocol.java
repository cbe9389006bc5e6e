package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Asks whether the user may co-star (duet) with videos: the reply's enable is 1 when so.
 */
public class CostarEntryProtocol extends PlayerRequestProtocol {

    public CostarEntryProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoConfVideoCostarEntry;
    }

    public void loadCostarEntry(long kugouId, ResponseCallback callback) {
        post("conf/video/costar/entry", false, callback, "kugouId", kugouId);
    }
}
