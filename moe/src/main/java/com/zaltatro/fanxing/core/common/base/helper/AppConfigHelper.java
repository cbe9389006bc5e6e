/*
 * Keeps the app's start configuration as one shared JSONObject, filled lazily from a Base64 copy
 * in preferences and refreshed from the server by fetchConfig. A changed response replaces the
 * whole object and re-adds the video cloud upload URLs from their own preferences. It then posts
 * AppConfigUpdatedEvent and saves the new copy with its modify time and a hash of the request URL.
 * Reads go through ensureLoaded and then query the object under the class lock. A separate path
 * list decides the ack whitelist; it is loaded on first use from its own preferences or from a
 * built-in default.
 */
package com.zaltatro.fanxing.core.common.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.ServerUrls;
import com.zaltatro.fanxing.core.protocol.config.CdnStartConfigProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigHelper {
    /**
     * Counts consecutive failed fetches and is reset on success. Because onError retries only
     * while it is 0 to 3, at most four retries follow a run of errors.
     */
    private static int retryCount = 0;
    /**
     * Set while a request is in flight; non-forced fetches return early while it is set.
     */
    private static volatile boolean requesting = false;
    /**
     * Null until the first load. Afterwards it is never null, because loadConfig falls back to an
     * empty object and parseConfig only assigns parsed objects.
     */
    private static JSONObject config = null;
    private static boolean ackEnabled = false;
    /**
     * Copy-on-write, so isInAckWhiteList can iterate over it while parseAckList clears and refills
     * it.
     */
    private static List<String> ackPathList = new CopyOnWriteArrayList<>();

    /**
     * Restores the saved copy, makes sure the object is non-null and re-adds the video cloud URLs.
     * A decode or parse error keeps whatever config was already there, or an empty one.
     */
    private static void loadConfig(Context context) {
        if(context != null) {
            SharedPreferences prefs = getPrefs(context);
            String base64 = prefs.getString("data", null);
            if(!TextUtils.isEmpty(base64)) {
                try {
                    String json = new String(ByteUtils.decode(base64));
                    parseConfig(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing or unreadable saved copy still yields an empty object, so the getters never
        // see null.
        synchronized (AppConfigHelper.class) {
            if (config == null) {
                config = new JSONObject();
            }
        }

        // Runs after config is non-null, so the ensureLoaded call inside finds it set and does not
        // load again.
        putVideoCloudUrls(context);
    }

    /**
     * When refresh is false, returns without requesting if a request is already running or the
     * last successful response came less than five minutes ago; refresh skips both checks.
     */
    public static void fetchConfig(final Context context, final boolean refresh) {
        final Context ctx = context.getApplicationContext();
        final SharedPreferences sp = getPrefs(ctx);
        if(!refresh) {
            if (requesting) {
                return;
            }
            long lastRequestTime = sp.getLong("last_request_time", 0);
            long now = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms. A success 120000 ms ago still returns here, while one
            // exactly 300000 ms ago lets the request go ahead.
            if (lastRequestTime != 0 && now - lastRequestTime < 5 * 60 * 1000) {
                return;
            }
        }

        // Set before the request so that concurrent non-forced calls return early; the callbacks
        // clear it.
        requesting = true;
        final CdnStartConfigProtocol protocol = new CdnStartConfigProtocol(ctx);
        protocol.setBaseUrl(ServerUrls.getMainHost());
        protocol.setAsyncResponse(true);
        protocol.requestStartConfig(new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String response) {
                LogUtils.debug("ConfigHelper", response);
                retryCount = 0;
                // Stamped before parsing, so even an unparseable or unchanged response starts the
                // five-minute quiet period.
                sp.edit().putLong("last_request_time", System.currentTimeMillis()).apply();
                try {
                    JSONObject obj = new JSONObject(response);
                    long oldTimes = sp.getLong("last_modify_time", 0);
                    String oldUrl = sp.getString("request_url", "");
                    // getLong throws if modify_time is missing; the exception lands in the catch
                    // and leaves the current config untouched.
                    long times = obj.getLong("modify_time");
                    // 配置未变化时直接返回
                    if(oldTimes == times && protocol.getRequestUrl().equals(oldUrl)) {
                        return;
                    }
                    String baseUrl = obj.getString("service_base_url");
                    if(!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/mfx")) {
                        obj.put("service_base_url", baseUrl + "/mfx");
                    }
                    // This replaces the whole object. The video cloud keys are then put back from
                    // their own preferences.
                    parseConfig(obj.toString());
                    putVideoCloudUrls(ctx);
                    // Posted after the new object and the video cloud URLs are in place, so
                    // subscribers that read the config see the update.
                    EventBus.getDefault().post(new AppConfigUpdatedEvent());
                    // Saved last, so an exception earlier in this block keeps the old saved copy
                    // and modify time.
                    sp.edit().putLong("last_modify_time", times)
                            .putString("data", ByteUtils.encode(obj.toString()))
                            .putString("request_url", Md5Util.md5(protocol.getRequestUrl())).apply();
                    obj.getString("hot_fix_bugs");
                } catch (Exception e) {
                    e.printStackTrace();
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
                // Each retry runs on the main thread one second later with the original refresh
                // value. A non-forced retry can therefore still be skipped by the five-minute
                // check.
                if(retryCount <= 3) {
                    retryCount ++;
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
     * Replaces the whole config with the parsed object under the class lock and sets the image CDN
     * host from pic_bss_base_url, using the built-in host when that key is absent. Empty or
     * invalid JSON leaves config unchanged.
     */
    private static void parseConfig(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                synchronized (AppConfigHelper.class) {
                    JSONObject obj = new JSONObject(json);
                    config = obj;
                    ImageUrlUtils.setCdnHost(config.optString("pic_bss_base_url", "http://mfx.image-cdn.example"));
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void putVideoCloudUrls(Context context) {
        if(context != null) {
            ensureLoaded();
            try {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences("video_url_config",
                        Context.MODE_PRIVATE);
                String baseUrl = sp.getString("service_video_cloud_base_url",
                        "http://upload1.video.example:80");
                synchronized (AppConfigHelper.class) {
                    config.put("service_video_cloud_base_url", baseUrl);
                    config.put("service_video_cloud_upload_url", baseUrl + "/video/stream");
                    config.put("service_video_cloud_chunk_upload_url", baseUrl + "/video/part");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("app_url_config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getAckPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ack_white_list_config", Context.MODE_PRIVATE);
    }

    /**
     * Holds the class lock, so only the first caller loads; the synchronized blocks inside
     * loadConfig re-enter the same lock.
     */
    private static synchronized void ensureLoaded() {
        if(config == null) {
            loadConfig(AppFacade.getApplication());
        }
    }

    /**
     * Each getter loads on demand and then reads under the lock. It returns def when the key is
     * missing or, for numbers, when the value cannot be converted.
     */
    public static String getString(String key, String def) {
        ensureLoaded();

        synchronized (AppConfigHelper.class) {
            return config.optString(key, def);
        }
    }

    public static int getInt(String key, int def) {
        ensureLoaded();

        synchronized (AppConfigHelper.class) {
            return config.optInt(key, def);
        }
    }

    public static long getLong(String key, long def) {
        ensureLoaded();

        synchronized (AppConfigHelper.class) {
            return config.optLong(key, def);
        }
    }

    /**
     * Replaces the whitelist with the trimmed, comma-separated entries of plist. split always
     * returns at least one element. An entry left empty, by a missing plist or a trailing comma,
     * makes every URL match, since contains("") is true.
     */
    private static void parseAckList(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                String value = obj.optString("plist");
                String[] list = value.split(",");
                if(list.length > 0) {
                    // Cleared only after the JSON parses, so invalid JSON keeps the previous list.
                    ackPathList.clear();
                    List<String> tmpList = null;
                    tmpList = new ArrayList<String>(list.length);
                    for (String pathList : list) {
                        String path = pathList.trim();
                        tmpList.add(path);
                    }

                    ackPathList.addAll(tmpList);
                    LogUtils.debugFormat("ConfigHelper", ackPathList);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the list lazily the first time it is found empty, from the saved Base64 copy or else
     * the built-in default, then reports whether the url contains any listed path. A url ending in
     * "/gift/sendStar?x=1" matches the /gift/sendStar entry. An empty or null url returns false
     * without loading.
     */
    public static boolean isInAckWhiteList(String url) {
        boolean isIn = false;
        if(!TextUtils.isEmpty(url)) {
            if (ackPathList.isEmpty()) {
                SharedPreferences prefs = getAckPrefs(AppFacade.getApplication());
                String base64 = prefs.getString("data", null);
                String json = null;
                if (!TextUtils.isEmpty(base64)) {
                    try {
                        json = new String(ByteUtils.decode(base64));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Also reached when decoding fails, so a corrupt saved copy falls back to the
                // default list.
                if (json == null) {
                    try {
                        JSONObject obj = new JSONObject();
                        json = obj.put("plist", "/gift/sendMoneyGift,/gift/sendStar,/gift/sendBigGift,/gift/sendStorageGift,/gift/sendAlbumGift,/gift/openLuckyBox,/gift/buyMount,/mps/mobileLive/sendGift,/mps/showLive/sendGiftstar,/logic/shake/getMyShakeLottery,/mps/finance/exchangeCoin,/mps/finance/beanSettlement,/kugoulive/gift/gifts,/kugoulive/giftstar/sendGiftStar,/room/buySpeeder,/user/openStarCard,/user/openVip")
                                .toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                parseAckList(json);
            }

            if(!ackPathList.isEmpty()) {
                for (String path : ackPathList) {
                    if(url.contains(path)) {
                        isIn = true;
                        break;
                    }
                }
            }
        }

        return isIn;
    }

    public static class AckWhiteListEvent{}

    /**
     * Posted by fetchConfig after a changed config is applied.
     */
    public static class AppConfigUpdatedEvent{}
}
