/*
 * Reports HTTP server errors to Umeng analytics as an "httpRequestError" event keyed by status
 * code, and does nothing when KGLog.isDebug() is true or there is no application context.
 */
package com.zaltatro.framework.http;

import android.net.Uri;

import com.zaltatro.framework.component.base.BaseApplication;
import com.zaltatro.framework.component.debug.KGLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HttpErrorUtils {
	public static void requestHttpError(String url, int errorCode) {
		if (BaseApplication.getBaseContext() == null || KGLog.isDebug() ) {
			return;
		}
		if(isServiceError(errorCode)) {
			HashMap<String, String> mapHashMap = new HashMap<String, String>();
			try {
				Uri uri = Uri.parse(url);
				// The query string is dropped; if parsing throws, the raw URL is recorded instead.
				mapHashMap.put(String.valueOf(errorCode), uri.getHost() + uri.getPath());
			} catch (Exception e) {
				mapHashMap.put(String.valueOf(errorCode), url);
			}
			MobclickAgent.onEvent(BaseApplication.getBaseContext(), "httpRequestError", mapHashMap);
		}
		
	}

	public static boolean isServiceError(int httpCode) {
		// Only codes 500 to 504 count; 505 and above are not reported.
		return httpCode >= 500 && httpCode < 505;
	}
}
