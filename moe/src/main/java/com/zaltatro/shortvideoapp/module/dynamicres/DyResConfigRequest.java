/*
 * Fetches the dynamic-resource config with a CDN request to one fixed address and passes the
 * response to the caller's ResponseCallback, where DyResManager parses it.
 */
package com.zaltatro.shortvideoapp.module.dynamicres;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

public class DyResConfigRequest extends CacheableProtocol {

	public DyResConfigRequest(Context context) {
		super(context);
	}

	public void requestConfig(ResponseCallback callback) {
		setNeedBaseUrl(false);
		String url = "https://svconf.example/mfx-shortvideo/conf/dynamic-resource";
		super.requestCdn(url, null, callback);
	}
}
