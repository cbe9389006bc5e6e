/*
 * Reports content events with the actions startup, login, click, share, play, statistics and
 * svplayer through BiDataReporter. It also maps share-target integers to a label or a numeric
 * code, which HomeTrack, ProfileTrack and UserTrack use as well. Each event method takes ids and
 * positions from the caller, builds a fresh HashMap and makes at most one reporting call; the
 * class holds no state. The share mapping uses two parallel switches over the same six values, 102
 * to 107, so adding a target means updating both switches.
 */
package com.zaltatro.moe.stats;

import android.text.TextUtils;

import com.zaltatro.moe.common.report.BiDataReporter;

import java.util.HashMap;
import java.util.Map;

public class PostTrack {
    public static void trackPost1() {
        BiDataReporter.reportEvent("1", "startup");
    }

    public static void trackPost2(String type, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("tab", name);
        BiDataReporter.reportEventWithParams("2", "login", params);
    }


    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so with no position nothing is
     * reported at all. This is the only method here that can skip its report.
     */
    public static void trackPostQzClick11(String position, String id) {
        if (!TextUtils.isEmpty(position)) {
            Map<String, Object> params = new HashMap<>();
            params.put("qz_id", id);
            BiDataReporter.reportEventWithSourceAndParams("11", "click", position, params);
        }
    }

    /**
     * position is stored as a "source" entry in the map and sent through reportEventWithParams.
     * The other post events that take a position use reportEventWithSourceAndParams instead.
     */
    public static void trackPostQzShare13(int shareTo, String id, String position) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", getSharePlatformCode(shareTo));
        params.put("qz_id", id);
        params.put("source", position);
        BiDataReporter.reportEventWithParams("13", "share", params);

    }

    public static void trackPostTzClick21(String position, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("tz_id", id);
        BiDataReporter.reportEventWithSourceAndParams("21", "click", position, params);
    }

    public static void trackPostTzShare23(String position, String id, int shareTo) {
        Map<String, Object> params = new HashMap<>();
        params.put("tz_id", id);
        params.put("tab", getSharePlatformCode(shareTo));
        BiDataReporter.reportEventWithSourceAndParams("23", "share", position, params);
    }

    public static void trackPostXxClick31(String position, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("xx_id", id);
        BiDataReporter.reportEventWithSourceAndParams("31", "click", position, params);
    }

    public static void trackPostXxClick32(String position, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("xx_id", id);
        BiDataReporter.reportEventWithSourceAndParams("32", "click", position, params);
    }

    /**
     * videoId is converted with String.valueOf, so 42 is stored as "42" next to the caller's type
     * string.
     */
    public static void trackPostXxPlay33(String position, String type, int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("xx_id", String.valueOf(videoId));
        BiDataReporter.reportEventWithSourceAndParams("33", "play", position, params);
    }

    /**
     * position is a percentage written as text with a trailing percent sign, so 50 becomes "50%".
     * The value is not range-checked, so 150 is sent as "150%".
     */
    public static void trackPostXxPlayProgress34(int position, int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position + "%");
        params.put("xx_id", String.valueOf(videoId));
        BiDataReporter.reportEventWithParams("34", "play", params);
    }

    public static void trackPostXxClickProgress35(int position, int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position + "%");
        params.put("xx_id", String.valueOf(videoId));
        BiDataReporter.reportEventWithParams("35", "click", params);
    }

    public static void trackPostXxClick36(int videoId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("xx_id", String.valueOf(videoId));
        params.put("type", String.valueOf(type));
        BiDataReporter.reportEventWithParams("36", "click", params);
    }

    public static void trackPostXxPlay37(int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("xx_id", String.valueOf(videoId));
        BiDataReporter.reportEventWithParams("37", "play", params);
    }

    /**
     * value is stored as an Integer under "xx_id", whereas every other xx_id entry here holds a
     * String.
     */
    public static void trackPostXxStatistics38(String key, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put("ehc", key);
        params.put("xx_id", value);
        BiDataReporter.reportEventWithParams("38", "statistics", params);
    }

    public static void trackPostSvPlayer39(String ehc) {
        Map<String, Object> params = new HashMap<>();
        params.put("ehc", ehc);
        BiDataReporter.reportEventWithParams("39", "svplayer", params);
    }

    //获取分享的名字
    public static String getShareName(int shareTo) {
        // Starts as "", so any shareTo outside 102 to 107 returns "".
        String sharePlatform = "";
        switch (shareTo) {
            case 102:
                sharePlatform = "微信好友";
                break;
            case 103:
                sharePlatform = "朋友圈";
                break;
            case 104:
                sharePlatform = "qq好友";
                break;
            case 105:
                sharePlatform = "qq空间";
                break;
            case 106:
                sharePlatform = "微博";
                break;
            case 107:
                sharePlatform = "复制链接";
                break;
            default:
                break;
        }
        return sharePlatform;
    }

    //获取分享的code
    public static String getSharePlatformCode(int shareTo) {
        // Starts at 0, so an unlisted shareTo returns "0", the same string as 103. For example,
        // 104 yields "4" and 999 yields "0".
        int code = 0;
        switch (shareTo) {
            case 102:
                code = 1;
                break;
            case 103:
                code = 0;
                break;
            case 104:
                code = 4;
                break;
            case 105:
                code = 3;
                break;
            case 106:
                code = 2;
                break;
            case 107:
                code = 5;
                break;

            default:
                break;
        }
        // Returned as a String, so the "tab" entries that callers build from it hold text such as
        // "1", not an Integer.
        return String.valueOf(code);
    }
}
