/*
 * Sends the request that closes a multipart upload. The constructor keeps the host, upload id,
 * file name, part count and checksum. sendComplete puts them, plus a fixed bucket, into the query
 * string of a GET and sends the given authorization value as a header.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 完成分片上传的请求
 */
public class MultipartCompleter {
	private String authHeader, fileName, md5;
	private int partNumber;
	private String host;
	private String uploadId;


	/**
	 * The uid argument becomes upload_id in the query, and no argument is checked here.
	 */
	public MultipartCompleter(String host, String uid, String authHeader, String fileName, int partNumber, String md5) {
		this.authHeader = authHeader;
		this.host = host;
		this.fileName = fileName;
		this.partNumber = partNumber;
		this.md5 = md5;
		this.uploadId = uid;
	}

	public TextResponseHandler sendComplete() {
		Header[] headers = new Header[] { new BasicHeader("Host", host), new BasicHeader("Authorization", authHeader) };
		RequestParams params = new RequestParams();
		String url = "http://" + host + "/multipart/complete";
		params.put("filename", fileName);
		params.put("bucket", "fxvideo");
		params.put("partnumber", partNumber);
		params.put("upload_id", uploadId);
		params.put("md5", md5);
		// Parameters ride in the query string rather than a body, and the caller reads the
		// returned handler's fields for the outcome.
		url = url + "?" + params.toString();
		TextResponseHandler responseHandler = new TextResponseHandler();
		HttpRequests.get(AppFacade.getApplication(), url, headers, null, responseHandler);
		return responseHandler;
	}

}
