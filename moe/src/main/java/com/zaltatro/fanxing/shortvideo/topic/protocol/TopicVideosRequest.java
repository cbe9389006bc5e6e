/*
 * Loads one page of the videos that belong to a topic, using the topic id and the page, through
 * requestCdn. The request is tied to the topic-detail-videos config key.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class TopicVideosRequest extends CacheableProtocol
{

    public TopicVideosRequest(Context context) {
        super(context);
    }

    /**
     *  获取话题对应的视频列表
     */
    public void loadTopicVideos(String topicId, int start, ResponseCallback l) {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out a null topicId, while start is always sent as the page.
            json.putOpt("id", topicId);
            json.putOpt("page", start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.example/mfx-shortvideo/topic/detail/videos";
        // This request is sent without a setNeedBaseUrl call before it.
        super.requestCdn(url, json, l);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoTopicDetailVideos;
    }
}
