/*
 * Fetches an image verification code for a given type and turns it into a Bitmap. requestImgCode
 * checks the network on the caller's thread and builds GET query parameters, including a fixed
 * appid, the client time and the version code. It then runs the request on executor. The text
 * reply is parsed as JSON and its base64 image decoded, and an ImgVerifyCode carrying the key and
 * bitmap goes to onSuccess4 through mainHandler. A bad status, missing fields, an undecodable
 * image or a JSON error ends in onFail instead.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgVerifyCodeRequest extends ThreadHelper {
	public void requestImgCode(String type, final ImgVerifyCodeCallback callback) {
		// Without a network, onNotLoggedIn runs synchronously on the caller's thread and no
		// request is made.
		if (!AppFacade.isNetworkAvailable()) {
			if (callback != null) {
				callback.onNotLoggedIn();
			}
			return;
		}

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("appid", 2881);
		// clienttime is the time in milliseconds when the parameters are prepared, not when
		// executor runs the request.
		params.put("clienttime", System.currentTimeMillis());
		params.put("clientver", AppFacade.getVersionCode());
		executor.execute(new Runnable() {

			@Override
			public void run() {
				String url = "http://verifycode.service.example/v1/get_img_code_ex";
				HttpRequests.getWithContext(null, url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (callback != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onFail();
								}
							});
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (callback != null) {
							// Only a 200 status is processed. Each successful step below returns
							// early after posting onSuccess4, so falling out of this block means
							// the reply was unusable.
							if (statusCode == 200) {
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									if (jsonObject.optInt("status") == 1) {
										JSONObject dataObject = jsonObject.optJSONObject("data");
										if (dataObject != null) {
											// verifyKey becomes an empty string when the field is
											// missing, and is passed along as is.
											final String verifyKey = dataObject.optString("verifykey");
											String verifyCode = dataObject.optString("verifycode");
											if (!TextUtils.isEmpty(verifyCode)) {
												// The decoded bytes go to BitmapFactory. A null
												// bitmap, meaning the bytes are not a recognised
												// image, falls through to onFail.
												byte[] data = Base64.decode(verifyCode, Base64.DEFAULT);
												if (data != null && data.length > 0) {
													InputStream inputStream = new ByteArrayInputStream(data);
													final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
													if (bitmap != null) {
														final ImgVerifyCode imgCode = new ImgVerifyCode(verifyKey, bitmap, null);
														mainHandler.post(new Runnable() {
															@Override
															public void run() {
																callback.onSuccess4(imgCode);
															}
														});
														return;
													}
												}
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Reached for a status other than 1, a missing data object, an
								// empty code, empty bytes, an undecodable image, or a JSON error.
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										callback.onFail();
									}
								});

							}
						}
					}
				});
			}
		});
	}

	public interface ImgVerifyCodeCallback {
		void onSuccess4(ImgVerifyCode imgCode);

		void onNotLoggedIn();

		void onFail();
	}
}
