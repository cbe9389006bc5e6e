/*
 * Builds a JSON body for an appeal and sends it asynchronously through the inherited
 * CacheableProtocol request, with the result going to the caller's ResponseCallback. The short
 * overload fixes type to 1 and passes no video ids. The full overload adds videoId and oriVideoId
 * only when type is 2. onAttach returns this request's config key to the base class.
 */
package com.zaltatro.fanxing.modul.setting.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申诉接口请求
 */

public class AppealRequest extends CacheableProtocol {

    public AppealRequest(Context context) {
        super(context);
    }

    public void submitAppeal(final long pid, final String content, final String contact, final String img, final ResponseCallback callback) {
        submitAppeal(pid, 1, content, contact, img, null, null, callback);
    }

    public void submitAppeal(final long pid, final int type,
                             final String content,
                             final String contact,
                             final String img,
                             final String videoId,
                             final String oriVideoId,
                             final ResponseCallback callback){

        JSONObject jsonObject = new JSONObject();
        // A JSONException is caught and only printed, so the request still goes out with whatever
        // fields were added before the failure.
        try {
            jsonObject.put("pid", pid);
            // With org.json, putting a null value removes the key, so a null content or contact is
            // left out of the body rather than sent as JSON null.
            jsonObject.put("content", content);
            jsonObject.put("contact", contact);
            jsonObject.put("type", type);
            if (type == 2){
                jsonObject.put("videoId", videoId);
                jsonObject.put("oriVideoId", oriVideoId);
            }
            // img is sent only when it is non-null and non-empty.
            if(!TextUtils.isEmpty(img)){
                jsonObject.put("img", img);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The address passed below is already absolute, and this flag is cleared before every
        // send.
        setNeedBaseUrl(false);
        super.requestDataAsync("https://api.example/mfx-shortvideo/user/video/upload/appeal",jsonObject,callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserVideoUploadAppeal;
    }
}
