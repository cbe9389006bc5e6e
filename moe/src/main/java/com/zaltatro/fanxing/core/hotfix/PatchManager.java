/*
 * Fetches, downloads and installs a hot-fix patch. fetchPatch asks PatchUpgradeChecker for the
 * latest patch and accepts it only if it is newer than the current one and built for the same app
 * version. It downloads it to encrypted_patch.zip in a folder named after the app version and lets
 * PatchInstaller produce patch.jar there. A returned HotFixInfo means success; null covers every
 * rejection and failure.
 */
package com.zaltatro.fanxing.core.hotfix;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.hotfix.entity.HotFixInfo;
import com.zaltatro.fanxing.core.hotfix.request.PatchUpgradeChecker;
import com.zaltatro.shortvideo.common.utils.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatchManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PatchManager instance = null;

    public static PatchManager getInstance() {
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取下发补丁,下载并解密补丁包
     */
    public HotFixInfo fetchPatch(int patchId, int platform, int appVersion, String osVersion, String deviceVersion,
                                 String baseFilePath) {
        Log.d("hotfix", "get patch");
        PatchUpgradeChecker patchUpgradeChecker = new PatchUpgradeChecker();
        HotFixInfo fixInfo = patchUpgradeChecker.checkUpgrade(patchId, platform, appVersion, osVersion, deviceVersion);
        if (fixInfo == null || TextUtils.isEmpty(fixInfo.getDownLoadUrl()) || fixInfo.getPatchId() <= 0) {
            return null;
        }
        Log.d("hotfix", "info =" + fixInfo.toString());
        // With current patchId 3, a server patch 5 proceeds while 3 or lower returns null; an app
        // version mismatch also returns null.
        if (fixInfo.getPatchId() <= patchId || appVersion != fixInfo.getAppversion()) {
            return null;
        }

        // For example, base /cache with app version 120 gives /cache/120, so each version keeps
        // its own folder.
        String filePath = baseFilePath + File.separator + appVersion;
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdir();
        }

        File file = new File(filePath, "encrypted_patch.zip");
        boolean downloadResult = downloadFile(fixInfo.getDownLoadUrl(), file);
        if (downloadResult) {
            Log.d("hotfix", "down load success");
            try {
                File patchFile = new File(filePath + File.separator + "patch.jar");
                // An old patch.jar is deleted first, so its presence after installPatch proves
                // that call produced it.
                if (patchFile.exists()) {
                    patchFile.delete();
                }
                PatchInstaller.installPatch(file.getAbsolutePath(), filePath, fixInfo.getFileHash());
                if (patchFile.exists()) {
                    Log.d("hotfix", "patch generate success");
                    // The encrypted download is removed once the jar exists; on every other path
                    // it is removed below.
                    if (file.exists()) {
                        file.delete();
                    }
                    return fixInfo;
                }
            } catch (Exception e) {
                Log.d("hotfix", "decrypt failed");
                e.printStackTrace();
            }
        }

        Log.d("hotfix", "down load failed");
        if (file.exists()) {
            file.delete();
        }
        return null;
    }

    private boolean downloadFile(String downLoadUrl, File file) {
        boolean ret = false;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        Log.d("hotfix", "start down load");
        try {
            URL url = new URL(downLoadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting waits at most 10 s and each read at most 30 s.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // 建立连接
            conn.connect();
            int code = conn.getResponseCode();
            Log.d("hotfix", "down load code =" + code);
            // Only HTTP 200 writes the file; any other code leaves ret false and creates no file.
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);

                byte[] buf = new byte[8192];
                int ch;
                while (-1 != (ch = is.read(buf))) {
                    fos.write(buf, 0, ch);
                    Log.d("hotfix", "downloading");
                }
                // ret becomes true only after the stream reached its end without an exception.
                ret = true;
                IoUtils.closeQuietly(fos);
            }
        } catch (Exception e) {
            Log.d("hotfix", "download error=" + e.toString());
        } finally {
            IoUtils.closeQuietly((Closeable) is);
            IoUtils.closeQuietly(fos);
            if (conn != null)
                conn.disconnect();
        }
        return ret;
    }

}
