/*
 * Fetches a page of the recommend-tab video list and times it with the APM timer constant that
 * RecommendVideoProtocol also uses. send starts that timer tagged as coming from "category". It
 * then wraps the caller's callback so each outcome both reaches the caller and closes the timer
 * through sendApmEnd.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.apm.ApmDataEnum;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页-推荐页tab
 */

public class RecommendTabListProtocol extends CacheableProtocol implements PagedRequestSender {

    public RecommendTabListProtocol(Context context) {
        super(context);
    }

    @Override
    public void send(boolean refresh, int page, int pageSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("size", pageSize);
            // The device id from the inherited getImei goes out with every page. The member id is
            // added only when a session is available.
            params.put("device", getImei());
            if (UserSession.isAvailable()) {
                params.put("kugouId", UserSession.getKugouId());//会员id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        // Started before dispatch, so the measured span covers the whole request.
        ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.startTimeConsuming();
        ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.addParams("from", "category");
        super.dispatchCdnOnExecutor(!refresh, "http://videoapi.example/shortvideo/recommend/video/liststyle/recommend", params, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // Ending the timer before calling back keeps the caller's handling of the content
                // out of the measurement. The 200001 code is not used on the success path.
                sendApmEnd(true, getErrorType(), 200001);
                if (callback != null) {
                    callback.onSuccess3(content);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onNoNetwork();
                }
                // On failure the caller is told first and the timer is closed afterwards. 600001
                // is the fixed code recorded when there is no network.
                sendApmEnd(false, getErrorType(), 600001);
            }

            @Override
            public void onError(Integer errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
                sendApmEnd(false, getErrorType(), errorCode.intValue());
            }
        });
    }

    /**
     * Does nothing once the shared timer is no longer running, for example when the other
     * recommend protocol has already closed it. On success the timing is ended. On failure the
     * timing is discarded and one failed rate event is recorded with the error type, the "01" tag
     * and the code.
     */
    private void sendApmEnd(boolean isSuccess, String errorType, int errorCode) {
        FanxingLogger.debug("FxHttp", "sendApmEnd: " + isSuccess);
        if (ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.isRunning()) {
            if (isSuccess) {
                ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.end();
            } else {
                ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.remove();

                ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_RATE.startRate(false);
                ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_RATE.addError(errorType, "01", errorCode);
                ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_RATE.end();
            }
        }
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoRecommendvideoListstyleRecommend;
    }
}
