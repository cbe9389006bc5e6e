package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * One page of the hot audios offered for recording; videoId and topicId, when given, narrow the
 * list to the audios of that video or topic.
 */
public class HotAudioProtocol extends CacheableProtocol {

    public HotAudioProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void loadHotAudios(boolean refresh, int page, String videoId, String topicId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.putOpt("video_id", videoId);
            params.putOpt("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dispatchCdnOnExecutor(!refresh, "http://api.example/mfx-shortvideo/audio/hot", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioGet;
    }
}
