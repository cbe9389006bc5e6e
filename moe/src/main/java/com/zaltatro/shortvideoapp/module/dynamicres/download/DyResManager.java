/*
 * Process-wide coordinator that keeps downloaded dynamic resources in step with a remote config.
 * init fetches the config, caching valid JSON in the "svdyres" SharedPreferences and falling back
 * to that cache on failure. parseConfig fills resMap, and checkUpdates picks the items whose
 * version is newer than the stored one or whose .ver marker file is missing, handing them to the
 * shared SvResDownloader. internalCallback stores each finished download's version and forwards
 * every event to the callbacks list; allReady turns true once nothing is left to fetch.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.utils.GsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.download.DownloadCallback;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResConfigRequest;
import com.zaltatro.shortvideoapp.module.dynamicres.SvResItem;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DyResManager {


    private static volatile DyResManager instance;

    public static DyResManager getInstance() {
        if (instance == null) {
            synchronized (DyResManager.class) {
                if (instance == null) {
                    instance = new DyResManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set true before the request is sent, so repeated init calls do not fetch again while one is
     * pending; onError resets it so the next init retries.
     */
    private boolean configLoaded = false;
    private Map<String, SvResItem> resMap;
    private DyResConfigRequest configRequest;
    /**
     * Checked by the config callbacks so a response arriving after release neither parses nor
     * starts downloads.
     */
    private volatile boolean released = false;
    private volatile boolean allReady = false;

    private List<DownloadCallback> callbacks = new ArrayList<>();

    private DownloadCallback<SvResItem> internalCallback = new DownloadCallback<SvResItem>() {
        @Override
        public void onJobState(SvResItem target, int state, String pathForSuccess, int err) {
            // A completed download stores its version under resName + ".ver", the key checkUpdates
            // reads back as oldVer.
            if (state == 5) {
                putValue(target.resName + ".ver", target.version);
            }
            for (DownloadCallback outerCallback : callbacks) {
                if (outerCallback != null) {
                    outerCallback.onJobState(target, state, pathForSuccess, err);
                }
            }
        }

        @Override
        public void onJobProgress(SvResItem target, int process) {
            for (DownloadCallback outerCallback : callbacks) {
                if (outerCallback != null) {
                    outerCallback.onJobProgress(target, process);
                }
            }
        }

        @Override
        public void onAllComplete() {
            // allReady is set once; the commit runs synchronously only on that first time.
            if (!allReady) {
                allReady = true;
                prefs.edit().commit();
            }
            for (DownloadCallback outerCallback : callbacks) {
                if (outerCallback != null) {
                    outerCallback.onAllComplete();
                }
            }
        }
    };
    private SvResDownloader downloader = SvResDownloader.getInstance();
    private SharedPreferences prefs;

    private DyResManager() {
        // The downloader is a shared singleton, so each new manager, including one built after
        // release cleared instance, registers internalCallback on it again.
        downloader.setCallback(internalCallback);
        prefs = AppFacade.getApplication().getSharedPreferences("svdyres", Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        Log.d("svdyres", " init " + configLoaded + " isAllReady() = " + isAllReady2());
        if (configLoaded) {
            // Already configured: the version check runs again only if resources are not all ready
            // and a config is in memory.
            if (!isAllReady2() && hasResMap()){
                checkUpdates();
            }
        } else {
            configLoaded = true;
            if (configRequest == null) {
                configRequest = new DyResConfigRequest(context);
            }

            configRequest.requestConfig(new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    configLoaded = true;
                    // Only a response that parses as a resource map is cached, but the raw
                    // response is parsed below either way.
                    if (isValidConfig(response)) {
                        putValue("svdyres", response);
                    }
                    if (!released) {
                        parseConfig(response);
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    configLoaded = false;
                    // fall back to the last cached config
                    String cache = getValue("svdyres", "");
                    if (!released) {
                        parseConfig(cache);
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Treated like any other error, so the cached config is used.
                    onError(600001, "当前没有网络,请检查网络设置");
                }
            });
        }

    }

    public void release() {
        // Released is set first so pending config callbacks stop; clearing instance makes the next
        // getInstance build a fresh manager.
        released = true;
        downloader.release();
        if (resMap != null) {
            resMap.clear();
        }
        instance = null;
    }

    public boolean isResReady(String dyRes) {
        // Ready means the .ver marker exists in the resource folder; SvResDownloadJob writes it
        // after unzipping.
        String dyDir = PathConstants.sdkFilesDir + "svdyres" + File.separator + dyRes;
        String verFile = dyDir + File.separator + ".ver";
        boolean exist = FileUtils2.isUsableFile(verFile);
        return exist;
    }

    public boolean isAllReady2() {
        return allReady;
    }

    private <T> void putValue(String key, T data) {
        // Only String and Integer values are stored, asynchronously via apply; values of any other
        // type are ignored.
        if (data instanceof String) {
            prefs.edit().putString(key, (String) data).apply();
        } else if (data instanceof Integer) {
            prefs.edit().putInt(key, (Integer) data).apply();
        }
    }

    private <T> T getValue(String key, T fallback) {
        // The fallback's type picks the getter; a null fallback or any other type returns null.
        if (fallback instanceof String) {
            return (T) prefs.getString(key, (String) fallback);
        } else if (fallback instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) fallback));
        } else {
            return null;
        }
    }

    private void parseConfig(String config) {
        try {
            // If parsing throws, resMap keeps whatever it held before, and checkUpdates runs on
            // that.
            resMap = GsonUtils.fromJsonType(config, new TypeToken<Map<String, SvResItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        checkUpdates();
    }

    private boolean hasResMap() {
        return resMap != null && !resMap.isEmpty();
    }

    private boolean isValidConfig(String config) {
        try {
            return GsonUtils.fromJsonType(config, new TypeToken<Map<String, SvResItem>>() {
            }.getType()) != null;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    private void checkUpdates() {
        List<SvResItem> updateItems = null;
        // Nothing happens for a null or empty map, so allReady stays false in that case.
        if (hasResMap()) {
            for (String dyRes : resMap.keySet()) {
                SvResItem item = resMap.get(dyRes);
                if (item != null) {
                    // resName and localPath are filled here rather than from the config; the
                    // version key and the unzip target are built from them.
                    item.resName = dyRes;
                    item.localPath = PathConstants.sdkFilesDir + "svdyres" + File.separator + dyRes;
                    String verFile = item.localPath + File.separator + ".ver";
                    Log.d("svdyres", "svdyres verFile = " + verFile);
                    boolean exist = FileUtils2.isUsableFile(verFile);
                    String ver = dyRes + ".ver";
                    int oldVer = getValue(ver, -1);
                    // Example: stored version 2 and config version 3 means an update; 3 and 3 with
                    // the marker present means none. Before any download oldVer is -1, so every
                    // item with version 0 or more is fetched.
                    boolean needUpdate = item.version > oldVer || !exist;
                    if (needUpdate) {
                        if (updateItems == null) {
                            updateItems = new ArrayList<>();
                        }
                        updateItems.add(item);
                    }
                }
            }
            if (updateItems != null && !updateItems.isEmpty()) {
                downloader.startDownload(updateItems);
            } else {
                // With nothing to fetch, the outer callbacks are told directly, without going
                // through internalCallback.
                allReady = true;
                for (DownloadCallback outerCallback : callbacks) {
                    if (outerCallback != null) {
                        outerCallback.onAllComplete();
                    }
                }
            }
        }
    }

}
