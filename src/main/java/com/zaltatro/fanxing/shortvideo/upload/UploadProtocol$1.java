package com.zaltatro.fanxing.shortvideo.upload;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UploadProtocol$1 extends TextHttpResponseHandler  {

	UploadProtocol  protocol;
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (this.protocol.callback != null) {
			this.protocol.callback.onFailure(statusCode, headers, responseString, throwable);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject result = new JSONObject(responseString);
			int errorcode = result.getInt("error_code");
			if (errorcode != 0) {
				this.protocol.callback.onFailure(statusCode, null, responseString, null);
			} else {
				UploadProtocol.UploadResult response = this.protocol.new UploadResult();
				if (TextUtils.isEmpty(responseString)) {
					response.success = false;
					response.body = responseString;
				} else {
					UploadResponse uploadResponse = JsonUtils.fromJson(responseString, UploadResponse.class);
					if (uploadResponse.getError_code() == 0) {
						response.success = true;
						response.body = responseString;
					} else {
						response.success = false;
						response.body = responseString;
					}
				}

				this.protocol.callback.onSuccess(response);
			}
		} catch (JSONException e) {
			this.protocol.callback.onFailure(statusCode, null, responseString, null);
			e.printStackTrace();
		}
		}

}
