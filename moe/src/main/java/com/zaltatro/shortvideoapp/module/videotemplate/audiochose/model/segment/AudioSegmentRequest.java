/*
 * Requests the segment data for one piece of audio, identified by an album audio id and an
 * optional hash. The request goes as JSON through the CDN path of CacheableProtocol, and onAttach
 * supplies the config key used for caching.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * Description: 音乐分段协议
 */
public class AudioSegmentRequest extends CacheableProtocol {

    public AudioSegmentRequest(Context context) {
        super(context);
    }

    public void requestSegments(String metaId, String audioHashId, ResponseCallback callback) {
        JSONObject requestJson = new JSONObject();
        // putOpt skips a key whose value is null, so a null id or hash is simply left out of the
        // request.
        try {
            requestJson.putOpt("album_audio_id", metaId);
            requestJson.putOpt("hash", audioHashId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full address is passed below, so the base URL must not be prefixed.
        setNeedBaseUrl(false);
        super.requestCdn("http://shortvideo.example/mfx-shortvideo/audio/segements", requestJson, callback);
    }

    public void requestSegments(String metaId, ResponseCallback callback) {
        // Sends an empty hash, so only the album audio id identifies the audio.
        requestSegments(metaId, "", callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioSegements;
    }
}
