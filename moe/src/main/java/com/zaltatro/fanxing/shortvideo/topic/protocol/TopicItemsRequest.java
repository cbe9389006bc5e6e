/*
 * Loads topic items from a relative path, optionally filtered by audio id, and is tied to the
 * topic-items config key. isLoadCache is inverted before it is passed on as the first dispatch
 * argument.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class TopicItemsRequest extends CacheableProtocol
{

    public TopicItemsRequest(Context context) {
        super(context);
    }

    public void loadTopicItems(boolean isLoadCache, int audioId, ResponseCallback rcb) {
        JSONObject json = null;
        // A body is built only for a positive audioId. For 0 or a negative value the request is
        // sent with a null body.
        if (audioId > 0) {
            json = new JSONObject();
            try {
                json.putOpt("audioId", audioId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: isLoadCache true passes false as the first argument, and false passes true.
        super.dispatchCdnOnExecutor(!isLoadCache, "/topic/items", json, rcb);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoTopicItems;
    }
}
