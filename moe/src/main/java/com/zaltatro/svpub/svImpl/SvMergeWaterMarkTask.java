/*
 * Copies the converted video into the camera directory under a random .mp4 name, but only when the
 * session does not remove cache. The copy goes to a fixed temp name first and is then renamed; the
 * resulting path is media-scanned, broadcast and reported under watermarkLocalPath. localPath is
 * kept so that a run finding the task already successful reports the same path. run() returns true
 * on every path, including a failed copy.
 */
package com.zaltatro.svpub.svImpl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.MediaScanner;
import com.zaltatro.shortvideo.common.utils.MediaUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.svpub.CoverUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.File;
import java.util.UUID;

public class SvMergeWaterMarkTask extends SvSessionTask {

    public static final String NAME = SvMergeWaterMarkTask.class.getName();
    /**
     * Temp file base name, the MD5 of a fixed string.
     */
    private String WATER_TMP_PATH = Md5Util.md5("WATER_TMP_PATH");
    String localPath = "";
    MediaProcessApi mProcessApi;

    public SvMergeWaterMarkTask(TaskStateCallback<RecordSession> mCallback) {
        super(NAME, mCallback);
    }

    @Override
    public boolean run() {
        boolean ok;
        if (isSuccess()) {
            //已成功，则直接短路到下一个任务
            Bundle bundle = getBundle();
            bundle.putString("watermarkLocalPath", localPath);
            updateStatus(100, bundle);
            ok = true;
        } else {
            ok = mergeWaterMark();
        }
        return ok;
    }

    @Override
    public void stop() {
        super.stop();
        if (mProcessApi != null) {
            mProcessApi.setCallback(null);
            mProcessApi.cancel();
        }
    }

    private boolean mergeWaterMark() {
        if (LogUtils.enableLog) {
            LogUtils.infoFormat("mergeWaterMark... isRemoveCache = " + mSession.isRemoveCache());
        }

        if (!mSession.isRemoveCache()) {
            // Falls back to the literal name when the hash came back empty.
            if (TextUtils.isEmpty(WATER_TMP_PATH)) {
                WATER_TMP_PATH = "WATER_TMP_PATH";
            }
            String sourceFile = mSession.getConvertPath();
            File fullPath = CoverUtils.getCameraDirectory();
            String filePath = fullPath.getAbsolutePath() + File.separator;
            String tmpPath = filePath + WATER_TMP_PATH + ".tmp";
            // Removes any temp file left by an earlier run before copying.
            deleteFile(tmpPath);
            localPath = filePath + UUID.randomUUID().toString() + ".mp4";
            boolean res = FileUtils2.copyFile(sourceFile, tmpPath);
            if (res) {
                res = FileUtils2.renameFile(tmpPath, localPath);
                LogUtils.debugFormat("scannerCameraFolder mergeWaterMark " + res + localPath);
                Context context = AppFacade.getApplication();
                // When the rename fails, the temp path is used for scanning, the broadcast and the
                // reported path.
                String path = res ? localPath : tmpPath;
                long t = MediaUtils.getVideoDuration(path);
                MediaScanner.scanFile(context, res ? localPath : tmpPath, System.currentTimeMillis(), t);
                File file = new File(res ? localPath : tmpPath);
                Uri uri = FileProviderUtil.getUriForFile(context, file);
                // Besides MediaScanner, a scan request is broadcast with a FileProvider uri for
                // the same file.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Bundle bundle = getBundle();
                bundle.putString("watermarkLocalPath", res ? localPath : tmpPath);
                updateStatus(100, bundle);
            } else {
                // A failed copy only records error info 1000000; no status is reported and the
                // method still returns true.
                setErrorInfo(1000000, 0);
            }
        }
        return true;
    }

    /**
     * Deletes the file if it exists; any exception is printed and swallowed.
     */
    private void deleteFile(String path) {
        if (FileUtils2.fileExists(path)) {
            try {
                FileUtils2.deleteFile(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
