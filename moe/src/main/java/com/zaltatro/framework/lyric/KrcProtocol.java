/*
 * Downloads lyric bytes for a song with an asynchronous HTTP GET and reports them through
 * Callback. request sends the title, duration and upper-cased hash as query parameters. A
 * non-empty body goes to success, while an empty body or a failure goes to fail.
 */
package com.zaltatro.framework.lyric;

import android.util.Log;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class KrcProtocol {

	/**
	 * success receives the raw response bytes; fail receives a status code or -1, and a message.
	 */
	public interface Callback {

		public void success(byte[] bytes);

		public void fail(int errcode, String errmsg);

	}

	/**
	 * Timeout in milliseconds applied to the client.
	 */
	private static final int TIME_OUT = 20000;
	private static final String DEF_URL = "http://lyric-cdn.example/new/app/i/krc.php";
	private AsyncHttpClient mClient;
	private static final String TAG = "KrcProtocol";


	public KrcProtocol() {
		if (mClient == null) {
			mClient = new AsyncHttpClient();
			mClient.setTimeout(TIME_OUT);
		}
	}
	
	/**
	 * 下载歌词
	 * @param title
	 * @param timelength
	 * @param hash
	 * @param callback
	 */
	public void request(final String title, final long timelength ,final String hash, final Callback callback){
		// The fixed parameters cmd=200 and type=1 go with every request. hash must be non-null
		// since it is upper-cased.
		RequestParams params = new RequestParams();
		params.put("cmd", String.valueOf(200));
		params.put("keyword", title);
		params.put("timelength", String.valueOf(timelength));
		params.put("type", "1");
		params.put("hash", hash.toUpperCase());
		// The handler accepts only responses whose content type is text/html.
		String[] mAllowed = { "text/html" };
        mClient.get(DEF_URL, params, new BinaryHttpResponseHandler(mAllowed) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if(binaryData != null && binaryData.length > 0){
                	if(callback != null){
                		callback.success(binaryData);
                	}
                }else{
                    // An empty or missing body is reported as error code -1.
                    callback.fail(-1, "歌词内容为空");
                    FanxingLogger.debug(TAG, "歌词内容为空");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                FanxingLogger.error(TAG, "下载歌词出现错误: " + Log.getStackTraceString(error));
                if(callback != null){
            		// Passes the HTTP status and the error's text to the caller.
            		callback.fail(statusCode, error.toString());
            	}
            }
        });
	}
    
	@SuppressWarnings("unused")
    private static final boolean checkLyric(byte[] lyric) {
        boolean isTypeValidate = true;
        if (lyric == null) {
            isTypeValidate = false;
        }

        if (lyric != null && lyric.length > 0) {
            if (lyric.length < "krc".length()) {
                isTypeValidate = false;
            } else {
                byte[] head = new byte[3];
                System.arraycopy(lyric, 0, head, 0, head.length);
                String str = new String(head);
                if (!"krc".equals(str)) {
                    isTypeValidate = false;
                }
            }
        }

        return isTypeValidate;
    }
	
	
}
