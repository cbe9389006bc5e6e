/*
 * Asks the upload server to begin a multipart upload for one file name, sending the given
 * authorization value as a header. It returns the handler whose status code, body and success flag
 * the reply fills.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class MultipartInitiator {
	private String authHeader, fileName;

	public MultipartInitiator(String authHeader, String fileName) {
		this.authHeader = authHeader;
		this.fileName = fileName;
	}

	/**
	 * The Host header and the URL use one fixed server, unlike the completer and the part
	 * uploader, which take the host from their caller.
	 */
	public TextResponseHandler sendInitiate() {
		Header[] headers = new Header[] { new BasicHeader("Host", "video-upload.example"), new BasicHeader("Authorization", authHeader) };
		RequestParams params = new RequestParams();
		String url = "http://video-upload.example/multipart/initiate";
		params.put("filename", fileName);
		url = url + "?" + params.toString();
		TextResponseHandler responseHandler = new TextResponseHandler();
		HttpRequests.get(AppFacade.getApplication(), url, headers, null, responseHandler);
		return responseHandler;
	}

}
