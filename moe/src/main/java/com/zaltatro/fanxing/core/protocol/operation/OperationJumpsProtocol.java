package com.zaltatro.fanxing.core.protocol.operation;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * Asks for the operation entries that the splash screen shows: the reply's data is an array of
 * entries, each with its pictures (img, img_x), the page a tap opens (action_type) and that
 * page's params.
 */
public class OperationJumpsProtocol extends CacheableProtocol {

    public OperationJumpsProtocol(Context context) {
        super(context);
    }

    public void requestJumps(ResponseCallback callback) {
        setNeedBaseUrl(false);
        requestData("http://api.example/mfx-shortvideo/operation/jumps", new JSONObject(), callback);
    }
}
