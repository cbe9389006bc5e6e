/*
 * Requests one page of the home follow feed from the v2 focus endpoint and times it with the same
 * focus-tab metrics that FocusVideoRequest uses. send switches off base-URL handling, starts the
 * timer and posts the page number asynchronously, wrapping the caller's callback so each outcome
 * also closes the timer. A successful response additionally resets the FocusManager focus count.
 * onAttach returns no config key.
 */
package com.zaltatro.shortvideoapp.module.homepage.feed;

import android.content.Context;

import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.core.apm.ApmDataEnum;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusVideoV2Request extends CacheableProtocol implements PagedRequestSender {

	public FocusVideoV2Request(Context context) {
		super(context);
	}

	@Override
	public void send(boolean refresh, int page, int size, final ResponseCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only the page number is sent; refresh and size are not used.
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Set on every send, before the request goes out.
		setNeedBaseUrl(false);
		// Shares APM_SHORT_MAIN_FOCUS_TAB_TIME with FocusVideoRequest, so whichever request ends
		// it first closes it for both.
		ApmDataEnum.APM_SHORT_MAIN_FOCUS_TAB_TIME.startTimeConsuming();
		requestDataAsync("http://shortvideo.example/mfx-shortvideo/video/focus/v2", jsonObject, new ResponseCallback() {
			@Override
			public void onSuccess3(String response) {
				reportApmEnd(true, getErrorType(), 200001);
				if (callback != null) {
					callback.onSuccess3(response);
				}
				// Runs only on success and after the caller has handled the response; no network
				// or an error leaves the count as it was.
				FocusManager.getInstance().resetFocusCount();
			}

			@Override
			public void onNoNetwork() {
				if (callback != null) {
					callback.onNoNetwork();
				}
				// 600001 is the minor code recorded when there is no network.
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
	 * Does nothing unless the timer is running. Success ends the timer; failure drops the sample
	 * and writes one failed rate record with the given main type, "01" and the minor code.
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
		// Returns null, so this request is attached to no config key, unlike FocusVideoRequest.
		return null;
	}
}
