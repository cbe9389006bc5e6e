/*
 * Builds a user-agent string: a base part from AppBulidConfig and device info, cached after the
 * first build, followed by a user id and the current network type. The second getUserAgent
 * overload appends a request type, a counter and three range values. One shared instance comes
 * from getInstance.
 */
package com.zaltatro.svplayer.statistics;

import android.text.TextUtils;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.utils.NetWorkUtils;
import com.zaltatro.svplayer.utils.SystemUtil;
import com.zaltatro.svplayer.worklog.WorkLog;

import java.util.Random;

/**
 * User agent for access SV or shortV , and user on different SDKs.
 */

public class UserAgentConfig {
    private final static String SEPARATOR = WorkLog.SEPARATOR;
    private final static String SEPARATOR_KEY_VALUE = ":";
    private final static String TAG = "UserAgentConfig";
    /**
     * Fixed value written after the SC key.
     */
    private final static int SDK_VERSION_CODE = 100;
    private String mUserId = "";

    /**
     * An empty or null id is ignored, so the current or random id stays.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.mUserId = userId;
        }
    }

    private UserAgentConfig() {
    }

    public static UserAgentConfig getInstance() {
        return UserAgentConfig.SingletonHolder.instance;
    }

    /**
     * Cached base part, built on the first getUserAgent call and reused afterwards, so later
     * AppBulidConfig changes do not show up in it.
     */
    private String UserAgent = null;

    /**
     * Get user agent without url segment tracker info.
     */
    public String getUserAgent() {
        // The emptiness check runs outside the lock, so concurrent first calls can each build and
        // assign the string.
        if (TextUtils.isEmpty(UserAgent)) {
            AppBulidConfig appBulidConfig = AppBulidConfig.getInstance();
            PlayerLog.e(TAG, " AppBulidConfig: " + AppBulidConfig.getInstance().toString());
            synchronized (UserAgentConfig.class) {
                // Each key:value pair is followed by SEPARATOR, so the base ends with one and the
                // user id is appended directly. For example, the app part reads "AP:SV" then
                // SEPARATOR.
                UserAgent = new StringBuilder()
                        .append("AP" + SEPARATOR_KEY_VALUE + appBulidConfig.getShortApplicatinId())
                        .append(SEPARATOR)
                        .append("VC" + SEPARATOR_KEY_VALUE + appBulidConfig.getVersionCode())
                        .append(SEPARATOR)
                        .append("VN" + SEPARATOR_KEY_VALUE + appBulidConfig.getVersionName())
                        .append(SEPARATOR)
                        .append("SC" + SEPARATOR_KEY_VALUE + SDK_VERSION_CODE)
                        .append(SEPARATOR)
                        .append("SV" + SEPARATOR_KEY_VALUE + SystemUtil.getSystemVersion())
                        .append(SEPARATOR)
                        .append("SM" + SEPARATOR_KEY_VALUE + SystemUtil.getSystemModel())
                        .append(SEPARATOR)
                        .toString();
            }
            PlayerLog.e(TAG, " UserAgent: " + UserAgent);
        }
        // A random 10-character id is made once and kept in mUserId, so later calls reuse it
        // unless setUserId supplies a non-empty one.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = getRandomString(10);
        }
        // The user id and network type are joined by a space, and the network type is read again
        // on each call.
        String tempUserAgent = UserAgent + "U" + SEPARATOR_KEY_VALUE + mUserId + " " + "N" + SEPARATOR_KEY_VALUE + NetWorkUtils.getNetworkType();
        return tempUserAgent;
    }

    /**
     * Get user agent with request tracker info appended.
     */
    public String getUserAgent(String reqType, long reqNum, long seekStart, long seekEnd, long seekLength) {
        // Starts with SEPARATOR because the base ends with the network type. For example, reqType
        // "x" and reqNum 3 add SEPARATOR, "T:x", SEPARATOR, "C:3" before the S, E and L values.
        String tempUserAgent = getUserAgent()
                + SEPARATOR + "T" + SEPARATOR_KEY_VALUE + reqType
                + SEPARATOR + "C" + SEPARATOR_KEY_VALUE + reqNum
                + SEPARATOR + "S" + SEPARATOR_KEY_VALUE + seekStart
                + SEPARATOR + "E" + SEPARATOR_KEY_VALUE + seekEnd
                + SEPARATOR + "L" + SEPARATOR_KEY_VALUE + seekLength
        ;
        PlayerLog.i(TAG, "UserAgent: " + tempUserAgent);
        return tempUserAgent;
    }

    /**
     * Picks length characters uniformly from the 62 letters and digits in str; a length of 0 or
     * less returns an empty string.
     */
    public static String getRandomString(int length) {
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private static class SingletonHolder {
        private static UserAgentConfig instance = new UserAgentConfig();
    }
}
