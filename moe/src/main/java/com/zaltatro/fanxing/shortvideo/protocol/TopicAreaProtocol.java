/*
 * Fetches the topic area data without params through dispatchCdnOnExecutor, passing the caller's
 * callback straight through.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class TopicAreaProtocol extends CacheableProtocol {
    public TopicAreaProtocol(Context context) {
        super(context);
    }

    public void fetchTopicArea(boolean refresh, ResponseCallback callback) {
        setNeedBaseUrl(false);
        // The flag is the inverse of refresh, so a refresh sends false.
        super.dispatchCdnOnExecutor(!refresh, "http://videoapi.example/mfx-shortvideo/video/topic/area", null, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoTopicArea;
    }
}
