/*
 * Owns one Volley queue that runs over OkHttpStack, tags each request it adds, and cancels by tag
 * on both the queue and the OkHttp client.
 */
package com.dordabex.okvolley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;

public class RequestManager {

	private RequestQueue requestQueue;

	private Context context;

	public RequestManager(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context, new OkHttpStack());
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public <T> void addRequest(Request<T> req, String tag) {
		// A null or empty tag becomes "default_request_tag", so cancelAll with that string reaches
		// those requests.
		req.setTag(TextUtils.isEmpty(tag) ? "default_request_tag" : tag);
		getRequestQueue().add(req);
	}

	public void cancelAll(Object tag) {
		// A null tag cancels nothing on either side.
		if(tag != null)
			OkHttpClientUtil.getInstall().cancelTag(tag);
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
