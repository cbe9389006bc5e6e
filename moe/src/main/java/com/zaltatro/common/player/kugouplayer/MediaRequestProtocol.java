/*
 * Pairs a request(url, callback) entry point with a callback interface that reports either a URL
 * on success or an error code and message.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

public class MediaRequestProtocol {

    public MediaRequestProtocol(Context context) {
    }

    public void request(String url, MediaRequestCallback callback) {

    }


    public interface MediaRequestCallback {
        public void onSuccess(String url);

        public void onFail(int errorcode, String msg);
    }

}
