/*
 * Sends a feedback entry as a JSON body through the inherited asynchronous request, and the result
 * goes to the given ResponseCallback. Besides the caller's fields, it adds the device model from
 * Build.MODEL. It includes img only when that string has text. The message travels under the key
 * mark, not msg.
 */
package com.zaltatro.fanxing.modul.setting.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈接口请求
 */

public class FeedbackRequest extends CacheableProtocol {

    public FeedbackRequest(Context context) {
        super(context);
    }

    /**
     * 提交反馈内容
     * @param pid 用户ID
     * @param msg 反馈信息
     * @param contactInfo 联系方式
     * @param img 截图信息
     * @param type 问题类型
     */
    public void submit(long pid, String msg, String contactInfo, String img, int type, ResponseCallback callback ) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is printed and swallowed, so the request is still sent with the fields
        // added so far.
        try {
            jsonObject.put("pid", pid);
            // A null msg or contactInfo removes its key instead of sending JSON null.
            jsonObject.put("mark", msg);
            jsonObject.put("contact", contactInfo);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("type", type);

            if(!TextUtils.isEmpty(img)){
                jsonObject.put("img", img);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setNeedBaseUrl(false);
        super.requestDataAsync("https://api.example/mfx-shortvideo/user/feedback",jsonObject,callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserFeedback;
    }
}
