/*
 * Fetches one page of comment messages for a user through requestDataAsync and unwraps the
 * response first. Status and error code 60023 decide between success and error. On success the
 * caller's onSuccess3 receives only the string under data.all. No-network and transport errors
 * pass straight through.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCommentProtocol extends CacheableProtocol {
    public MessageCommentProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        // Supplies no config key for this request.
        return null;
    }

    public void fetchMessageComments(int page, int pageSize, long kugouId, ResponseCallback callback) {
        setNeedBaseUrl(false);
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("size", pageSize);
            map.put("kugouId", kugouId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://api.shortvideo.example/mfx-shortvideo/msg/comment/list";
        super.requestDataAsync(url, map, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // An empty body, or the literal text "null", becomes error 200002 with no message.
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
                    // A missing data object or all field throws and ends as error 200001 with the
                    // exception's message.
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
