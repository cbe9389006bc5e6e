/*
 * Reports a file name and a kugouId to /upload/uploadPosition. Unlike the other upload protocols
 * here, it sends them with requestPlain.
 */
package com.zaltatro.fanxing.core.protocol.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPositionProtocol extends CacheableProtocol {
    public UploadPositionProtocol(Context context) {
        super(context);
        setAsyncResponse(true);
    }

    /**
     *
     * @param filename : 文件名
     * @param Kugouid : KugouID[用户ID]
     */

    public void reportUploadPosition(String filename, long Kugouid, ResponseCallback callback){

        JSONObject params = new JSONObject();
        try {
            // A null filename leaves fileName out, since org.json put drops a null value. A
            // JSONException is only printed, and the request is still sent.
            params.put("fileName",filename);
            params.put("kugouId",Kugouid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestPlain("/upload/uploadPosition",params,callback);
    }
}
