package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.common.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the option a user chose for a pendant's question; the reply tells whether it was right.
 */
public class ChooseQuestionProtocol extends CacheableProtocol {

    public ChooseQuestionProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoActivityBigdirectorQuestionChoose;
    }

    public void chooseQuestion(String questionId, String option, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("question_id", questionId);
            params.putOpt("option", option);
            long kugouId = UserSession.getKugouId();
            if (kugouId > 0) {
                params.put("kugouId", kugouId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("http://api.example/mfx-shortvideo/activity/bigdirector/question/choose", params, callback);
    }
}
