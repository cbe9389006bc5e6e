/*
 * Builds JSON bodies for two blacklist calls on the short-video API and hands them to
 * CacheableProtocol. addToBlacklist sends a target id, a cancel value and a token through
 * requestDataAsync, while checkBlacklisted sends two user ids through requestCdn. Both switch
 * setNeedBaseUrl off because they pass complete URLs, and onAttach picks the config key from a
 * flag that starts true.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistProtocol extends CacheableProtocol {
    private boolean useAltKey = true;

    public BlacklistProtocol(Context context) {
        super(context);
    }

    public void addToBlacklist(long userId, int cancel, String token, ResponseCallback callback) {
        JSONObject job = new JSONObject();
        try {
            job.put("another_pid", userId);
            job.put("cancle", cancel);
            job.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("https://api.shortvideo.example/mfx-shortvideo/user/blacklist/add", job, callback);
    }

    public void checkBlacklisted(long KugouId, long userId, ResponseCallback callback) {
        JSONObject job = new JSONObject();
        try {
            job.put("user_pid", KugouId);
            job.put("target_pid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestCdn("https://api.shortvideo.example/mfx-shortvideo/user/blacklist/exist", job, callback);
    }

    public void setUseAltKey(boolean is) {
        useAltKey = is;
    }

    // The config key depends on the flag set through setUseAltKey
    @Override
    protected FxConfigKey onAttach() {
        // Neither request method changes the flag, so this returns the add key until
        // setUseAltKey(false) is called, which selects the exist key.
        return useAltKey ? FxConfigKeys.shortvideoUserBlacklistAdd : FxConfigKeys.shortvideoUserBlacklistExist;
    }
}
