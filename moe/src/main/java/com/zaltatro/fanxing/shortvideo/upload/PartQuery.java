/*
 * Asks the server which part number and total length it reports for a multipart upload, so a
 * failed part send can be checked before it is resent. queryPartNumber builds a PartQueryHandler
 * from the upload's host, auth, file name and upload id, and fires a GET to the part-number query
 * path. It hands back the QueryResult that the handler's onSuccess fills from the JSON reply.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.shortvideo.common.utils.KgmvLog;
import com.zaltatro.upload.model.BaseUpload;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class PartQuery {
	/**
	 * A null upload gives null. Otherwise the result object is returned right after the request
	 * call, so its fields keep their zero defaults unless the reply has already been parsed into
	 * it.
	 */
	public static QueryResult queryPartNumber(BaseUpload upload, String bucket) {
		if (upload == null) {
			return null;
		}
		PartQueryHandler handler = new PartQueryHandler(upload, bucket);
		return handler.execute();
	}

	public static class QueryResult {
		public int status;
		public int errorCode;
		public int partNumber;
		public int totalLength;

		@Override
		public String toString() {
			return "Result{" +
					"status=" + status +
					", errorCode=" + errorCode +
					", partNumber='" + partNumber + '\'' +
					", totalLenth='" + totalLength + '\'' +
					'}';
		}

		/**
		 * Only status 1 counts as success, and a missing status parses as 0, so it fails.
		 */
		public boolean isSuccess() {
			return status == 1;
		}

		/**
		 * optInt gives 0 for absent keys, and a reply without a data object leaves partNumber and
		 * totalLength as they were, which is 0 on a fresh result.
		 */
		public void parseJson(JSONObject jobject) {
			if (jobject != null) {
				status = jobject.optInt("status");
				errorCode = jobject.optInt("error_code");
				JSONObject jobjectdata = jobject.optJSONObject("data");
				if (jobjectdata != null) {
					partNumber = jobjectdata.optInt("partnumber");
					totalLength = jobjectdata.optInt("total_length");
				}
				if (KgmvLog.verboseFlag) {
					KgmvLog.logDebug("upload json=" + this);
				}
			}
		}
	}
	private static class PartQueryHandler extends TextHttpResponseHandler {
		RequestParams params = new RequestParams();
		Header[] headers = null;
		QueryResult result = new QueryResult();

		private BaseUpload upload;

		public PartQueryHandler(BaseUpload upload, String bucket) {
			this.upload = upload;
			params.put("bucket", bucket);
			params.put("filename", upload.fileName);
			params.put("upload_id", upload.uploadId);
			headers = new Header[] { new BasicHeader("Host", upload.host),
					new BasicHeader("Authorization", upload.auth)
			};
		}

		public QueryResult execute() {
			// The handler passes itself as the callback, so the result it returns is the same
			// object that onSuccess writes into; onFailure leaves that object untouched.
			HttpRequests.getWithContext(null, buildUrl(), headers, params, PartQueryHandler.this);
			return result;
		}

		public  String buildUrl() {
			String url = "http://" + upload.host + "/multipart/query/partnumber";
			return url;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				JSONObject jobject = new JSONObject(responseString);
				result.parseJson(jobject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
