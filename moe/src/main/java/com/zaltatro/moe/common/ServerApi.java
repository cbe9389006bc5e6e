/*
 * Builds and sends this app's server requests. Session, index and follow calls go through
 * RequestDispatcher with a callback. The upload methods build OkHttp requests themselves, run them
 * synchronously on a client the caller supplies, and turn the reply into a UIGeter. Each upload
 * signs its parameters with SignedParams and adds the RequestHeaders headers; an empty reply
 * becomes a failed UIGeter with an error message, and a non-JSON reply throws JSONException to the
 * caller.
 */
package com.zaltatro.moe.common;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.RequestHeaders;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.upload.FileAccessI;
import com.zaltatro.framework.upload.UploadFileRequestBody;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;
import com.studio.autoupdate.HashUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
	
	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and class
	 * initialization makes that thread-safe.
	 */
	private static class InstanceHolder{
		static final ServerApi INSTANCE = new ServerApi();
	}
	
	private ServerApi(){}
	
	public static ServerApi getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * Only the signed URL is sent, with no extra parameters.
	 */
	public void getWebSession(ResponseCallback callback,int reqCode, String reqTag){
		String url = AppConstants.selfmoeBaseUrl+"user/get_web_session/";
		RequestDispatcher.sendMap(callback, url, SignedParams.signUrl(url), reqCode, reqTag);
	}
	
	public void loadIndex(ResponseCallback callback,int reqCode, String reqTag){
		String url = AppConstants.selfmoeBaseUrl+"index/index/";
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("page_size", "1");
		RequestDispatcher.sendMap(callback, url, SignedParams.signUrl(url), reqCode, reqTag);
	}	
	
	/**
	 * Unfollow request: userId goes out as fans_user_id and followuserid as focus_user_id. Both
	 * results are forwarded unchanged to jsonCallback, which is called without a null check and so
	 * must be non-null.
	 */
	public void cancelFocus(String followuserid, String userId, int reqCode,
							String reqTag, final ResponseCallback jsonCallback) {
		String url = AppConstants.selfmoeBaseUrl+"user/cancel_focus/";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("fans_user_id", userId);
		params.put("focus_user_id", followuserid);
		RequestDispatcher.sendWithParams(new ResponseCallback() {
			
			@Override
			public void onSuccess(JSONObject response, int reqCode) {
				jsonCallback.onSuccess(response, reqCode);
				boolean followed = response.optBoolean("success");
			}
			
			@Override
			public void onError(VolleyError error, int reqCode) {
				jsonCallback.onError(error, reqCode);
			}
		}, url, params, reqCode, reqTag);
	}

	/**
	 * Same request shape as cancelFocus, sent to the follow endpoint; jsonCallback must likewise
	 * be non-null.
	 */
	public void focusUser(String followuserid, String userId, int reqCode,
                          String reqTag, final ResponseCallback jsonCallback) {
		String url = AppConstants.selfmoeBaseUrl+"user/focus/";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("fans_user_id", userId);
		params.put("focus_user_id", followuserid);
		RequestDispatcher.sendWithParams(new ResponseCallback() {
			
			@Override
			public void onSuccess(JSONObject response, int reqCode) {
				jsonCallback.onSuccess(response, reqCode);
			}
			
			@Override
			public void onError(VolleyError error, int reqCode) {
				jsonCallback.onError(error, reqCode);
			}
		}, url, params, reqCode, reqTag);
	}

	/**
	 * Uploads one chunk: chunk pIndex of size pSize starts at byte pIndex * pSize, and the last
	 * chunk is cut to the bytes left. For example, length 2500 with pSize 1000 and pIndex 2 gives
	 * start 2000 and size 500. execute() blocks, so this must run off the main thread; upload
	 * progress goes to iUploadListener when one is given.
	 */
	public UIGeter uploadAudioPart(OkHttpClient okHttpClient,
								   FileAccessI fileAccessI, String url, int pIndex, int pSize,
								   long length, String filename, String reqTag, LinkedHashMap<String, String> params, KGHttpClient.IUploadListener iUploadListener)
			throws IOException, JSONException {
		int size = pSize;
		if (pIndex * pSize + pSize > length) {
			size = (int) (length - pIndex * pSize);
		}

		long nStart = pIndex * pSize;
		FileAccessI.Detail detail = fileAccessI.getContent(
				nStart, size);

		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
		bodyBuilder.setType(MultipartBody.FORM);
		//添加公共端的参数
		params = SignedParams.signParams(params);

		KGLog.d("getUploadInfo params :" + params);
		for (String key : params.keySet()) {
			bodyBuilder.addFormDataPart(key, params.get(key));
		}

		UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(
				detail, size,
				new KGHttpClient.IUploadListener() {
					@Override
					public void onProgressChanged(int progress) {
						if(iUploadListener!=null) {
							iUploadListener.onProgressChanged(progress);
						}
					}
				});
		bodyBuilder
				.addFormDataPart("file", filename, uploadFileRequestBody);
		RequestBody requestBody = bodyBuilder.build();

		Request.Builder builder = new Request.Builder();
		Map<String, String> headers = RequestHeaders.buildHeaders();
		for(String key : headers.keySet()){
			builder.addHeader(key, headers.get(key));
		}
		// A new random UUID is sent as the Client-ID on every request.
		builder.addHeader("Authorization", "Client-ID " + UUID.randomUUID());
		Request request = builder.url(url).tag(reqTag).post(requestBody).build();
		Response response = okHttpClient.newCall(request).execute();
		String res = response.body().string();
		UIGeter geter = null;
		if(TextUtils.isEmpty(res)){
			geter = new UIGeter();
			geter.setSuccess(false);
			geter.setMessage("服务器异常");
		}else{
			JSONObject jsonObject = new JSONObject(res);
			geter = ResponseParser.getInstance().parseResponse(jsonObject);
			// The data object may be absent, which leaves the return object null.
			geter.setReturnObject(jsonObject.optJSONObject("data"));
		}
		return geter;
	}

	/**
	 * Sends the file's name, hash and size as a signed URL-encoded form and returns the parsed
	 * reply with data as its return object; unlike the chunk and image uploads it adds no
	 * Authorization header.
	 */
	public UIGeter uploadAudioServer(OkHttpClient okHttpClient,String fileName, long fileSize, String fileHash,String reqTag) throws IOException, JSONException {
		String url = AppConstants.selfmoeBaseUrl + "upload/upload_audio_get_server/";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("filename", fileName);
		params.put("hash", fileHash);
		params.put("file_size", String.valueOf(fileSize));

		//添加公共端的参数
		params = SignedParams.signParams(params);

		KGLog.d("getUploadInfo params :" + params);
		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				formBodyBuilder.add(key, params.get(key));
			}
		}
		FormBody formBody = formBodyBuilder.build();

		Request.Builder requestBuilder =
				new Request.Builder();
		Map<String, String> headers = RequestHeaders.buildHeaders();
		for(String key : headers.keySet()){
			requestBuilder.addHeader(key, headers.get(key));
		}
		Request request = requestBuilder.url(url).tag(reqTag).post(formBody).build();
		Response response = okHttpClient.newCall(request).execute();
		String res = response.body().string();
		UIGeter geter = null;
		if(TextUtils.isEmpty(res)){
			geter = new UIGeter();
			geter.setSuccess(false);
			geter.setMessage("服务器异常");
		}else{
			JSONObject jsonObject = new JSONObject(res);
			geter = ResponseParser.getInstance().parseResponse(jsonObject);
			geter.setReturnObject(jsonObject.optJSONObject("data"));
		}
		return geter;
	}

	/**
	 * Succeeds only when the server reports success and returns a non-empty data.url, which
	 * becomes the return object as a String. The message for an empty reply comes from a skin
	 * string resource, not a fixed text.
	 */
	public UIGeter uploadImage(OkHttpClient okHttpClient,
							   File file, String reqTag) throws IOException, JSONException {
		String url = AppConstants.selfmoeBaseUrl + "upload/upload_img/";
		String res = postImage(okHttpClient,url, file, false, reqTag);
		UIGeter geter = null;
		if (TextUtils.isEmpty(res)) {
			geter = new UIGeter();
			geter.setSuccess(false);
			geter.setMessage(SkinManager.getInstance().getString(R.string.server_err));
		} else {
			JSONObject jsonObject = new JSONObject(res);
			geter = ResponseParser.getInstance().parseResponse(jsonObject);
			if (geter.isSuccess()) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				String cUrl = "";
				if (dataJsonObject != null) {
					cUrl = dataJsonObject.optString("url");
				}
				if (TextUtils.isEmpty(cUrl)) {
					geter.setSuccess(false);
				} else {
					geter.setReturnObject(cUrl);
				}
			}
		}
		return geter;
	}

	private String postImage(OkHttpClient okHttpClient,String url, File file,
							 boolean isOriginal, String reqTag) throws IOException {
		MultipartBody.Builder requestBody = new MultipartBody.Builder();
		requestBody.setType(MultipartBody.FORM);
		final RequestBody body = RequestBody.create(
				MediaType.parse("image/*"), file);
		String filename = file.getName();
		Request.Builder requestBuilder = new Request.Builder();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("file_size", String.valueOf(file.length()));
		params.put("hash", HashUtil.getFileHash(file));
		params.put("filename", filename);
		params.put("wartermark", isOriginal ? "1" : "0");

		params = SignedParams.signParams(params);
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestBody.addPart(Headers.of(
						"Content-Disposition",
						"form-data; name=\"" + key + "\""),
						RequestBody.create(null,
								Objects.requireNonNull(params.get(key))));
			}
		}

		requestBody.addFormDataPart("file", filename,
				body);

		Map<String, String> headers = RequestHeaders.buildHeaders();
		for (String key : headers.keySet()) {
			requestBuilder.addHeader(key, Objects.requireNonNull(headers.get(key)));
		}
		requestBuilder.addHeader("Authorization", "Client-ID " + UUID.randomUUID());
		Request request = requestBuilder.url(url).tag(reqTag).post(
				requestBody.build()).build();
		Response response = okHttpClient.newCall(request).execute();
		return response.body() != null ? response.body().string() : "";
	}
}
