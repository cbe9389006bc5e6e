/*
 * Holds a key-value app configuration as a shared JSONObject, loaded lazily from a Base64 copy in
 * preferences and refreshed from the server by fetchConfig. A successful fetch replaces the whole
 * object, posts DkConfigUpdatedEvent and saves the new copy. When record_prop_icon_url is set, it
 * also starts loading that image through the app cache manager. Typed getters load on demand and
 * read under the class lock, and Key holds string constants for the config key names.
 */
package com.zaltatro.fanxing.core.common.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.config.KvAppConfigProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DKConfigHelper {
    /**
     * Reset on success. onError retries only while it is 0 to 3, so at most four retries follow a
     * run of errors.
     */
    private static int retryCount = 0;
    public static String cachedValue = null;
    private static volatile boolean requesting = false;
    /**
     * Null until the first load; loadConfig makes sure it is non-null afterwards.
     */
    private static JSONObject config = null;

    /**
     * 配置参数
     */
    public @interface Key {
        /**
         * 默认的视频 MIME 类型
         */
        String MIME_TYPE = "def_mime_type";
        /**
         * 短信登录使用的手机号
         */
        String sms_number = "sms_number";
        /**
         * 短信登录匹配的验证码
         */
        String sms_code_pattern = "sms_code_pattern";
        /**
         * 短信登录匹配的短信
         */
        String sms_msg_pattern = "sms_msg_pattern";
        /**
         * 是否启用快捷登录
         */
        String enable_kg_quick_login = "enable_kg_quick_login";
        /**
         * 是否允许读取短信
         */
        String enable_sms_read = "enable_sms_read";
        /**
         * 分享渠道
         */
        String share_channel = "share_channel";
        /**
         * 短视频分享弹窗 A 方式描述
         */
        String share_mode_a_desc = "share_mode_a_desc";
        /**
         * 短视频分享弹窗 B 方式描述
         */
        String share_mode_b_desc = "share_mode_b_desc";
        /**
         * 视频是否保存到普通相册
         */
        String video_save_photo_general = "video_save_photo_general";
        /**
         * 视频是否保存到卡点相册
         */
        String video_save_photo_kadian = "video_save_photo_kadian";
        /**
         * 隐私协议
         */
        String privacy = "privacy";
        /**
         * falog 采样值
         */
        String falog_sample = "falog_sample";
        /**
         * falog 账户配置
         */
        String FALOG_CONFIG_USERS = "falog_config_users";
        /**
         * 是否加载sdk日志库
         */
        String is_so_log = "is_so_log";
        /**
         * 是否使用新的上传视频分块策略
         */
        String use_new_chunk_strategy = "use_new_chunk_strategy";
        /**
         * 全采样用户列表
         */
        String falog_cu_internal = "falog_cu_internal";
    }

    /**
     * Restores the saved copy if it decodes and parses. Otherwise it falls back to an empty
     * object, so the getters never see null.
     */
    private static void loadConfig(Context context) {
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            String base64 = prefs.getString("dk_app_config_data", null);
            if (!TextUtils.isEmpty(base64)) {
                try {
                    String json = new String(ByteUtils.decode(base64));
                    parseConfig(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (DKConfigHelper.class) {
            if (config == null) {
                config = new JSONObject();
            }
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("dk_app_base_config", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole object; empty or invalid JSON leaves the current config unchanged.
     */
    private static void parseConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                synchronized (DKConfigHelper.class) {
                    JSONObject obj = new JSONObject(json);
                    config = obj;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求配置, 非强制刷新时 5 分钟内不重复请求
     */
    public static void fetchConfig(final Context context, final boolean refresh) {
        final Context ctx = context.getApplicationContext();
        final SharedPreferences sp = getPrefs(ctx);
        if (!refresh) {
            if (requesting) {
                return;
            }
            long lastRequestTime = sp.getLong("last_request_time", 0);
            long now = System.currentTimeMillis();
            LogUtils.debug("DKConfigHelper", "is request " + (now - lastRequestTime));
            // 300000 ms. A success 299999 ms ago still returns here, while one exactly 300000 ms
            // ago lets the request go ahead.
            if (lastRequestTime != 0 && now - lastRequestTime < 5 * 60 * 1000) {
                return;
            }
        }

        // Set before the request; onSuccess3, onComplete and onError each clear it.
        requesting = true;
        final KvAppConfigProtocol protocol = new KvAppConfigProtocol(ctx);
        protocol.requestKvConfig(new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String response) {
                LogUtils.debug("DKConfigHelper", response);
                retryCount = 0;
                // Stamped before parsing, so even an invalid body starts the five-minute quiet
                // period.
                sp.edit().putLong("last_request_time", System.currentTimeMillis()).apply();
                try {
                    // Parsed first and then re-serialized, so only valid JSON reaches parseConfig
                    // and the saved copy.
                    JSONObject obj = new JSONObject(response);
                    parseConfig(obj.toString());
                    // Posted before the save, once the in-memory object already holds the new
                    // values.
                    EventBus.getDefault().post(new DkConfigUpdatedEvent());
                    sp.edit().putString("dk_app_config_data", ByteUtils.encode(obj.toString())).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Read through getString after the parse, so when this response fails to parse,
                // the icon URL from the previous config is used.
                String iconUrl = DKConfigHelper.getString("record_prop_icon_url", "");
                if (!TextUtils.isEmpty(iconUrl)) {
                    // No result is used here; the call only starts the load through the cache
                    // manager, and both callbacks just call the base class.
                    AppFacade.getCacheManager().loadImage(iconUrl, new SimpleImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                        }
                    });
                }

                requesting = false;
            }

            @Override
            public void onNoNetwork() {
                // onComplete follows and clears the request flag.
            }

            @Override
            public void onComplete() {
                requesting = false;
            }

            @Override
            public void onError(Integer errCode, String errMsg) {
                requesting = false;
                if (retryCount <= 3) {
                    retryCount++;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchConfig(ctx, refresh);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Lazy load on first read. It holds the class lock, so only one first read loads.
     */
    private static synchronized void ensureLoaded() {
        if(config == null) {
            loadConfig(AppFacade.getApplication());
        }
    }

    /**
     * optString turns a non-string value into its text, so a stored 5 reads as "5". def is
     * returned when the key is missing.
     */
    public static String getString(String key, String def) {
        ensureLoaded();

        synchronized (DKConfigHelper.class) {
            return config.optString(key, def);
        }
    }

    /**
     * A numeric string such as "12" reads as 12; a value that cannot be converted gives def.
     */
    public static int getInt(String key, int def) {
        ensureLoaded();

        synchronized (DKConfigHelper.class) {
            return config.optInt(key, def);
        }
    }

    /**
     * Returns def when the value is missing or not numeric; an int value 3 reads as 3.0.
     */
    public static double getDouble(String key, double def) {
        ensureLoaded();

        synchronized (DKConfigHelper.class) {
            return config.optDouble(key, def);
        }
    }

    public static long getLong(String key, long def) {
        ensureLoaded();

        synchronized (DKConfigHelper.class) {
            return config.optLong(key, def);
        }
    }

    /**
     * Accepts a boolean or the strings true and false in any case; anything else gives def.
     */
    public static boolean getBoolean(String key, boolean def) {
        ensureLoaded();

        synchronized (DKConfigHelper.class) {
            return config.optBoolean(key, def);
        }
    }

    /**
     * Posted by fetchConfig after a successful parse, before the new copy is saved.
     */
    public static class DkConfigUpdatedEvent{}
}
