/*
 * Fetches topic lists from the server and turns each JSON response into TopicEntity objects for a
 * TopicCallback. loadTopics goes through TopicItemsRequest, parses the response inline and keeps
 * the result in the topics field. searchTopics goes through TopicSearchRequest with a
 * TopicListCallback that parses the same JSON shape and only forwards the result. Both paths
 * report an empty list for an empty body or an empty array, and turn JSON errors, server errors
 * and a missing network into onLoadFailed.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.TopicSource;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicItemsRequest;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSearchRequest;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicProvider implements TopicSource {
    /**
     * Result of the latest loadTopics call: an empty list after an empty response, the parsed list
     * on success, and null after any failure. It is written from the response callback, not when
     * loadTopics returns.
     */
    private List<TopicEntity> topics;

    @Override
    public void loadTopics(int audioId, final TopicCallback callback) {
        TopicItemsRequest request = new TopicItemsRequest(AppFacade.getApplication());
        // The callback may be null; every branch below checks it before notifying, so topics is
        // still updated when there is no listener.
        request.loadTopicItems(true, audioId, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String response) {
                try {
                    // An empty body and an empty JSON array both give an empty list rather than
                    // null, so callers can tell "no topics" apart from a failed load.
                    if (TextUtils.isEmpty(response)) {
                        topics = new ArrayList<>();
                    } else {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() == 0) {
                            topics = new ArrayList<>();
                        } else {
                            // Items are collected in a local list and assigned to topics only
                            // after the whole array parses, so a bad element leaves no partial
                            // list behind.
                            List<TopicEntity> responseList = new ArrayList<>();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject topicJson = jsonArray.getJSONObject(index);
                                // audios is optional, and the audio list is created only for the
                                // first entry, so a topic with no audios key or an empty audios
                                // array gets null, never an empty list.
                                JSONArray audioArray = topicJson.optJSONArray("audios");
                                List<TopicEntity.AudioInfo> audioInfos = null;
                                if (audioArray != null) {
                                    for (int j = 0; j < audioArray.length(); j++) {
                                        JSONObject audioJson = audioArray.getJSONObject(j);
                                        TopicEntity.AudioInfo audioInfo = new TopicEntity.AudioInfo(audioJson.optInt("audio_id"), audioJson.optString("hash"));
                                        if (audioInfos == null) {
                                            audioInfos = new ArrayList<>();
                                        }
                                        audioInfos.add(audioInfo);
                                    }
                                }
                                // id, title and mark are required: getString throws JSONException
                                // when any of them is absent, and that aborts the whole response.
                                TopicEntity topic = new TopicEntity(topicJson.getString("id"), topicJson.getString("title"), topicJson.getString("mark"), audioInfos);
                                responseList.add(topic);

                            }
                            topics = responseList;
                        }
                    }
                    FanxingLogger.debug("ITopicProvider", "LOAD SUCCEED . notify.");
                    if (callback != null) {
                        callback.onTopicsLoaded(topics);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calls this callback's own onError, so a parse failure reaches the caller
                    // like a server error, with code -1 and an empty message, and also sets topics
                    // to null.
                    onError(-1, "");
                }
            }

            @Override
            public void onNoNetwork() {
                // Clearing topics on failure means the field never keeps a result from an earlier
                // successful load.
                topics = null;
                FanxingLogger.debug("ITopicProvider", "LOAD FAILED(onNetworkError) . notify.");
                if (callback != null) {
                    callback.onLoadFailed("网络连接错误");
                }
            }

            @Override
            public void onError(Integer errorCode, String msg) {
                topics = null;
                FanxingLogger.debug("ITopicProvider", "LOAD FAILED(" + msg + ") . notify.");
                if (callback != null) {
                    callback.onLoadFailed(msg);
                }
            }
        });

    }

    @Override
    public void searchTopics(String q, int audioId, final TopicCallback callback) {
        TopicSearchRequest request = new TopicSearchRequest(AppFacade.getApplication());
        // Search results are never stored in topics; they and any failures are only forwarded to
        // the caller's callback, which may be null.
        request.searchTopics(q, audioId, new TopicListCallback() {
            @Override
            public void onTopicsLoaded(List<TopicEntity> topics) {
                if (callback != null) {
                    callback.onTopicsLoaded(topics);
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                if (callback != null) {
                    callback.onLoadFailed(msg);
                }
            }
        });
    }


    /**
     * Shared parser for responses that carry a topic array; subclasses implement only the
     * TopicCallback methods, and this class maps success, network loss and errors onto them. Its
     * parsing rules match loadTopics: empty input gives an empty list, missing audios gives null
     * audio info, and a missing id, title or mark fails the whole response.
     */
    abstract static class TopicListCallback extends CacheableProtocol.ResponseCallback implements TopicCallback {
        @Override
        public void onSuccess3(String response) {
            try {
                List<TopicEntity> mTopics;
                if (TextUtils.isEmpty(response)) {
                    mTopics = new ArrayList<>();
                } else {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        mTopics = new ArrayList<>();
                    } else {
                        List<TopicEntity> responseList = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject topicJson = jsonArray.getJSONObject(index);
                            JSONArray audioArray = topicJson.optJSONArray("audios");
                            List<TopicEntity.AudioInfo> audioInfos = null;
                            if (audioArray != null) {
                                for (int j = 0; j < audioArray.length(); j++) {
                                    JSONObject audioJson = audioArray.getJSONObject(j);
                                    TopicEntity.AudioInfo audioInfo = new TopicEntity.AudioInfo(audioJson.optInt("audio_id"), audioJson.optString("hash"));
                                    if (audioInfos == null) {
                                        audioInfos = new ArrayList<>();
                                    }
                                    audioInfos.add(audioInfo);
                                }
                            }
                            TopicEntity topic = new TopicEntity(topicJson.getString("id"), topicJson.getString("title"), topicJson.getString("mark"), audioInfos);
                            responseList.add(topic);

                        }
                        mTopics = responseList;
                    }
                }
                // Runs inside the try, so listeners are notified only after every element has
                // parsed.
                onTopicsLoaded(mTopics);
            } catch (JSONException e) {
                e.printStackTrace();
                // JSON failures go through onError and so end in onLoadFailed with an empty
                // message.
                onError(-1, "");
            }
        }

        @Override
        public void onNoNetwork() {
            FanxingLogger.debug("ITopicProvider", "LOAD FAILED(onNetworkError) . notify.");
            onLoadFailed("网络连接错误");
        }

        @Override
        public void onError(Integer errorCode, String msg) {
            FanxingLogger.debug("ITopicProvider", "LOAD FAILED(" + msg + ") . notify.");
            onLoadFailed(msg);
        }
    }
}
