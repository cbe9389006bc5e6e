/*
 * Records the outcome of one HTTP request in public fields: the status code, the body text and
 * whether the success or the failure callback ran.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class TextResponseHandler extends TextHttpResponseHandler {

	/**
	 * These start at -1, null and false, so -1 marks that neither callback has run yet.
	 */
	public int statusCode = -1;
	public String body = null;
	public boolean success = false;

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		success = false;
		this.statusCode = statusCode;
		this.body = responseString;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		success = true;
		this.statusCode = statusCode;
		this.body = responseString;
	}

}
