/*
 * Requests one page of the short-video home index. The page and size go into a JSON body, and the
 * request is dispatched on an executor through the CDN path of CacheableProtocol. The response
 * reaches the callback wrapped by CacheProtocol under a fixed cache key.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.protocol.cache.CacheProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageProtocol extends CacheableProtocol implements PagedRequestSender {
	public HomePageProtocol(Context context) {
		super(context);
	}

	@Override
	public void send(boolean showToast, int page, int pageSize, ResponseCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("size", pageSize);
		} catch (JSONException e) {
			// The keys are literals, so put is not expected to throw; on error the trace is
			// printed and the request is still sent.
			e.printStackTrace();
		}
		// The URL passed below is absolute, so no base URL is prepended.
		setNeedBaseUrl(false);
		super.dispatchCdnOnExecutor(false, "http://api.example/mfx-shortvideo/v2/index", params, new CacheProtocol(callback, "sv_new_category_page_cache_key", true));
	}

	@Override
	protected FxConfigKey onAttach() {
		return FxConfigKeys.shortvideoV2Index;
	}
}
