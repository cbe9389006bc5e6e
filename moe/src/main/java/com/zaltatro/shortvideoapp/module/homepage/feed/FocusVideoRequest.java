/*
 * Requests one page of the home follow feed and times it. send starts the focus-tab timer, posts
 * the page number asynchronously, and wraps the caller's callback so each outcome reaches the
 * caller and also closes the timer through reportApmEnd. On success the timer is ended; on no
 * network or an error the timing sample is dropped and a failure is recorded in a rate metric
 * instead. onAttach ties the request to the shortvideoVideoFocus config key.
 */
package com.zaltatro.shortvideoapp.module.homepage.feed;

import android.content.Context;

import com.zaltatro.fanxing.core.apm.ApmDataEnum;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页关注 接口
 */
public class FocusVideoRequest extends CacheableProtocol implements PagedRequestSender {

	public FocusVideoRequest(Context context) {
		super(context);
	}

	@Override
	public void send(boolean refresh, int page, int size, final ResponseCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only the page number goes into the body; refresh and size are not sent.
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Started before the request so the callbacks below have a running timer to end.
		ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME.startTimeConsuming();
		requestDataAsync("http://shortvideo.example/mfx-shortvideo/video/focus", jsonObject, new ResponseCallback() {
			@Override
			public void onSuccess3(String response) {
				// On success reportApmEnd ignores both codes and only ends the timer; the caller
				// is told after the timer closes.
				reportApmEnd(true, getErrorType(), 200001);
				if (callback != null) {
					callback.onSuccess3(response);
				}
			}

			@Override
			public void onNoNetwork() {
				if (callback != null) {
					callback.onNoNetwork();
				}
				// 600001 is the minor code recorded when there is no network; the caller is
				// notified before the metric is written.
				reportApmEnd(false, getErrorType(), 600001);
			}

			@Override
			public void onError(Integer errorCode, String errorMsg) {
				if (callback != null) {
					callback.onError(errorCode, errorMsg);
				}
				reportApmEnd(false, getErrorType(), errorCode);
			}
		});
	}

	/**
	 * Acts only while the timer is running, so a second call for the same timer records nothing. A
	 * failure removes the timing sample, then starts a rate record marked failed, adds an error
	 * made of maintype from getErrorType, the fixed "01" and minitype, and ends it.
	 */
	private void reportApmEnd(boolean isSuccess, String maintype, int minitype) {
		FanxingLogger.debug("FxHttp", "sendApmEnd: " + isSuccess);
		if (ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME.isRunning()) {
			if (isSuccess) {
				ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME.end();
			} else {
				ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME.remove();
				ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_RATE.startRate(false);
				ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_RATE.addError(maintype, "01", minitype);
				ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_RATE.end();
			}
		}
	}

	@Override
	protected FxConfigKey onAttach() {
		return FxConfigKeys.shortvideoVideoFocus;
	}
}
