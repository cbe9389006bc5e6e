/*
 * Uploads one chunk of a file as a part of a multipart upload and retries it when it fails.
 * setContent must run before uploadPart, which POSTs the chunk bytes with file name, fixed bucket,
 * part number and upload id in the query. uploadPart then maps the reply's error_code to an
 * UploadResult. uploadWithRetry wraps this: after a failed send it asks PartQuery whether the
 * server already holds the part, and if not it resends, optionally gated by a RetryListener.
 * PartResponseHandler reports through the callback field instead of returning a result.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.upload.model.IUploadResult;
import com.zaltatro.upload.model.UploadTask;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传协议，上传单个片段
 */
public class UploadProtocol extends UploadTask{

	private String authorization;
	private String fileName;
	private BaseUpload baseUpload;
	private final String host;
	/**
	 * It is kept as a long and turned into text when placed in the query.
	 */
	private final long uploadId;
	private int partNumber;

	private byte[] content;
	UploadCallback<IUploadResult> callback;

	private int contentLength;
	private int maxRetries = 3;

	int retryCount = 0;
	/**
	 * This is compared with the total_length a part query reports, to decide whether the part
	 * already arrived.
	 */
	private long offset;

	public UploadProtocol(BaseUpload upload) {
		super(upload);
		baseUpload = upload;
		this.authorization = upload.auth;
		this.fileName = upload.fileName;
		this.host = upload.host;
		this.uploadId = upload.uploadId;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	/**
	 * content must not be null, because its length is read here; the whole array is sent, with
	 * contentLength fixed at its size.
	 */
	public void setContent(byte[] content, int partNumber, long offset) {
		this.content = content;
		this.contentLength = content.length;
		this.partNumber = partNumber;
		this.offset = offset;
	}


	public IUploadResult uploadPart() {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(content, 0, contentLength);
		// The entity length comes from available() on a fresh stream over the array, which equals
		// contentLength.
		InputStreamEntity entity = new InputStreamEntity(inputStream, inputStream.available());
		Header[] headers = new Header[] { new BasicHeader("Host", host),
				new BasicHeader("Authorization", authorization)
		};

		RequestParams params = new RequestParams();
		String url = "http://" + host + "/multipart/upload";
		params.put("filename", fileName);
		params.put("bucket", "fxvideo");
		params.put("partnumber", partNumber);
		params.put("upload_id", "" + uploadId);
		url = url + "?" + params.toString();

		LogUtils.debug("NewUploadProtocol", url);
		TextResponseHandler textResponseHandler = new TextResponseHandler();
		try {
			HttpRequests.post(AppFacade.getApplication(), url, headers, entity, null, textResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the handler holds no success, whether from an HTTP failure or an exception from the
		// post call, the result keeps its defaults: not successful, error code 100 and an empty
		// body.
		UploadResult response = new UploadResult();
		if (textResponseHandler.success) {
			UploadCompleteResponse uploadResponse = JsonUtils.fromJson(textResponseHandler.body, UploadCompleteResponse.class);
			// A reply that reached onSuccess still counts as failed unless its JSON error_code is
			// 0.
			response.success = uploadResponse.getError_code() == 0;
			response.errorCode = uploadResponse.getError_code();
			response.body = textResponseHandler.body;
		}
		return response;
	}

	class UploadResult implements IUploadResult {
		public boolean success;
		public String body = "";
		public int errorCode = 100;

		@Override
		public boolean isSuccess() {
			return success;
		}

		@Override
		public String getResponse() {
			return body;
		}

		@Override
		public int getErrorCode() {
			return errorCode;
		}
	}

	public interface RetryListener {
		boolean retry();
	}

	public IUploadResult uploadWithRetry(RetryListener listener) {
		// The cast holds because uploadPart only ever returns an UploadResult.
		UploadResult response = (UploadResult)uploadPart(); //进行第一次非重试的上传
		if (!response.success) {
			// The loop stops on success, after maxRetries rounds, or when the upload is cancelled.
			// With maxRetries 3, a part that keeps failing gets one first send plus at most three
			// query-and-resend rounds.
			while (!response.success && retryCount < maxRetries && !baseUpload.isCancelUpload) {
				retryCount++;
				LogUtils.debug("NewUploadProtocol" , " retryCount =" +retryCount);
				//调用分块上传接口查询接口进行重试
				PartQuery.QueryResult queryResult = PartQuery.queryPartNumber(upload, "fxvideo");
				// If the server reports this part number with a total length equal to offset, the
				// part counts as uploaded. The result then gets error code 0 and the query summary
				// as its body, and no resend is made.
				if ( queryResult != null && queryResult.isSuccess() && queryResult.partNumber ==partNumber &&queryResult.totalLength ==offset ){
					//result:success，partnumber:当前请求的分块，total_length:当前已上传的文件长度
					response.errorCode = 0;
					response.success = true;
					response.body = queryResult.toString();
					break;
				}
				else {//查詢重試失敗的話 走上傳的重組邏輯
					LogUtils.debug("NewUploadProtocol" , " 查詢重試失敗  =" +retryCount);
					boolean goforit = true;
					// Without a listener the resend always goes ahead, and a listener that returns
					// false ends the loop with the last failed result.
					if (listener != null) {
						goforit = listener.retry();
					}

					if (!goforit) {
						break;
					}
					response = (UploadResult)uploadPart();
				}
			}
		}
		// The counter is reset so the same object can run another retry sequence with the full
		// budget.
		retryCount = 0;
		return response;
	}

	@Override
	public String toString() {
		return "UploadProtocol{" +
				"auth='" + authorization + '\'' +
				", filename='" + fileName + '\'' +
				", number=" + partNumber +
				", length=" + contentLength +
				'}';
	}

	/**
	 * Reads the answer to a part upload and hands it to the protocol's callback.
	 */
	static class PartResponseHandler extends TextHttpResponseHandler  {

		/**
		 * This must be set before a reply arrives, since both callbacks read its callback field.
		 */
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
				// A nonzero error_code, or a body that is not JSON, goes to onFailure with null
				// headers and a null throwable.
				if (errorcode != 0) {
					this.protocol.callback.onFailure(statusCode, null, responseString, null);
				} else {
					UploadProtocol.UploadResult response = this.protocol.new UploadResult();
					if (TextUtils.isEmpty(responseString)) {
						response.success = false;
						response.body = responseString;
					} else {
						UploadCompleteResponse uploadResponse = JsonUtils.fromJson(responseString, UploadCompleteResponse.class);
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

}
