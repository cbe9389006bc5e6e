/*
 * Holds the server switches for the video-recording entry, fetched through RecordEntryProtocol. It
 * follows the same pattern as the publish config: typed getters read the fetched JSON when present
 * and otherwise defer to the ConfigHelper parent. The named accessors apply fixed keys and
 * defaults. fetchConfig fills the cache and always reports back to a supplied callback, whether
 * the request succeeds or fails.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.entrance.protocol.RecordEntryProtocol;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.shortvideo.common.helper.ConfigHelper;

import org.json.JSONObject;

public class RecordEntryConfig extends ConfigHelper {

    /*
     * 控制开关
     */
    private boolean loaded = false;
    /**
     * Set while a request is outstanding; it only suppresses new fetches that come without a
     * callback.
     */
    private boolean requesting = false;

    /*
     * 配置数据缓存
     */
    private JSONObject config = null;

    /*
     * 实际配置项
     */

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // With config present, a missing or non-boolean key returns defaultValue rather than the
        // parent's value.
        if (config != null) {
            return config.optBoolean(key, defaultValue);
        }
        return super.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (config != null) {
            return config.optInt(key, defaultValue);
        }
        return super.getInt(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (config != null) {
            return config.optString(key, defaultValue);
        }
        return super.getString(key, defaultValue);
    }

    /**
     * 是否开放“录视频”入口，默认开
     */
    public boolean isEnabled() {
        // Defaults to true, so a loaded response without the "enable" key leaves the recording
        // entry open.
        return getBoolean("enable", true);
    }

    /**
     * 是否使用白名单机制，默认不启用
     */
    public boolean isWhitelistEnabled() {
        // Defaults to false, so the whitelist check is skipped unless the server turns it on.
        return getBoolean("enableWhitelist", false);
    }

    /**
     * 是否启用录视频时间选择，默认不启用
     */
    public boolean isRecordTimeSelectable() {
        return getBoolean("selectRecordTime", false);
    }

    /**
     * Both model-list flags default to false, so a response without these keys puts the device on
     * neither list.
     */
    public boolean isInModelBlacklist() {
        return getBoolean("inModelBlacklist", false);
    }

    public boolean isInModelWhitelist() {
        return getBoolean("inModelWhitelist", false);
    }

    /**
     * 配置拉取成功标记
     */
    public boolean isLoaded() {
        return loaded;
    }

    /*
     * ===========对外接口相关===========
     */

    public void clearConfig() {
        // After this call, every getter answers from the parent again and isLoaded reports false.
        config = null;
        loaded = false;
    }

    public void fetchConfig(Context ctx, EntranceManager.Callback2 callBack) {
        // Same rule as the publish config: a duplicate fetch is skipped only when no callback is
        // waiting on it.
        if (requesting && callBack == null) {
            return;
        }
        requesting = true;
        RecordEntryProtocol prot = new RecordEntryProtocol(ctx);
        prot.requestRecordEntry(new CacheableProtocol.JsonObjectHandler() {

            @Override
            public void onJsonObject(JSONObject json) {
                try {
                    // The cache is replaced before requesting is cleared and before the callback
                    // runs, so onComplete already sees the new values.
                    config = json;
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requesting = false;
                if (callBack != null) {
                    callBack.onComplete();
                }
            }

            @Override
            public void onNoNetwork() {
                // Loss of network is handled as an error with code -1, which leaves the existing
                // cache in place.
                onError(-1, "");
            }

            @Override
            public void onError(Integer errCode, String errMsg) {
                // On failure, requesting is reset so a later fetch can go out, and the callback
                // still fires so callers are not left waiting.
                requesting = false;
                if (callBack != null) {
                    callBack.onComplete();
                }
            }
        });
    }
}
