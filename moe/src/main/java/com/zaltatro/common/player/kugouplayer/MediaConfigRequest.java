/*
 * Holds process-wide media settings in static fields: a pull-stream config guarded by the
 * pullConfigObj lock, and audio-mode values kept volatile so their getters read them without
 * locking. The request methods gate their work on that state, and checkBackList tests this build's
 * version string against a JSON blacklist.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaConfigRequest
{
    public static String TAG = "MediaConfigRequest";

    static String mURL = "http://config.example/video/cfg/api/getValByFunIdAndKey";
    /**
     * The concatenation yields "1.0.0", the string each blacklist entry is compared against.
     */
    static String mAppVersion = 1 + "." + 0 + "." + 0;

    private static PullStreamConfig mPullStreamConfig = null;
    private static final Object pullConfigObj = new Object();

    static boolean mAudioConfigRequested = false;
    static volatile boolean mAudioModeSwitch = false;
    static volatile int mAudioModeNeedTime = 60000;


    public static void requestPullStreamConfig(Context context)
    {
        boolean needRequest = false;

        // Reads mPullStreamConfig under the same lock that getPullStreamConfig uses, so both see
        // one consistent value.
        synchronized (pullConfigObj) {
            if (mPullStreamConfig == null)
                needRequest = true;
        }

    }

    public static void requestAudioModeConfig(Context context)
    {
        if (mAudioConfigRequested)
            return;

        // Later calls return at the check above for as long as the flag stays set.
        mAudioConfigRequested = true;
    }

    /**
     * Returns false only when objValue has a "blackList" array with an entry equal to "1.0.0";
     * e.g. ["0.9.0","1.0.0"] gives false, while a missing key, an empty array or a JSON error
     * gives true.
     */
    private static boolean checkBackList(JSONObject objValue)
    {
        if (objValue.has("blackList")) {
            try {
                JSONArray arrayValue = objValue.getJSONArray("blackList");
                if (arrayValue.length() > 0) {
                    for (int i = 0; i < arrayValue.length(); i++) {
                        String temp = arrayValue.getString(i);
                        if (temp.equals(mAppVersion))
                            return false;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    public static PullStreamConfig getPullStreamConfig() {
        synchronized (pullConfigObj) {
            return mPullStreamConfig;
        }
    }

    public static boolean getAudioModeSwitch() { return mAudioModeSwitch; }

    public static int getAudioModeNeedTime() { return mAudioModeNeedTime; }
}
