/*
 * Requests a page from the user recommend endpoint by posting page, size and the current user id.
 * The caller's callback is passed through unchanged, and onAttach ties the request to the
 * shortvideoUserRecommend config key.
 */
package com.zaltatro.shortvideoapp.module.homepage.feed;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoRequest extends CacheableProtocol implements PagedRequestSender {

	public RecommendVideoRequest(Context context) {
		super(context);
	}

	@Override
	public void send(boolean refresh, int page, int size, ResponseCallback callback) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			// Always sent, even when the user id is 0, unlike LbsVideoRequest, which adds pid only
			// for a positive id.
			jsonObject.put("pid", UserSession.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Set before every request, as the other feed requests here do.
		setNeedBaseUrl(false);
		requestDataAsync("http://shortvideo.example/mfx-shortvideo/user/recommend", jsonObject, callback);
	}

	@Override
	protected FxConfigKey onAttach() {
		return FxConfigKeys.shortvideoUserRecommend;
	}
}
