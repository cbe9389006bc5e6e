package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Sends the option a user chose for a pendant's question; the reply tells whether it was right.
 */
public class ChooseQuestionProtocol extends PlayerRequestProtocol {

    public ChooseQuestionProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoActivityBigdirectorQuestionChoose;
    }

    public void chooseQuestion(String questionId, String option, ResponseCallback callback) {
        post("activity/bigdirector/question/choose", true, callback, "question_id", questionId, "option", option);
    }
}
