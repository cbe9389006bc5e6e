/*
 * Holds the per-user publish permission settings for short videos, fetched from the server by
 * PublishCheckProtocol. Until fetchConfig succeeds, or after clearConfig, the typed getters fall
 * back to the ConfigHelper parent; once a response arrives they read from that JSON. The named
 * accessors wrap the getters with fixed keys and defaults. The requesting flag avoids duplicate
 * fetches that have no callback, and loaded tells callers whether server data is in use.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.entrance.protocol.PublishCheckProtocol;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.shortvideo.common.helper.ConfigHelper;

import org.json.JSONObject;

public class PublishAuthConfig extends ConfigHelper {
    /*
     * 控制开关
     */
    private boolean loaded = false;
    /**
     * Set when a fetch starts and cleared in both the success and the error handler.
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
        // Once a response is stored, the parent is no longer consulted: a key missing from the
        // JSON, or one that cannot be coerced, yields the caller's default instead.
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
     * 短视频发布-白名单控制
     */
    public boolean isInWhitelist() {
        return getBoolean("inWhitelist", false);
    }

    /**
     * 短视频发布-封号
     */
    public boolean isForbidden() {
        return getBoolean("forbidden", false);
    }

    /**
     * 短视频发布-实名认证
     */
    public boolean isRealAuthEnabled() {
        return getBoolean("enableRealAuth", false);
    }

    /**
     * 短视频发布-绑定手机
     */
    public boolean isBindPhoneEnabled() {
        // The server sends this switch as a number, and only the exact value 1 counts as enabled;
        // for example, 2 reads as false.
        return getInt("enableBindPhone", 0) == 1;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void clearConfig() {
        // Reverts every getter to the parent's values until the next successful fetch.
        config = null;
        loaded = false;
    }

    public void fetchConfig(Context ctx, EntranceManager.Callback2 callBack) {
        // A fetch is dropped only when one is already running and there is no callback. A call
        // that passes a callback always sends its own request, so its onComplete is always
        // reached.
        if (requesting && callBack == null) {
            return;
        }
        requesting = true;
        PublishCheckProtocol prot = new PublishCheckProtocol(ctx);
        prot.requestPublishCheck(new CacheableProtocol.JsonObjectHandler() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                requesting = false;
                // The whole response replaces the previous config; keys are not merged.
                config = jsonObject;
                loaded = true;
                if (callBack != null) {
                    callBack.onComplete();
                }
            }

            @Override
            public void onNoNetwork() {
                // Loss of network goes through the error path, so the callback still completes and
                // requesting is cleared.
                onError(-1, "");
            }

            @Override
            public void onError(Integer integer, String s) {
                // A failed fetch leaves any earlier config and the loaded flag as they were.
                requesting = false;
                if (callBack != null) {
                    callBack.onComplete();
                }
            }
        });
    }
}
