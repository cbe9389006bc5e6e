package com.zaltatro.moe.base;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.utils.AppConstants;

/**
 * 测试域名
 */


public class DebugUrlHelper {

    /**
     * Stores a comma-separated host list. applyDebugUrl uses only its first entry.
     */
    public static void saveDebugUrlArray(String urlString) {
        MoePrefs.putSharedString(MyApplication.getContext(), "debuy_url_array", urlString);
    }

    public static String getDebugUrlArray() {
        return MoePrefs.getSharedString(MyApplication.getContext(), "debuy_url_array", "");
    }

    public static void applyDebugUrl() {
        // the "moe.api" setting, where it is given, points the API at one server in any build (with the
        // messages' requests, which MessageApi sends to the H5 host), and the image host's default avatar at its copy there
        if (System.getProperty("moe.api") != null) {
            AppConstants.selfmoeBaseUrl = System.getProperty("moe.api");
            AppConstants.baseUrl = System.getProperty("moe.api");
            AppConstants.defaultAvatarUrl = System.getProperty("moe.api") + "files/" + AppConstants.defaultAvatarUrl.substring(AppConstants.defaultAvatarUrl.lastIndexOf('/') + 1);
            return;
        }

        // Only debug builds replace the base URL. An empty saved value leaves it unchanged.
        if(KGLog.isDebug()){

            String hostUrlsString = getDebugUrlArray();
            if (TextUtils.isEmpty(hostUrlsString)) {
                return;
            }
            // For example, "a,b" sets selfmoeBaseUrl to "a".
            String[] urlArray = hostUrlsString.split(",");
            AppConstants.selfmoeBaseUrl = urlArray[0];

        }
    }

}
