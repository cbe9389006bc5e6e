/*
 * Builds an animated WebP cover from five frames taken around the session's cover start time. Each
 * frame is snapshotted from the converted video and scaled to mWebpImgWidth. The scaled cover
 * layer image is laid over it when that image decodes, the result is encoded to a WebP file, and
 * all frames are then muxed into the session's WebP cover path. Progress goes out through
 * updateStatus at 20, 80 and 100, each carrying the output path under webpImgLocalPath.
 */
package com.zaltatro.svpub.svImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.fanxing.shortvideo.upload.ThumbnailFrame;
import com.zaltatro.fanxing.webp.WebPFactory;
import com.zaltatro.fanxing.webp.WebPMuxHelper;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoMultiSnapshot;
import com.zaltatro.svpub.TaskStateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SvMakeWebpImgTask extends SvSessionTask {
    public static final String NAME = SvMakeWebpImgTask.class.getName();
    /**
     * Shared target width for both the video frames and the sticker layer, so the overlay matches
     * the frame width.
     */
    private int mWebpImgWidth = 270;

    public SvMakeWebpImgTask(TaskStateCallback<RecordSession> provider) {
        super(NAME, provider);
    }

    @Override
    public boolean run() {
        // A task that already succeeded only re-reports the existing path at 100; otherwise
        // makeWebpImg gets up to MAX_RETRY_COUNT + 1 attempts.
        if (!isSuccess()) {
            boolean result = false;
            for (int i = 0; i <= MAX_RETRY_COUNT; i++) {
                result = makeWebpImg(mSession);
                if (result) {
                    break;
                }
            }
            if(!result){
                // A failed run deletes any partial WebP output yet still returns true.
                FileUtils2.deleteRecursively(mSession.getVideoWebpCover());
            }
            return true;
        } else {
            Bundle data = this.getBundle();
            data.putString("webpImgLocalPath", mSession.getVideoWebpCover());
            updateStatus(100, data);
            return true;
        }
    }

    @Override
    public boolean isEnabled() {
        // Runs only for non-multi-show sessions that have a cover layer file on disk and a cover
        // start time above 0.
        return !mSession.isMultiShowMode() && FileUtils2.fileExists(mSession.mCoverLayerPath) && mSession.mCoverStartTime > 0;
    }

    private boolean makeWebpImg(RecordSession session) {
        if (LogUtils.enableStackLog) {
            LogUtils.errorFormat("makeWebpImg...");
        }
        try {
            // Frames start 50 before the cover time, clamped at 0. With mCoverStartTime 1000,
            // start is 950 and the five frame times below run from 1,000,000 to 1,200,000 in steps
            // of 50,000; with 30, start is 0 and they run from 50,000 to 250,000.
            long  start = session.mCoverStartTime - 50;
            //图片每50毫秒一张
            if (start < 0){
                start = 0;
            }
            List<ThumbnailFrame> mWebpEntities = new ArrayList<ThumbnailFrame>();
            // Every frame gets the same display string, which is passed unchanged to the mux step.
            ThumbnailFrame webpEntity = new ThumbnailFrame(start * 1000 + 50 * 1000, "+100+0+0+0-b");
            mWebpEntities.add(webpEntity);
            ThumbnailFrame webpEntity2 = new ThumbnailFrame(start * 1000 + 100 * 1000, "+100+0+0+0-b");
            mWebpEntities.add(webpEntity2);
            ThumbnailFrame webpEntity3 = new ThumbnailFrame(start * 1000 + 150 * 1000, "+100+0+0+0-b");
            mWebpEntities.add(webpEntity3);
            ThumbnailFrame webpEntity4 = new ThumbnailFrame(start * 1000 + 200 * 1000, "+100+0+0+0-b");
            mWebpEntities.add(webpEntity4);
            ThumbnailFrame webpEntity5 = new ThumbnailFrame(start * 1000 + 250 * 1000, "+100+0+0+0-b");
            mWebpEntities.add(webpEntity5);
            Bundle data = getBundle();
            data.putString("webpImgLocalPath", session.getVideoWebpCover());
            updateStatus(20, data);
            Bitmap stickerBitmapScaled = null;
            if (FileUtils2.fileExists(session.mCoverLayerPath)) {
                Bitmap stickerBitmap = BitmapFactory.decodeFile(session.mCoverLayerPath);
                if (stickerBitmap != null) {
                    stickerBitmapScaled = ImageUtils.scaleToWidth(stickerBitmap, mWebpImgWidth);
                }
            }
            // Passed to VideoMultiSnapshot as its output path and created as a directory; the loop
            // then reads image1.jpeg through image5.jpeg from outputDir.
            String outputPath = AppPaths.outputDir + "image";
            File fileTemp = new File(outputPath);
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
            VideoMultiSnapshot snapshotApi = new VideoMultiSnapshot(session.getConvertPath(), outputPath);
            int imgHeight = 283;
            snapshotApi.setData((int) start, imgHeight, 50, null);
            snapshotApi.transcode(false);
            boolean isSucess = true;
            // A null decode, scale or overlay result, or a WebP file that was not written, ends
            // the loop and marks the whole attempt failed.
            for (int i = 0; i < mWebpEntities.size(); i++) {
                ThumbnailFrame entity = mWebpEntities.get(i);
                String tempFileSource = AppPaths.outputDir + "image" + (i + 1) + ".jpeg";
                Bitmap source = snapshotApi.decodeFile(tempFileSource);
                if (source == null) {
                    isSucess = false;
                    break;
                }
                source = ImageUtils.scaleToWidth(source, mWebpImgWidth);
                if (source == null) {
                    isSucess = false;
                    break;
                }
                if (stickerBitmapScaled != null) {
                    source = ImageUtils.overlay(source, stickerBitmapScaled);
                }
                if (source == null) {
                    isSucess = false;
                    break;
                }
                // Encoded frames go to img1.webp through img5.webp, overwriting files from earlier
                // attempts, and each path is stored on its frame for the mux arguments.
                byte[] webpBytes = WebPFactory.nativeEncodeBitmap(source, 70);
                String imgPath = AppPaths.outputDir + "img" + (i + 1) + ".webp";
                FileUtils2.writeBytes(imgPath, webpBytes);
                if (!FileUtils2.fileExists(imgPath)) {
                    isSucess = false;
                    break;
                }
                entity.setImagePath(imgPath);
            }
            if (!isSucess) {
                setErrorInfo(2000000, 0);
                if (LogUtils.enableStackLog) {
                    LogUtils.errorFormat("image conver to webp image exception");
                }
                // Progress is closed out at 100 with no bundle, and returning false lets run try
                // again.
                updateStatus(100, null);
                return false;
            }
            data = getBundle();
            data.putString("webpImgLocalPath", session.getVideoWebpCover());
            updateStatus(80, data);
            String webpImgPath = session.getVideoWebpCover();
            // Any old output is removed so the mux writes a fresh file.
            File gifFile = new File(webpImgPath);
            if (gifFile.exists()) {
                gifFile.delete();
            }
            // Frames are listed as 0, 1, 2, 3, 4, 3, 2, 1, 0, so the nine-frame animation plays
            // forward and then back, showing the last frame once at the turn.
            String[] strs = new String[]{"-frame", mWebpEntities.get(0).getImagePath(), mWebpEntities.get(0).getDisplayTime(),
                    "-frame", mWebpEntities.get(1).getImagePath(), mWebpEntities.get(1).getDisplayTime(),
                    "-frame", mWebpEntities.get(2).getImagePath(), mWebpEntities.get(2).getDisplayTime(),
                    "-frame", mWebpEntities.get(3).getImagePath(), mWebpEntities.get(3).getDisplayTime(),
                    "-frame", mWebpEntities.get(4).getImagePath(), mWebpEntities.get(4).getDisplayTime(),
                    "-frame", mWebpEntities.get(3).getImagePath(), mWebpEntities.get(3).getDisplayTime(),
                    "-frame", mWebpEntities.get(2).getImagePath(), mWebpEntities.get(2).getDisplayTime(),
                    "-frame", mWebpEntities.get(1).getImagePath(), mWebpEntities.get(1).getDisplayTime(),
                    "-frame", mWebpEntities.get(0).getImagePath(), mWebpEntities.get(0).getDisplayTime(),
                    "-o", webpImgPath
            };
            WebPMuxHelper.nativeWebpMux(strs);
            if (LogUtils.enableStackLog) {
                LogUtils.debugFormat("makeWebpImg sucesss  " + webpImgPath);
            }
            data = getBundle();
            data.putString("webpImgLocalPath", session.getVideoWebpCover());
            updateStatus(100, data);
        } catch (Exception e) {
            // Any exception sets error 8000000, logs the stack trace through logWhenError and
            // returns false, so run may try again.
            setErrorInfo(8000000, 0);
            e.printStackTrace();
            if (LogUtils.enableStackLog) {
                LogUtils.errorFormat("makeWebpImg exception");
            }
            logWhenError("生成动图", 880001, Arrays.toString(e.getStackTrace()));
            return false;
        }
        return true;
    }
}
