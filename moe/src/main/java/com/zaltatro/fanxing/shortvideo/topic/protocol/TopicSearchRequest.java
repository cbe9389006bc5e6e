/*
 * Searches topics by keyword, optionally narrowed to an audio id. The URL argument is null, and
 * the request is tied to the topic-search config key.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class TopicSearchRequest extends CacheableProtocol
{

    public TopicSearchRequest(Context context) {
        super(context);
    }

    public void searchTopics(String keyword, int audioId, ResponseCallback rcb) {
        JSONObject json = new JSONObject();
        try {
            // putOpt drops a null keyword, so a null search sends no kw key at all.
            json.putOpt("kw", keyword);
            // audioId is included only when positive; 0 or a negative value means no audio filter
            // is sent.
            if (audioId > 0) {
                json.putOpt("audioId", audioId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the requests with an absolute address, neither a URL nor a setNeedBaseUrl call is
        // given here.
        super.dispatchOnExecutor(false, null, json, rcb);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoTopicSearch;
    }
}
