/*
 * Holds app configuration as string entries keyed by FxConfigKey, built lazily by a singleton. The
 * first checkPrepared call off the main thread fills the map from a bundled JSON resource. It then
 * overlays a cached JSON file from the app cache directory. That file is discarded when its lastId
 * is below the bundled one, its channelId differs from the running channel, or it has no
 * channelId. Reads go through getString and getInt, which fall back to an empty string and zero.
 */
package com.zaltatro.fanxing.core.protocol;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FxConfigManager {
    /**
     * Volatile so that the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile FxConfigManager instance = null;

    private final byte[] initLock = new byte[0];
    /**
     * Volatile so that checkPrepared can skip the lock once initCache has finished; it becomes
     * true after both loads have run, even if either one failed inside its own catch.
     */
    private volatile boolean initialized = false;
    private HashMap<FxConfigKey, PipedValue> configs = new HashMap<FxConfigKey, PipedValue>();
    private File cacheFile = null;
    private File tempFile = null;

    private FxConfigManager() {
    }

    public static FxConfigManager getInstance() {
        if (instance == null) {
            synchronized (FxConfigManager.class) {
                if (instance == null) {
                    instance = new FxConfigManager();
                }
            }
        }
        return instance;
    }

    private void initCache() {
        synchronized (initLock) {
            // Second check under the lock: two threads can both see initialized as false in
            // checkPrepared, and only the first one loads.
            if (initialized) {
                return;
            }

            LogUtils.error("FxConfigManager", "FxConfigKeyManager init");
            File configDirectory = AppFacade.getApplication().getCacheDir();

            if (configDirectory == null) {
                configDirectory = new File("/data/data/com.zaltatro.shortvideoapp/cache");
            }

            if (!configDirectory.exists()) {
                configDirectory.mkdirs();
            }

            cacheFile = new File(configDirectory, "config");
            tempFile = new File(configDirectory, "config.tmp");

            // Defaults must load first, because loadCachedConfig compares the cached lastId
            // against the default value through getInt, and its putAll then lets cached entries
            // override the defaults.
            loadDefaults();

            loadCachedConfig();

            initialized = true;
        }
    }

    public void checkPrepared() {
        // Both loads read a resource and a file synchronously, so calls on the main thread are
        // refused with an IllegalStateException.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("cannot call checkPrepared in UI thread ");
        }

        if (!initialized) {
            initCache();
        }
    }

    private void loadDefaults() {
        try {
            InputStream in = AppFacade.getApplication().getResources().openRawResource(AppPaths.defaultConfig);
            JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            // A resource whose top level is not an object is skipped, leaving the map empty. Each
            // value is read with nextString, so a nested object or array throws, and the catch
            // keeps the entries read before it.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    putConfig(reader.nextName(), reader.nextString());
                }

                reader.endObject();
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the cached config; drops the cache file when it is older than the defaults or belongs to another channel.
    @SuppressWarnings("resource")
	private void loadCachedConfig() {
        try {
            if (cacheFile != null && cacheFile.exists()) {
                InputStream in = new FileInputStream(cacheFile);
                JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    
                    HashMap<FxConfigKey, PipedValue> temp = new HashMap<FxConfigKey, PipedValue>();
                    // Cleared when the file is rejected; it also guards endObject, because after a
                    // break the reader is still inside the object and endObject would throw.
                    boolean sinceidLargeThanDefault = true;

                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        String value = reader.nextString();
                        
                        if (!TextUtils.isEmpty(key)) {
                           if (key.equals(FxConfigKeys.lastId.key)) {

                             // A non-numeric lastId throws here, and the outer catch ends loading
                             // before putAll, so only defaults remain. Example: a cached lastId of
                             // 5 against a default of 7 deletes the file; if the default is
                             // absent, getInt gives 0 and any non-negative cached value passes.
                             int sinceid = Integer.parseInt(value);
                             int defaultSinceid = getInt(FxConfigKeys.lastId);
                             if (sinceid < defaultSinceid) {
                            	 LogUtils.info("FxConfigManager", "delete old config cache file lastid:"+sinceid+" defaultSinceid:"+defaultSinceid);
                            	 FileUtils2.deleteRecursively(cacheFile.getPath());
                            	 sinceidLargeThanDefault = false;
                            	 break;
                             }
                           } else if (key.equals(FxConfigKeys.channelId.key)) {
                             String curChannelid = String.valueOf(AppFacade.getChannelId());
                             if (!curChannelid.equals(value)) {
                            	 LogUtils.info("FxConfigManager", "delete old config cache file channelid:"+value+" curChannelid:"+curChannelid);
                            	 FileUtils2.deleteRecursively(cacheFile.getPath());
                            	 sinceidLargeThanDefault = false;
                            	 break;
                             }
                           }
                           
                           // Entries are staged in temp and applied only after the whole object
                           // has been read and accepted, so a rejected file contributes nothing.
                           temp.put(new FxConfigKey(key), new PipedValue(value));
                        }
                    }
                    if (sinceidLargeThanDefault) {
                    	// A file with no channelId entry is deleted even when its lastId passed
                    	// the check.
                    	if (temp.containsKey(FxConfigKeys.channelId)) {
                    		configs.putAll(temp);
                    	} else {
                    		LogUtils.info("FxConfigManager", "delete old config cache file not channelid");
                    		FileUtils2.deleteRecursively(cacheFile.getPath());
                    	}
                    }
                    
                    if (sinceidLargeThanDefault) {
                        reader.endObject();
                    }
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putConfig(String key, String value) {

        // Null or empty keys are skipped; a repeated key replaces the earlier value.
        if (configs != null && !TextUtils.isEmpty(key)) {
            configs.put(new FxConfigKey(key), new PipedValue(value));
        }
    }

    public String getString(FxConfigKey key) {

        if (key != null) {
        	PipedValue conf = configs.get(key);
            if (conf != null) {
                return conf.getCurrent();
            }
        }
        // A null key and an unknown key both read as an empty string, which getInt turns into
        // zero.
        return "";
    }

    public int getInt(FxConfigKey key) {
        // Any parse failure, including the empty string from an absent key, yields 0 and prints
        // the stack trace; a value such as "12" parses to 12.
        int config = 0;
        try {
            String sconfig = getString(key);
            config = Integer.parseInt(sconfig);
        } catch (Exception e) {
            config=0;
            e.printStackTrace();
        }

        return config;

    }

}
