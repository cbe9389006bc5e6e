/*
 * Uploads one part of a file as a form post to /upload/fileUpload. The bytes pass through
 * ByteUtils.encode into a JSON field, next to the file name, position, total size and network
 * type.
 */
package com.zaltatro.fanxing.core.protocol.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.utils.ByteUtils;

import org.json.JSONObject;

public class FileUploadProtocol extends CacheableProtocol {

    public FileUploadProtocol(Context context) {
        super(context);
        // setAsyncResponse(true) is set once here and applies to every call on this instance.
        setAsyncResponse(true);
    }

    /**
     *
     * @param kugouId 用户酷狗ID
     * @param callback  请求回调
     */

    public void uploadFilePart(long kugouId, String fileName, long position, long fileSize, int netType, byte[] filePart, ResponseCallback callback){

         JSONObject params = new JSONObject();
        try {
            params.put("kugouId",kugouId);
            params.put("fileName",fileName);
            params.put("position",position);
            params.put("fileSize",fileSize);
            params.put("netType",netType);
            params.put("filePart", ByteUtils.encode(filePart));
        } catch (Exception e) {
            // Exception is caught rather than JSONException, so a failure in ByteUtils.encode is
            // also only printed, and the post still goes out without filePart.
            e.printStackTrace();
        }
        requestFormPost("/upload/fileUpload",params,callback);
    }
}
