/*
 * Static helpers that send analytics events through EventReporter. Each method uses a fixed event
 * name and turns its numbers into decimal strings. Some methods first map their inputs onto a type
 * code, such as the publish mode or the cache sizes. The deprecated helpers build JSON extras with
 * every double quote backslash-escaped, and reportPublishProgress reuses escapeJson for its
 * payload.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.IStatisticsKey;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计
 */
public class StatsReporter {

    /**
     * 构建短视频参数
     *
     * @param opusInfo 视频信息
     */
    @Deprecated
    public static String buildOpusExtra(VideoRefInfo opusInfo) {
        // A null opusInfo yields an empty string.
        return (opusInfo != null ? buildVideoExtra(opusInfo.videoFrom, opusInfo.recommendId) : "");
    }


    /**
     * 构建短视频参数
     *
     * @param videoFrom   视频来源
     * @param recommendId 推荐id
     */
    @Deprecated
    public static String buildVideoExtra(String videoFrom, String recommendId) {
        // An empty videoFrom yields "" even when recommendId is set.
        return (!TextUtils.isEmpty(videoFrom) ? buildJsonExtra("videoFrom", videoFrom, "recommendId", recommendId) : "");
    }

    @Deprecated
    public static String buildJsonExtra(String key1, String value1, String key2, String value2) {
        String extra = "";
        // Either key empty returns "". Values may be null, and org.json's put drops a key whose
        // value is null.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2))
            return extra;

        try {
            JSONObject json = new JSONObject();
            json.put(key1, value1);
            json.put(key2, value2);
            // Each " becomes \", e.g. {"videoFrom":"a"} becomes {\"videoFrom\":\"a\"}. If anything
            // throws, extra stays "".
            extra = json.toString().replaceAll("\"", "\\\\\\\"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extra;
    }

    @Deprecated
    public static String escapeJson(String content) {
        String extra = "";
        if (TextUtils.isEmpty(content))
            return extra;

        try {
            // Same quote escaping as buildJsonExtra, applied to arbitrary text. Null or empty
            // input returns "".
            extra = content.replaceAll("\"", "\\\\\\\"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extra;
    }

    /**
     * 发布页展示
     */
    public static void reportPublishShow(RecordSession recordSession) {
        // The checks run in priority order: a beat template gives "4" even if upload or beat mode
        // is also set. A null session and beat mode both report "1".
        String type = "1";
        if (recordSession != null) {
            if (recordSession.isBeatTemplate()) {
                type = "4";
            } else if (recordSession.isUploadMode()) {
                type = "3";
            } else if (recordSession.isBeatMode()) {
                type = "1";
            } else {
                type = "2";
            }
        }
        EventReporter.onEventWithParam("dk_beatpoint_publish_show",
                JsonParamBuilder.create().put(
                        "type", type
                ).toJson());
    }

    /**
     * 发布页点击
     *
     * @param actionType
     * @param uploadType
     */
    public static void reportPublishClick(@IStatisticsKey.Publish.PublishPageAction int actionType, int uploadType) {
        EventReporter.onEventWithTwoParams(
                "dk_beatpoint_publish_click",
                actionType + "",
                uploadType + "");
    }

    /**
     * 发布进度
     *
     * @param type
     * @param success
     * @param errCode
     */
    public static void reportPublishProgress(int type, boolean success, int errCode) {
        // Type 0 sends nothing.
        if (type == 0) {
            return;
        }
        // The code is wrapped as JSON and then escaped. For example, errCode 5 is sent as
        // {\"code\":\"5\"}, with success sent as "1" and failure as "2".
        JSONObject json = new JSONObject();
        try {
            json.put("code", errCode + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.onEventWithThreeParams("dk_beatpoint_publish_progress",
                type + "",
                success ? "1" : "2",
                escapeJson(json.toString())
        );
    }

    /**
     * 选曲库页展示
     *
     * @param fromWhere
     */
    public static void reportSongLibShow(@IStatisticsKey.Beat.ISongLibFrom String fromWhere) {
        EventReporter.onEventWithParam("dk_beatpoint_songlib_show",
                fromWhere);
    }

    /**
     * 选曲库点击
     *
     * @param clickType
     * @param categoryId
     * @param hash
     */
    public static void reportSongLibClick(@IStatisticsKey.Beat.ISongLibClick int clickType, String categoryId, String hash) {
        EventReporter.onEventWithThreeParams("dk_beatpoint_songlib_click",
                clickType + "",
                categoryId,
                hash);
    }

    public static void reportCacheInfo(long appCache, long draftCache) {
        // The threshold is 50 * 1024 = 51200, in whatever unit the caller passes.
        boolean appNeed = appCache >= 50 * 1024;
        boolean draftNeed = draftCache >= 50 * 1024;
        int type;
        // Both over the threshold gives 0, draft only 1, app only 2, neither 3. For example,
        // appCache 60000 with draftCache 1000 gives 2.
        if (appNeed && draftNeed) {
            type = 0;
        } else if(draftNeed){
            type = 1;
        } else if(appNeed){
            type = 2;
        } else{
            type = 3;
        }
        EventReporter.onEventWithParam("dk_cache_info_list_show",type + "");
    }

    public static void reportDataCacheClear() {
        EventReporter.onEvent("dk_data_cache_clear_click");
    }

    public static void reportOpusCacheClear() {
        EventReporter.onEvent("dk_opus_cache_clear_click");
    }

    public static void reportOpusCacheClearSure() {
        EventReporter.onEvent("dk_opus_cache_clear_sure");
    }

    /**
     * 新首页点击，导航，收集事件
     *
     * @param tabType
     * @param tabId
     */
    public static void reportHomeCollectionClick(@IStatisticsKey.NewHomePage.ITabType String tabType, String tabId) {
        EventReporter.onEventWithTwoParams("dk_home_collection_click",
                tabType, tabId);
    }

    /**
     * 录制时选择节拍
     *
     * @param demoType
     * @param userId
     * @param playCount
     */
    public static void reportShootBeatSelect(@IStatisticsKey.NewHomePage.IDemoType String demoType, String userId, int playCount) {
        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select_play",
                demoType,
                userId,
                playCount + "");

    }

    /**
     * 完成节拍编辑耗时
     *
     * @param pager
     * @param type
     * @param editingDuration
     */
    public static void reportBeatAverageDuration(@IStatisticsKey.Beat.IBeatPager String pager, int type, long editingDuration) {
        // Integer division truncates, so 2500 becomes "2". The arguments go out in the order
        // duration, type, pager, unlike the parameter order.
        EventReporter.onEventWithThreeParams("dk_beatpoint_average_duration", editingDuration / 1000 + "", type + "", pager);
    }

    public static void reportEntranceBeatShow() {
        EventReporter.onEvent("dk_entrance_beatpoint_show");
    }

    public static void reportEntranceShootShow(int style) {
        EventReporter.onEventWithParam("dk_entrance_shoot_show", style + "");
    }

    public static void reportEntranceShootClick(@IStatisticsKey.RecordUpload.IShootClick String position) {
        EventReporter.onEventWithParam("dk_entrance_shoot_click", position);
    }

    public static void reportCommonPublishSpotShow(){
        EventReporter.onEvent("dk_common_publish_spot_show");
    }

    public static void reportDistinguishYes() {
        EventReporter.onEvent("dk_publish_distinguish_click_yes");
    }

    public static void reportDistinguishNo() {
        EventReporter.onEvent("dk_publish_distinguish_click_no");
    }
}
