/*
 * Fetches a topic's detail by id through requestCdn. onAttach ties the request to the topic-detail
 * config key. The current user's id is added to the body when a session exists.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class TopicDetailRequest extends CacheableProtocol
{

    public TopicDetailRequest(Context context) {
        super(context);
    }

    /**
     * 获取话题详情
     */
    public void deliverCached(String topicId, ResponseCallback l) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", topicId);
            if (UserSession.isAvailable()) {
                // The user id is sent as a string, built by concatenation, and only when a session
                // is available; otherwise only the topic id is sent.
                json.putOpt("kugouId", "" + UserSession.getKugouId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setNeedBaseUrl(false) is called before requestCdn, which is given a full address.
        setNeedBaseUrl(false);
        String url = "http://api.example/mfx-shortvideo/topic/detail";
        super.requestCdn(url, json, l);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoTopicDetail;
    }
}
