/*
 * Cancels one OkHttp call, but only when the given tag equals the tag set on that call's request.
 */
package com.dordabex.okvolley;

import okhttp3.Call;

/**
 * 请求取消回调，通过cancel方法取消请求
 *
 */
public class CallCanceller implements Callback2 {

	Call call;

	public CallCanceller(Call call) {
		this.call = call;
	}

	@Override
	public void cancel(Object tag) {
	    try {
	        // A null tag, a null call, or a different tag does nothing; any exception thrown while
	        // checking or cancelling is only printed.
	        if(null != tag && null != call && null != call.request() && tag.equals(call.request().tag()))
	    		call.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
