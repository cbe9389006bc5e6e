/*
 * Keeps a list of splash entries fetched from a jumps protocol, downloads each entry's image into
 * the "adimage" cache directory, and later picks one entry to show. fetchSplashInfos starts the
 * request. Its callback parses each JSON object into an entity with a built jump JSON, stores the
 * whole list encoded in default SharedPreferences, then downloads the image chosen for the screen
 * shape under the MD5 of its URL. getSplashImage reads that list back and keeps entries whose time
 * window covers now and whose image file is present. It avoids repeating the previous pick when
 * more than one entry qualifies, and records the new pick's id.
 */
package com.zaltatro.fanxing.splash.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.operation.OperationJumpsProtocol;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.fanxing.splash.ui.SplashShowActivity;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.IoUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.video.route.module.shortvideo.SplashHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashImageManager implements SplashHelper {

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that happen once across threads.
     */
    private static class InstanceHolder {
        private static final SplashImageManager INSTANCE = new SplashImageManager();
    }

    public static SplashImageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SplashImageManager() {
    }

    /**
     * Replaces the whole stored list under one key; apply updates memory at once and writes to
     * disk asynchronously.
     */
    public static void saveCache(Context context, String infos) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString("FX3_SPLASH_IMAGE_INFOS_CACHE", infos)
                .apply();
    }

    @Override
    public SvSplashImageEntity getSplashImage(Context context) {
        SvSplashImageEntity entityCache = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Id of the entry returned last time, or -1 if none has been recorded.
        Long lastId = preferences.getLong("DK_SPLASH_LAST_SPLASH_ID", -1);
        String infos = preferences.getString("FX3_SPLASH_IMAGE_INFOS_CACHE", "");
        if (!TextUtils.isEmpty(infos)) {
            // An IOException or JsonSyntaxException anywhere in this block leaves the result null.
            try {
                byte[] bytes = ByteUtils.decode(infos);
                String content = new String(bytes);
                if (!TextUtils.isEmpty(content)) {
                    Type type = new TypeToken<List<SvSplashImageEntity>>() {
                    }.getType();
                    List<SvSplashImageEntity> caches = (List<SvSplashImageEntity>) JsonUtils.fromJson(content, type);
                    List<SvSplashImageEntity> validCaches = new ArrayList<>();
                    if (caches != null && !caches.isEmpty()) {
                        for (SvSplashImageEntity entity : caches) {
                            long end = entity.end;
                            long start = entity.start;
                            // Keeps only entries whose window includes the current time, with both
                            // ends inclusive.
                            if (end < DisplayUtils.getCurrentTime() || start > DisplayUtils.getCurrentTime()) {
                                continue;
                            }
                            String imgUrl = entity.img;
                            // Must choose the same URL as onJsonArray did, because the cached file
                            // is named by that URL's MD5.
                            if (isWideScreen(context)) {
                                imgUrl = entity.img_x;
                            }
                            File cachedFile = findCachedImage(imgUrl, context);
                            // Entries whose image is not downloaded yet are skipped.
                            if (cachedFile != null) {
                                entity.localFilePath = cachedFile.getAbsolutePath();
                                validCaches.add(entity);
                            }
                        }
                    }
                    if (!validCaches.isEmpty()) {
                        // A single valid entry is returned even if it was also the one shown last
                        // time.
                        if (validCaches.size() == 1) {
                            entityCache = validCaches.get(0);
                        } else {
                            // For example, with valid ids 7, 8 and 9 and last id 8, entry 8 is
                            // dropped and 7 or 9 is picked at random.
                            if (lastId > 0) {
                                Iterator<SvSplashImageEntity> iterator = validCaches.iterator();
                                while (iterator.hasNext()) {
                                    SvSplashImageEntity next = iterator.next();
                                    if (next.action_id == lastId) {
                                        iterator.remove();
                                    }
                                }
                            }
                            Random random = new Random();
                            int index = random.nextInt(validCaches.size());
                            entityCache = validCaches.get(index);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                FanxingLogger.error("splash parse cache infos error -> %s", e.getMessage());
            }
        }
        if (entityCache == null) {
            FanxingLogger.debug("splash cache infos -> ", "no cached splash");
        } else {
            FanxingLogger.debug("splash cache infos -> ", "cached splash: " + entityCache.action_id);
            // Storing the pick lets the next call avoid it.
            preferences.edit().putLong("DK_SPLASH_LAST_SPLASH_ID", entityCache.action_id).apply();
        }
        return entityCache;
    }

    /**
     * Compares the height/width ratio with 2.0 and with 1.7786666, and reports wide when it is
     * nearer 2.0, ties included. For example, 1080x2340 gives about 2.17 (wide) and 1080x1920
     * about 1.778 (not wide).
     */
    private static boolean isWideScreen(Context context) {
        float w = DisplayUtils.getScreenWidth(context);
        float h = DisplayUtils.getScreenHeight(context);
        float ratio = h / w;
        float xRatio = 1.7786666f;
        float tRatio = 20f / 10f;
        return Math.abs(tRatio - ratio) <= Math.abs(xRatio - ratio);
    }

    /**
     * Returns the file in the adimage directory named exactly the URL's MD5. It returns null for
     * an empty URL, a missing or empty directory, or no match.
     */
    private static File findCachedImage(String imgUrl, Context context) {
        File cached = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            String md5 = Md5Util.md5(imgUrl);
            File cacheRoot = CacheDirUtils.getCacheDir(context, "adimage");
            if (cacheRoot.exists()) {
                File[] imgFiles = cacheRoot.listFiles();
                if (imgFiles != null && imgFiles.length != 0) {
                    for (File file : imgFiles) {
                        if (TextUtils.equals(file.getName(), md5)) {
                            cached = file;
                            break;
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return cached;
    }

    /**
     * Results arrive only through SplashRequestCallback; this call itself returns and caches
     * nothing.
     */
    public static void fetchSplashInfos(Context context) {
        OperationJumpsProtocol protocol = new OperationJumpsProtocol(context);
        protocol.setAsyncResponse(true);
        protocol.requestJumps(new SplashRequestCallback(context));
    }

    private static class SplashRequestCallback extends CacheableProtocol.JsonArrayHandler {

        /**
         * Held weakly so the pending request does not keep the context alive; if the context has
         * been collected, the response is dropped unsaved.
         */
        private WeakReference<Context> contextRef;

        public SplashRequestCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * No-network and error callbacks do nothing, leaving the previous cache untouched.
         */
        @Override
        public void onNoNetwork() {

        }

        @Override
        public void onJsonArray(JSONArray array) {
            // Stays null for a null array, in which case nothing is saved. An empty array instead
            // saves an empty list, after which getSplashImage finds nothing.
            List<SvSplashImageEntity> entities = null;
            if (array != null) {
                entities = new ArrayList<>();
                Gson gson = new Gson();
                int len = array.length();
                for (int index = 0; index < len; index++) {
                    JSONObject jsonObject = array.optJSONObject(index);
                    if (jsonObject != null) {
                        SvSplashImageEntity entity = gson.fromJson(jsonObject.toString(), SvSplashImageEntity.class);
                        JSONObject params = jsonObject.optJSONObject("params");
                        if (entity != null) {
                            // Null array slots are skipped. Each object's jump JSON holds its
                            // action_type as pageType, plus its params object when present.
                            JSONObject jump = new JSONObject();
                            // If a put fails, jumpJson holds whatever was put before it, and the
                            // entity is still added.
                            try {
                                jump.put("pageType", entity.action_type);
                                if (params != null) {
                                    jump.put("params", params);
                                }
                            } catch (JSONException e) {
                                if (FanxingLogger.enableLog)
                                    e.printStackTrace();
                            }
                            entity.jumpJson = jump.toString();
                            entities.add(entity);
                        }
                    }
                }
            }
            if (entities != null) {
                Context applicationContext = contextRef.get();
                if (applicationContext != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(entities);
                    String base64 = ByteUtils.encode(json);
                    // The whole parsed list is saved, including entries whose images are still
                    // missing; getSplashImage filters those out later.
                    saveCache(applicationContext, base64);
                    if (!entities.isEmpty()) {
                        for (SvSplashImageEntity entity : entities) {
                            String imgUrl = entity.img;
                            if (isWideScreen(applicationContext)) {
                                imgUrl = entity.img_x;
                            }
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // downloadImage does blocking HTTP and file work on whichever
                                // thread delivers this callback, one entry after another.
                                downloadImage(applicationContext, imgUrl);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Integer code, String msg) {

        }
    }

    /**
     * Hands the entity to SplashShowActivity.showSplash; nothing is written to storage here.
     */
    @Override
    public void saveSplashImage(Context context, SvSplashImageEntity entity) {
        SplashShowActivity.showSplash(context, entity);
    }

    private static void downloadImage(Context context, final String imgUrl) {
        // The MD5 of the unresolved URL names the file, matching the lookup in findCachedImage.
        String name = Md5Util.md5(imgUrl);
        String absoluteUrl = ImageUrlUtils.resolveUrl(context, imgUrl);

        File dir = CacheDirUtils.getCacheDir(context, "adimage");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // A file already holding that name skips the download, so new content at the same URL
            // is never fetched again.
            for (File file : files) {
                if (TextUtils.equals(name, file.getName())) {
                    FanxingLogger.logFormat("SplashHelper", "文件已存在，不用重新下载，name->%s,", new Object[]{name});
                    return;
                }
            }
        } else {
            dir.mkdirs();
        }
        File targetFile = new File(dir, name);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 3000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpGet request = new HttpGet(absoluteUrl);
        FileOutputStream fos = null;
        InputStream is = null;
        // Downloads into a separate .temp file; lookups need an exact name, so a partial download
        // is never taken for a cached image.
        File tempFile = new File(targetFile.getAbsolutePath() + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            // The temp file is opened before the request, so it exists even when the request
            // fails; the next attempt deletes it first.
            fos = new FileOutputStream(tempFile);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return;
            }
            is = response.getEntity().getContent();
            IoUtils.copyStream(is, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit, including the non-200 return and an IOException, closing both
            // streams and shutting down the client's connection manager.
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly((Closeable) is);
            client.getConnectionManager().shutdown();
        }
        if (targetFile.exists()) {
            targetFile.delete();
        }
        // A failed rename ends here, leaving the temp file and skipping the trim; trimming only
        // follows a completed download.
        if (!tempFile.renameTo(targetFile)) return;

        FanxingLogger.logFormat("SplashHelper", "图片下载完成，name->%s,", new Object[]{name});
        trimImageCache(context);
    }

    /**
     * Deletes the single oldest file once the directory holds more than 10 files, temp files
     * included; 12 files leave 11 after one call.
     */
    private static void trimImageCache(Context context) {
        File dir = CacheDirUtils.getCacheDir(context, "adimage");
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files.length > 10) {
                // Sorts ascending by modification time, so index 0 is the oldest.
                Arrays.sort(files, new FileModifiedComparator());
                files[0].delete();
            }
        }
    }

    static class FileModifiedComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return this.compareModified((File) first, (File) second);
        }

        public int compareModified(File first, File second) {
            // Returns only the sign of the long difference, because casting it to int would
            // overflow for timestamps more than about 24.8 days apart.
            long diff = first.lastModified() - second.lastModified();
            if (diff > 0) {
                return 1;
            } else {
                return diff == 0 ? 0 : -1;
            }
        }
    }

}
