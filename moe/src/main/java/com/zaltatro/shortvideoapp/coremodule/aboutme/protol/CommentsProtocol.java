/*
 * Fetches one page of comments on a user's short videos and unwraps the response before the caller
 * sees it. The inner callback checks the status and treats error code 60023 as success. On success
 * it gives the caller's onSuccess3 only the string stored under data.all. No-network and transport
 * errors are passed straight through to the caller.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsProtocol extends CacheableProtocol {

    public CommentsProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserShortvideoComments;
    }

    public void fetchComments(int page, int pageSize, long authId, CountListHandler callback) {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            // Size is sent as a string, while page stays a number.
            map.put("size", pageSize + "");
            map.put("kugouId", authId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/user/shortvideo/comments";
        super.requestCdn(url, map, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // An empty body, or the literal text "null", is reported as error 200002 with no
                // message.
                if (TextUtils.isEmpty(content) || content.equals("null")) {
                    if (callback != null) {
                        callback.onError(200002, null);
                    }
                    return;
                }
                try {
                    JSONObject json = new JSONObject(content);
                    int err_code = json.optInt("err_code");
                    String message = json.optString("message");
                    String msg = json.optString("msg");
                    int status = json.optInt("status");
                    // 错误码 60023 也按成功处理
                    if (status != 1 && err_code != 60023) {
                        if (callback != null) {
                            callback.onError(err_code, message);
                        }
                        return;
                    }
                    // A missing data object or all field throws here and ends in the catch as
                    // error 200001. Example: {"status":1,"data":{"all":"[]"}} delivers "[]".
                    JSONObject jsonObject = json.getJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess3(jsonObject.getString("all"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(200001, e.getMessage());
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onNoNetwork();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }



}
