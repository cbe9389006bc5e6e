/*
 * Fetches a pendant's question and its options from activity/bigdirector/question/info, keyed by
 * pendant id; onAttach returns this request's config key.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Fetches the question behind a pendant, with its options.
 */
public class PendantQuestionInfoProtocol extends PlayerRequestProtocol {

    public PendantQuestionInfoProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoActivityBigdirectorQuestionInfo;
    }

    public void deliverCached(String pendantId, ResponseCallback callback) {
        // Passing false leaves out kugouId, and putOpt drops a null pendantId, so the posted body
        // can then be empty.
        post("activity/bigdirector/question/info", false, callback, "pendant_id", pendantId);
    }
}
