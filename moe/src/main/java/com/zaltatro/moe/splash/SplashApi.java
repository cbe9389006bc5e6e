/*
 * Builds signed HTTP requests for the splash flow and hands each to RequestDispatcher together
 * with the caller's callback, request code and tag. A holder class creates the single instance
 * lazily; the JVM's class initialisation makes that creation thread-safe. Four methods sign a path
 * under AppConstants.selfmoeBaseUrl with SignedParams.signUrl. fetchDecodeMode instead builds
 * explicit parameters and adds a signature to them. fetchAreaList takes the callback first, while
 * the other methods take it last.
 */
package com.zaltatro.moe.splash;

import android.os.Build;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class SplashApi {

	private SplashApi(){

	}

	public static SplashApi getInstance(){
		return InstanceHolder.INSTANCE;
	}


	private static class InstanceHolder{
		static final SplashApi INSTANCE = new SplashApi();
	}

	public void fetchAreaList(ResponseCallback callback, int requestCode, String tag) {
		String url = AppConstants.selfmoeBaseUrl + "common/area_list/";
		Map<String, String> params = SignedParams.signUrl(url);
		RequestDispatcher.sendMap(callback, url, params, requestCode, tag);
	}

	public void fetchDecodeMode(int requestCode, String tag, ResponseCallback callback) {
		// the "moe.shortvideo.api" setting, where it is given, points the short-video host at another server
		String url = System.getProperty("moe.shortvideo.api", "http://api.example/mfx-shortvideo/") + "conf/video/decode-mode";
		// A LinkedHashMap keeps model, version and platform in insertion order, and it is why the
		// cast below succeeds.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("model", Build.MODEL);
		params.put("version", "20272");
		params.put("platform", "13");
		params = SignedParams.addSignature((LinkedHashMap<String, String>) params, url);
		RequestDispatcher.sendMap(callback, url, params, requestCode, tag);
	}

	public void fetchCoverList(int requestCode, String tag, ResponseCallback callback) {
		String url = AppConstants.selfmoeBaseUrl + "cover/list_cover/";
		Map<String, String> params = SignedParams.signUrl(url);
		RequestDispatcher.sendMap(callback, url, params, requestCode, tag);
	}

	public void fetchMoveStatus(int requestCode, String tag, ResponseCallback callback) {
		String url = AppConstants.selfmoeBaseUrl + "circle/move_status/";
		Map<String, String> params = SignedParams.signUrl(url);
		RequestDispatcher.sendMap(callback, url, params, requestCode, tag);
	}

	public void fetchAppConfig(int requestCode, String tag, ResponseCallback callback) {
		String url = AppConstants.selfmoeBaseUrl + "common/app_config/0/";
		Map<String, String> params = SignedParams.signUrl(url);
		RequestDispatcher.sendMap(callback, url, params, requestCode, tag);
	}



}
