/*
 * Media helpers for publishing: writing a cover image from a video's first frame, choosing a
 * camera output directory, and deriving a usable id for a task. makeCover tries VideoSnapshot at
 * media time 0 first and falls back to ImageUtils.getThumbnail, then compresses the bitmap and
 * writes it to the target file.
 */
package com.zaltatro.svpub;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.zaltatro.task.Task;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CoverUtils {

    public static boolean makeCover(String videoPath, String imgPath) {
        if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("makeCover...");
        }
        File f = new File(AppPaths.outputDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Scratch path for the snapshot, next to the video and made unique by the current time in
        // milliseconds.
        String tempOutputPath = videoPath + System.currentTimeMillis() + ".jpeg";
        VideoSnapshot snapshot = new VideoSnapshot(videoPath, tempOutputPath);
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        try {
            bitmap = snapshot.setMediaTime(0);
            if (bitmap == null) {
                bitmap = ImageUtils.getThumbnail(videoPath, 0, 0L);
            }
            if (bitmap != null) {
                fos = new FileOutputStream(imgPath);
                // The compressed bytes are held in memory and then copied into imgPath; a null
                // bitmap skips writing, so no file is created.
                bos = ImageUtils.compressBitmap(bitmap, 150 * 1024, 90);
                bos.writeTo(fos);
                bos.flush();
            }
            if (LogUtils.enableStackLog) {
                LogUtils.errorFormat("makeCover complete bitmap = " + bitmap);
            }
            // Success needs both a decoded bitmap and the target file on disk; any exception,
            // including a failed open of imgPath, returns false instead.
            if (bitmap == null || !FileUtils2.fileExists(imgPath)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on every path, and close failures are ignored so they
            // cannot change the returned result.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prefers DCIM/Camera and falls back to DCIM itself when Camera is absent. A directory
     * (shortvideo/Camera under the external storage root) is created only when DCIM does not
     * exist.
     */
    public static File getCameraDirectory() {
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (sdDir.exists()) {
            File cameraDir = new File(sdDir, "Camera");
            if (!cameraDir.exists()) {
                return sdDir;
            }
            return cameraDir;
        } else {
            String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shortvideo/Camera";
            File dir = new File(externalRoot);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }

    public static int getTaskId(Task task) {
        if (task == null) return -1;
        int taskId = task.getTaskId();
        // Ids of zero or below are replaced by the hash of the task name, which can itself be zero
        // or negative; a null task gives -1.
        if (taskId <= 0) {
            taskId = task.getName().hashCode();
        }
        return taskId;
    }
}
