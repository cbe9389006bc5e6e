/*
 * Inspects JSON replies for a status_code and turns certain codes into app events. The whole body
 * is read into a string, which consumes it, so each path after that returns a response rebuilt
 * with a body made from that string. Codes 100005 and 100026 post a LoginErrorEntity, and 100004
 * posts a BindPhoneErrorEntity and also replaces the body. A status of 0 on certain post, reply,
 * comment and follow URLs feeds RatingGuideManager.
 */
package com.zaltatro.moe.interceptor;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.interceptor.KeyInterceptor;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.login.entity.BindPhoneErrorEntity;
import com.zaltatro.moe.login.entity.LoginErrorEntity;
import com.zaltatro.moe.ratingguide.RatingGuideManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class StatusCodeInterceptor extends KeyInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Record playback URLs skip inspection and keep their original body unread, so those
        // responses are not loaded into memory here.
        if (!TextUtils.isEmpty(url) && url.contains(RecordEntity.recordPlayUrl)) {
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() consumes the original body; the responseBody rebuilt from it is what callers
        // read.
        String responseStr = response.body().string();
        Headers headers = response.headers();
        ResponseBody responseBody = ResponseBody.create(mediaType, responseStr);
        // The substring test skips JSON parsing for replies that cannot hold a status code; a
        // missing or non-numeric status_code becomes -1.
        if (!TextUtils.isEmpty(responseStr) && responseStr.contains("status_code")) {
            try {
                JSONObject resultJson = new JSONObject(responseStr);
                int status_code = resultJson.optInt("status_code", -1);
                if (KGLog.isDebug()) {
                    KGLog.d(getKey() + "  status_code :" + status_code);
                }
                if (status_code == 100005) {
                    LoginErrorEntity entity = new LoginErrorEntity();
                    entity.setMessage("请先登录");
                    EventBus.getDefault().post(entity);
                } else if (status_code == 100026) {
                    LoginErrorEntity entity = new LoginErrorEntity();
                    entity.setMessage("账号在其他设备登录");
                    EventBus.getDefault().post(entity);
                } else if (status_code == 100004) {
                    BindPhoneErrorEntity entity = new BindPhoneErrorEntity();
                    entity.setMessage(resultJson.optString("message"));
                    EventBus.getDefault().post(entity);
                    // Callers get a fixed body with status 100004, an empty message and empty data
                    // in place of the server's reply; the server's message travels only in the
                    // posted event. This path returns before the rating-guide check.
                    String jsonStr = "{" +
                            "\"status_code\":\"100004\"," +
                            "\"message\":\"\"," +
                            "\"data\":{}" +
                            "}";
                    ResponseBody newResponseBody = ResponseBody.create(mediaType, jsonStr);
                    return response.newBuilder().body(newResponseBody).headers(headers).build();
                }
                // Reached for every code except 100004, including the two login codes, but it acts
                // only on 0.
                triggerRatingGuide(url, status_code);
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return response.newBuilder().body(responseBody).headers(headers).build();
    }

    @Override
    public String getKey() {
        // Fixed key that prefixes the debug status log line.
        return "LoginBindPhoneInterceptor";
    }

    /**
     * Maps a status of 0 on a URL, matched by substring, to a RatingGuideManager event number; the
     * first matching branch wins and any other URL does nothing.
     */
    private void triggerRatingGuide(String url, int statusCode) {
        if (statusCode == 0) {
            if (url.contains("circle/send_post/")) {
                RatingGuideManager.INSTANCE.onEvent(1);
            } else if (url.contains("circle/send_reply/") || url.contains("circle/send_comment/")) {
                RatingGuideManager.INSTANCE.onEvent(2);
            } else if (url.contains("user/focus/")) {
                RatingGuideManager.INSTANCE.onEvent(4);
            }
        }
    }
}
