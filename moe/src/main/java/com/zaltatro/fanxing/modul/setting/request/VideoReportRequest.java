/*
 * Sends a video report as a JSON body through the inherited asynchronous request, and the outcome
 * goes to the caller's ResponseCallback. Keys here use underscores (video_id, report_type), and
 * the message goes under mark. onAttach supplies this request's config key to the base class.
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
 * 举报接口请求
 */

public class VideoReportRequest extends CacheableProtocol {

    public VideoReportRequest(Context context) {
        super(context);
    }

    /**
     * 提交举报内容
     *
     * @param pid       用户ID，为0时不传
     * @param videoId   视频ID
     * @param msg       反馈信息
     * @param img       截图信息
     * @param reportType 举报类型
     */
    public void submitReport(long pid, String videoId, String msg, String img, int reportType, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A pid of 0 is left out of the body entirely; any other value, including a negative
            // one, is sent.
            if (pid != 0) {
                jsonObject.put("pid", pid);
            }
            jsonObject.put("video_id", videoId);
            jsonObject.put("mark", msg);
            jsonObject.put("report_type", reportType);

            // img is added only when it has text; null or empty leaves the key out.
            if (!TextUtils.isEmpty(img)) {
                jsonObject.put("img", img);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setNeedBaseUrl(false);
        super.requestDataAsync("https://api.example/mfx-shortvideo/video/user/report", jsonObject, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoUserReport;
    }
}
