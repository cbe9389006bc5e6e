/*
 * Builds a fixed tree of folder paths under the app's cache directory, rooted at a "casama"
 * folder, and hands them out as strings or File objects. The single enum constant computes every
 * path once, on first use, and creates the folders at that point only if external storage reports
 * mounted. Most getters call checkFolder again before returning, so a folder removed later is
 * recreated on demand. getDraftDir() and getCacheDir() skip that check. The file helpers only join
 * a folder and a name and never create the file.
 */
package com.zaltatro.moe.videoupload.util;

import android.os.Environment;

import com.zaltatro.moe.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public enum FolderManager {

    /**
     * The JVM builds this constant once, on first access, so MyApplication's Context must be
     * available by then.
     */
    INSTANCE;

    /**
     * APP_DIR is the root; every other path is derived from it, some through CACHE_DIR.
     */
    private final String APP_DIR;
    private final String DOWNLOAD_DIR;
    private final String CACHE_DIR;
    private final String CACHE_IMAGE_DIR;
    private final String CACHE_DATA_DIR;
    private final String CACHE_TEMP_DIR;
    /**
     * Reading these public fields directly skips the folder check that their matching getters
     * perform.
     */
    public final String IMAGE_UCROP_DIR;
    public final String BIG_IMAGE_DIR;
    public final String WEIBO_IMAGE_DIR;
    public final String CAMERA_DIR;
    private final String DRAFT_DIR;

    private FolderManager() {
        APP_DIR = MyApplication.getContext().getCacheDir() + "/casama";
        DOWNLOAD_DIR = APP_DIR + "/download";
        CACHE_DIR = APP_DIR + "/.cache";
        CACHE_IMAGE_DIR = CACHE_DIR + "/image";
        CACHE_DATA_DIR = CACHE_DIR + "/data";
        CACHE_TEMP_DIR = CACHE_DIR + "/temp";
        IMAGE_UCROP_DIR = CACHE_DIR + "/ucrop";
        BIG_IMAGE_DIR = APP_DIR + "/.BigImgCache";
        WEIBO_IMAGE_DIR = APP_DIR + "/.WeiBoImgCache";
        CAMERA_DIR = APP_DIR + "/.cameraCache";
        DRAFT_DIR = APP_DIR + "/draft";

        // When external storage is not mounted nothing is created here; the checking getters
        // create folders on their first call instead.
        if (isSDCardEnable()) {
            // mkdirs creates missing parents, so building CACHE_IMAGE_DIR before CACHE_DIR or
            // APP_DIR works and the later calls find those folders already present.
            checkFolder(CACHE_IMAGE_DIR);
            checkFolder(CACHE_TEMP_DIR);
            checkFolder(CACHE_DATA_DIR);
            checkFolder(CACHE_DIR);
            checkFolder(DOWNLOAD_DIR);
            checkFolder(APP_DIR);
            checkFolder(CAMERA_DIR);
            checkFolder(DRAFT_DIR);
            checkFolder(IMAGE_UCROP_DIR);
            checkFolder(BIG_IMAGE_DIR);
            checkFolder(WEIBO_IMAGE_DIR);
        }
    }

    /**
     * The boolean from mkdirs is not checked, so callers get the path back whether or not creation
     * succeeded.
     */
    private void checkFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static FolderManager getManager() {
        return INSTANCE;
    }

    /**
     * Returns the draft root without creating it, unlike the keyed overload.
     */
    public String getDraftDir(){
        return DRAFT_DIR;
    }

    /**
     * Each key gets its own subfolder, created on demand; key "a1" yields DRAFT_DIR/a1.
     */
    public String getDraftDir(String key) {
        String path = DRAFT_DIR + File.separator + key;
        checkFolder(path);
        return path;
    }

    public String getAppDir() {
        checkFolder(APP_DIR);
        return APP_DIR;
    }

    public String getDownloadDir() {
        checkFolder(DOWNLOAD_DIR);
        return DOWNLOAD_DIR;
    }

    public String getImageUcropDir() {
        checkFolder(IMAGE_UCROP_DIR);
        return IMAGE_UCROP_DIR;
    }

    public String getBigImageDir() {
        checkFolder(BIG_IMAGE_DIR);
        return BIG_IMAGE_DIR;
    }

    public String getWeiBoImageDir() {
        checkFolder(WEIBO_IMAGE_DIR);
        return WEIBO_IMAGE_DIR;
    }

    public String getCameraDir() {
        checkFolder(CAMERA_DIR);
        return CAMERA_DIR;
    }

    /**
     * These fixed names give every caller the same file path inside the camera folder; only the
     * folder is ensured.
     */
    public String getFinalOutVideo() {
        return getCameraDir() + File.separator + ".final_out.mp4";
    }

    public String getUploadCover() {
        return getCameraDir() + File.separator + ".final_cover.jpg";
    }

    public String getShowCover() {
        return getCameraDir() + File.separator + ".show_cover.jpg";
    }

    public String getCutOutVideo() {
        return getCameraDir() + File.separator + ".cut_out.mp4";
    }

    /**
     * Not checked here; the cache subfolder getters create it as a parent when needed.
     */
    public String getCacheDir() {
        return CACHE_DIR;
    }

    public String getCacheImageDir() {
        checkFolder(CACHE_IMAGE_DIR);
        return CACHE_IMAGE_DIR;
    }

    public String getCacheTempDir() {
        checkFolder(CACHE_TEMP_DIR);
        return CACHE_TEMP_DIR;
    }

    public String getCacheDataDir() {
        checkFolder(CACHE_DATA_DIR);
        return CACHE_DATA_DIR;
    }

    public String getDownloadFilePath(String fileName) {
        return getDownloadDir() + File.separator + fileName;
    }

    public String getCacheImageFilePath(String fileName) {
        return getCacheImageDir() + File.separator + fileName;
    }

    public String getCacheTempFilePath(String fileName) {
        return getCacheTempDir() + File.separator + fileName;
    }

    public String getCacheDataFilePath(String fileName) {
        return getCacheDataDir() + File.separator + fileName;
    }

    public String getCameraFilePath(String fileName) {
        return getCameraDir() + File.separator + fileName;
    }

    /**
     * These wrap the path builders, so the folder exists afterwards but the file itself is not
     * created.
     */
    public File getDownloadFile(String fileName) {
        return new File(getDownloadFilePath(fileName));
    }

    public File getCacheImageFile(String fileName) {
        return new File(getCacheImageFilePath(fileName));
    }

    public File getCacheTempFile(String fileName) {
        return new File(getCacheTempFilePath(fileName));
    }

    public File getCacheDataFile(String fileName) {
        return new File(getCacheDataFilePath(fileName));
    }

    public File getCameraFile(String fileName) {
        return new File(getCameraFilePath(fileName));
    }

    /**
     * Scans /proc/mounts for a line naming both sdcard and .android_secure, takes its second
     * space-separated field (the mount point) and strips "/.android_secure"; "/dev/x
     * /mnt/sdcard/.android_secure vfat rw 0 0" gives /mnt/sdcard.
     */
    public String getSDCardPath() {
        final boolean SDCardEnable = isSDCardEnable();
        if (SDCardEnable) {
            String line;
            String path = null;

            String command = "cat /proc/mounts";
            Runtime runtime = Runtime.getRuntime();
            Process proc;
            BufferedReader br = null;
            try {
                proc = runtime.exec(command);
                br = new BufferedReader(new InputStreamReader(new BufferedInputStream(proc.getInputStream())));
                while ((line = br.readLine()) != null) {
                    if (line.contains("sdcard") && line.contains(".android_secure")) {
                        String[] strArray = line.split(" ");
                        if (strArray.length >= 5) {
                            path = strArray[1].replace("/.android_secure", "");
                            return path;
                        }
                    }
                    if (proc.waitFor() != 0 && proc.exitValue() == 1) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached when no line matches or the command fails; falls back to the platform's
            // external storage directory.
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            // Callers get this message text instead of a path when storage is not mounted.
            return "sdcard unable!";
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and gives
     * false.
     */
    public boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
