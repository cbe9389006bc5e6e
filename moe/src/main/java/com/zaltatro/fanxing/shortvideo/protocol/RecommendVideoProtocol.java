/*
 * Fetches a page of recommended videos and measures the request with the same APM timer constant
 * as RecommendTabListProtocol, tagged here with "recommend". send builds the paging, device and
 * optional member params, starts the timer, and dispatches with a wrapper callback. The wrapper
 * forwards each outcome to the caller and closes the timer through sendApmEnd.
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
 * 获取推荐视频列表
 */

public class RecommendVideoProtocol extends CacheableProtocol implements PagedRequestSender {

    public RecommendVideoProtocol(Context context) {
        super(context);
    }

    @Override
    public void send(boolean refresh, int page, int pageSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("size", pageSize);
            params.put("device", getImei());
            if (UserSession.isAvailable()) {
                params.put("kugouId", UserSession.getKugouId());//会员id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        // This constant is shared with RecommendTabListProtocol, so both protocols start, tag and
        // close one timer object.
        ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.startTimeConsuming();
        ApmDataEnum.APM_SHORT_MAIN_RECOMMEND_TAB_TIME.addParams("from", "recommend");
        // A refresh passes false as the first argument, the flag VideoCatalogProtocol's caller
        // passes directly as cache.
        super.dispatchCdnOnExecutor(!refresh, "http://videoapi.example/mfx-shortvideo/video/recommend", params, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // The timer is closed before the caller runs, so the caller's processing time is
                // not measured.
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
                sendApmEnd(false, getErrorType(), 600001);
            }

            @Override
            public void onError(Integer errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
                // The server's code is passed through to the failure record. For no network, the
                // fixed code 600001 is used instead.
                sendApmEnd(false, getErrorType(), errorCode.intValue());
            }
        });
    }

    /**
     * Acts only while the shared timer is running. For example, when there is no network: the
     * caller's onNoNetwork runs, then the timing is removed and a failed rate event is ended with
     * the error type, the "01" tag and 600001. On success the timing is simply ended.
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
        return FxConfigKeys.shortvideoVideoRecommend;
    }
}
