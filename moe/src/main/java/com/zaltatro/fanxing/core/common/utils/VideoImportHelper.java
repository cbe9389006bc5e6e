/*
 * Turns user-picked photos and video clips into files ready for editing, and drives the loading
 * dialog and template download that follow. importVideoClip trims a clip with VideoImportApi. When
 * the source is shorter than the wanted span, it trims to a temp file and has VideoConcatAndCutApi
 * repeat and cut that file to length. importAndScaleImage shrinks photos larger than 720 wide or
 * 1280 tall. importMaterialsWithProgress runs these over a list inside an Rx Observable, stores
 * each result in material.mergePath and emits an overall percentage from a shared progress map;
 * importMaterialsWithDialog runs it on an IO thread with a progress dialog, and
 * downloadBeatAndProceed then fetches beat audio and template files before opening the editor.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltatro.fanxing.common.filemanager.DownloadTaskManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.VideoConcatAndCutApi;
import com.zaltatro.shortvideo.media.base.api.VideoImportApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoImportHelper {

    /**
     * Overwritten by each new import; cancelImport reaches only the importer stored last.
     */
    public static VideoImportApi videoImporter;
    /**
     * Holds the second-stage job of the most recent looped clip; cancelImport does not touch it.
     */
    public static VideoConcatAndCutApi videoConcatAndCutter;
    /**
     * Directory for the intermediate trimmed clips of looped imports; it ends with a separator
     * because file names are appended directly.
     */
    public static final String tmpMp4Dir = AppPaths.rootDir
            + "tmp/MP4/";
    /**
     * The random part is fixed once when the class loads, so this path stays the same for the life
     * of the process.
     */
    public static final String tmpJpgPath = AppPaths.rootDir
            + "tmp/" + UUID.randomUUID().toString() + ".jpg";

    public static void importVideoClip(String originalPath, final String mergePath,
                                       final long startTime, final long endTime,
                                       final int angle, final IProcessCallback processCallback) {

        // A missing source fails at once through the callback, before any media work;
        // processCallback is called here without a null check.
        if (!FileUtils2.fileExists(originalPath)) {
            processCallback.onFail();
            return;
        }

        if (!FileUtils2.fileExists(mergePath)) {
            FileUtils2.createFile(mergePath, 0);
        }

        // Both sides are compared in seconds. For example, a span from 2000 to 9000 ms gives 7 s,
        // so a 5 s source takes the looped path.
        MediaInfo info = FfprobeApi.getMediaInfo(originalPath);
        final float destDuration = (endTime - startTime) / 1000F;
        boolean isLoop = info.video_duration < destDuration;
        if (isLoop) {
            importLoopedClip(originalPath, mergePath, startTime, endTime, destDuration, processCallback);
        } else {
            videoImporter = new VideoImportApi(originalPath, mergePath);
            // The start time is passed in milliseconds as an int, while the length is passed in
            // seconds.
            videoImporter.setParams((int) startTime, (endTime - startTime)/1000F, 0);
            videoImporter.setCallback(processCallback);
            videoImporter.executeSync();
        }
    }

    /**
     * Works in two stages. It first trims the wanted window from the source into a random temp
     * MP4, then on success repeats and cuts that file to destDuration into mergePath. The outer
     * callback gets progress only from the second stage, because the first stage's onProgress is
     * empty.
     */
    private static void importLoopedClip(String originalPath, final String mergePath,
                                         final long startTime, final long endTime, final float destDuration, final IProcessCallback processCallback) {

        // A random name under tmpMp4Dir keeps separate looped imports from sharing a temp file.
        final String tempMp4File = newMp4Path(tmpMp4Dir);

        if (!FileUtils2.fileExists(tempMp4File)) {
            FileUtils2.createFile(tempMp4File, 0);
        }

        videoImporter = new VideoImportApi(originalPath, tempMp4File);
        videoImporter.setParams((int) startTime, (endTime - startTime)/1000F, 0);
        videoImporter.setCallback(new IProcessCallback() {

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess() {

                // A missing or unusable trimmed file is reported as failure instead of being
                // handed to the concatenation step.
                if (!FileUtils2.isUsableFile(tempMp4File)) {
                    if (processCallback != null) {
                        processCallback.onFail();
                    }
                    return;
                }

                videoConcatAndCutter = new VideoConcatAndCutApi(tempMp4File, destDuration, mergePath);
                // processCallback is passed on, so the result and progress of the whole import
                // come from this second job.
                videoConcatAndCutter.setCallBack(processCallback);
                videoConcatAndCutter.execute(false);

                //delete temp file
                FileUtils2.deleteRecursively(tempMp4File);
            }

            @Override
            public void onFail() {
                if(processCallback!=null){
                    processCallback.onFail();
                }
            }

            @Override
            public void onCancel() {
                if(processCallback!=null){
                    processCallback.onCancel();
                }
            }
        });
        videoImporter.executeSync();
    }

    public static void importAndScaleImage(String originalPath,
                                           final String mergePath, final IProcessCallback processCallback) {

        // A missing source fails immediately through the callback.
        if (!FileUtils2.fileExists(originalPath)) {
            processCallback.onFail();
            return;
        }

        // For a rotation of 90 or 270 the sides are swapped so the checks below use the upright
        // size; for example, a 4000×3000 image with rotation 90 is treated as 3000×4000.
        int size[] = ImageUtils.getImageSize(originalPath);
        final int rotate = ImageUtils.getRotation(originalPath);
        int imgWidth = size[0];
        int imgHeight = size[1];

        if (rotate == 90 || rotate == 270) {
            // 需要旋转角度
            int tmp = imgWidth;
            imgWidth = imgHeight;
            imgHeight = tmp;
        }

        // A zero width or height means the size could not be read, so the image is reported as
        // failed.
        if (imgWidth == 0 || imgHeight == 0) {

            if (processCallback != null) {
                processCallback.onFail();
            }
            return;
        } else {

            boolean success;
            // Scaling runs when the width is at least 720 or the height is above 1280; smaller
            // images are copied unchanged. Images taller than 16:9 are fitted to a height of 1280
            // and the rest to a width of 720. For example, 1080×2400 (ratio 2.22) goes by height,
            // while 1440×1920 (ratio 1.33) goes by width.
            if (imgWidth >= 720 || imgHeight > 1280) {

                if (!FileUtils2.fileExists(mergePath)) {
                    FileUtils2.createFile(mergePath, 0);
                }
                // 判断用哪边缩放
                if (imgHeight * 1.0f / imgWidth > 16.0f / 9.0f) {
                    //以高度作参考
                    success = ImageUtils.scaleImage(originalPath, mergePath,
                            1280, false);
                } else {
                    //以宽度作参考
                    success = ImageUtils.scaleImage(originalPath, mergePath,
                            720, true);
                }

            } else {
                // Small images are copied byte for byte under the new name.
                success = FileUtils2.copyFile(originalPath, mergePath);
            }

            // Reports once, after the work and on the same thread; images never report progress.
            if (processCallback != null) {
                if (success) {
                    processCallback.onSuccess();
                } else {
                    processCallback.onFail();
                }
            }
        }
    }

    public static <T extends ImportMaterial> Observable<Integer> importMaterialsWithProgress(final String saveDir,
                                                                                         final List<T> materials, final int converType, final boolean hasExtraTask) {
        // Each counted material weighs 100 and the optional extra task another 100. converType 1
        // counts only images, 2 only videos, and any other value counts every material. For
        // example, converType 0 with three materials and hasExtraTask gives 400, so finishing all
        // three reports (300/400)×100 = 75 and leaves the rest to the extra task.
        final float totalWeight;
        if (converType == 1) {
            float total = 0;
            if (hasExtraTask) {
                //多一个背景音乐
                total += 100;
            }
            for (T material : materials) {
                if (material.isImageType) {
                    total += 100.0f;
                }
            }
            totalWeight = total;
        }else if(converType == 2){
            float total = 0;
            if (hasExtraTask) {
                //多一个背景音乐
                total += 100;
            }
            for (T material : materials) {
                if (!material.isImageType) {
                    total += 100.0f;
                }
            }
            totalWeight = total;
        } else {
            if(hasExtraTask){
                //多一个背景音乐
                totalWeight = 100 + 100 * materials.size();
            }else{
                totalWeight = 100 * materials.size();
            }
        }

        // Maps getMaterialKey to the last percent reported for that material, and the sum of its
        // values is the work done so far. Two materials with the same path and start time share
        // one entry.
        final HashMap<String, Integer> progressMap = new HashMap<>();

        // Nothing runs until subscription; the loop then handles materials one at a time on the
        // subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {

                boolean success = true;
                for (T material : materials) {
                    // Checked before each material, so an unsubscribe stops the loop between
                    // materials and marks the run as failed.
                    if (subscriber.isUnsubscribed()) {
                        LogUtils.debugFormat("dbg Unsubscribed");
                        success = false;
                        break;
                    }

                    if (material.isImageType) {
                        if (converType == 2) {
                            continue;
                        }

                        importImageMaterial(subscriber, material);
                    } else {

                        if (converType == 1) {
                            continue;
                        }
                        importVideoMaterial(subscriber, material);
                    }

                    // Failure is detected here rather than through callbacks. Both helpers clear
                    // mergePath first and set it only on success, so an unusable mergePath stops
                    // the loop and leads to onError. This relies on the import callback having run
                    // before the helper returns.
                    if (!FileUtils2.isUsableFile(material.mergePath)) {
                        success = false;
                        break;
                    }
                }

                if (success) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception("视频合成失败"));
                }
            }

            // Imports the span from startTime to startTime + duration into a fresh random MP4
            // under saveDir.
            void importVideoMaterial(final Subscriber<? super Integer> subscriber, final T material) {

                try {

                    // currentThreadTimeMillis counts only time spent running on this thread, so
                    // the logged figure is not wall-clock time.
                    final long currentTimeMillis = SystemClock.currentThreadTimeMillis();

                    final String path = newMp4Path(saveDir);
                    // Cleared first so a failed import cannot leave a stale earlier result that
                    // would pass the check in call.
                    material.mergePath = null;
                    importVideoClip(material.originalPath, path, material.startTime, material.startTime + material.duration,
                            material.angle, new IProcessCallback() {

                                @Override
                                public void onSuccess() {
                                    LogUtils.debugFormat("Import video execute : "
                                            + (SystemClock.currentThreadTimeMillis() - currentTimeMillis));

                                    if (!FileUtils2.isUsableFile(path)) {
                                        onFail();
                                        return;
                                    }

                                    material.mergePath = path;
                                    // Forces this material to 100 so the sum counts it as
                                    // complete, whatever its last reported percent was.
                                    progressMap.put(getMaterialKey(material), 100);
                                    int seep = 0;
                                    for (Integer value : progressMap.values()) {
                                        seep += value;
                                    }
                                    // The int sum is divided by the float weight before
                                    // truncation. For example, with a weight of 300, one finished
                                    // material and another at 50 give (150/300)×100 = 50.
                                    int progress = (int) (seep / totalWeight * 100);
                                    subscriber.onNext(progress);
                                }

                                @Override
                                public void onProgress(int percent) {
                                    progressMap.put(getMaterialKey(material), percent);
                                    int seep = 0;
                                    for (Integer value : progressMap.values()) {
                                        seep += value;
                                    }
                                    int progress = (int) (seep / totalWeight * 100);
                                    subscriber.onNext(progress);
                                }

                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } catch (Exception e) {
                    // Exceptions are only printed; the cleared mergePath then makes the loop in
                    // call report failure.
                    e.printStackTrace();
                }
            }

            void importImageMaterial(final Subscriber<? super Integer> subscriber, final T material) {

                try {

                    // Reuses an earlier result when its video length lies within 100 ms of
                    // material.duration. The lower bound is exclusive and the upper inclusive, so
                    // a duration of 3000 accepts 2.95 s and 3.1 s but rejects 2.9 s.
                    if (FileUtils2.isUsableFile(material.mergePath)) {
                        // 已有合成结果且时长符合时直接复用
                        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(material.mergePath);
                        if (mediaInfo != null) {
                            LogUtils.debugFormat("dbg img time video_duration ="
                                    + mediaInfo.video_duration * 1000.0 + "  material.duration =" + material.duration);
                        }
                        if (mediaInfo != null && mediaInfo.video_duration * 1000.0 > material.duration - 100L
                                && mediaInfo.video_duration * 1000.0 <= material.duration + 100L) {
                            progressMap.put(getMaterialKey(material), 100);
                            int seep = 0;
                            for (Integer value : progressMap.values()) {
                                seep += value;
                            }
                            int progress = (int) (seep / totalWeight * 100);
                            subscriber.onNext(progress);
                            return;
                        }
                    }

                    // Produces a fresh random .jpg under saveDir; importAndScaleImage reports no
                    // progress, so only onSuccess updates the map.
                    final String path = newJpgPath(saveDir);
                    material.mergePath = null;
                    importAndScaleImage(material.originalPath, path, new IProcessCallback() {

                        @Override
                        public void onSuccess() {

                            // A zero-length output counts as failure and leaves mergePath null.
                            if (FileUtils2.getFileLength(path) <= 0) {
                                onFail();
                                return;
                            }
                            material.mergePath = path;
                            progressMap.put(getMaterialKey(material), 100);
                            int seep = 0;
                            for (Integer value : progressMap.values()) {
                                seep += value;
                            }
                            int progress = (int) (seep / totalWeight * 100);
                            subscriber.onNext(progress);
                        }

                        @Override
                        public void onProgress(int percent) {
                            progressMap.put(getMaterialKey(material), percent);
                            int seep = 0;
                            for (Integer value : progressMap.values()) {
                                seep += value;
                            }
                            int progress = (int) (seep / totalWeight * 100);
                            subscriber.onNext(progress);
                        }

                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the dialog on the calling thread, so this must be called where a dialog can be shown.
     * The import runs on Schedulers.io(), and progress and results arrive on the main thread. On
     * completion the dialog goes to importCallback.onSongSelected; with hasExtraTask it stays open
     * for later work such as downloadBeatAndProceed, which continues its progress and dismisses
     * it. On error the dialog closes, a toast appears and onFinished is called.
     */
    public static void importMaterialsWithDialog(Context context,
                                                 String saveDir, final List<ImportMaterial> materials, final int converType,
                                                 String title, final IClippingVideoUtil.ClippingCallback importCallback, final boolean hasExtraTask,
                                                 boolean hasVideoCanvas) {
        final AudioDownloadDialog loadingDialog = showLoadingDialog(context, title);
        importMaterialsWithProgress(saveDir, materials, converType, hasExtraTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        importCallback.onSongSelected(loadingDialog);
                        if(hasExtraTask){
                            //dismiss dialog until task finish
                        }else{
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "合成失败", 0);
                        }
                        importCallback.onFinished();
                    }

                    @Override
                    public void onNext(Integer progress) {
                        updateProgress(progress);
                    }

                    public void updateProgress(Integer progress) {
                        loadingDialog.setProgress(progress);
                    }
                });
    }

    /**
     * Reaches only videoImporter, the trim step; the concatenation of a looped clip in
     * videoConcatAndCutter and the Rx subscription are separate.
     */
    public static void cancelImport() {
        if (videoImporter != null) {
            videoImporter.cancel();
        }
    }

    /**
     * Same as importMaterialsWithDialog with hasVideoCanvas set to false.
     */
    public static void importMaterialsWithDialogDefault(Context context,
                                                        String saveDir, final List<ImportMaterial> materials, final int converType,
                                                        String title, final IClippingVideoUtil.ClippingCallback importCallback, boolean hasExtraTask) {

        importMaterialsWithDialog(context, saveDir, materials, converType, title,
                importCallback, hasExtraTask, false);
    }

    @NonNull
    public static String getMaterialKey(ImportMaterial material) {
        // Joins path and start time without a separator: "/a/b.mp4" with 1500 gives
        // "/a/b.mp41500". This string keys the material's entry in progressMap.
        return material.originalPath + material.startTime;
    }


    /**
     * Builds a progress dialog the user cannot close. Touches outside are ignored and the back key
     * is consumed, so only code can dismiss it. It starts at 0 with the title shown as its hint.
     */
    public static AudioDownloadDialog showLoadingDialog(Context context, String title) {

        AudioDownloadDialog mLoading = new AudioDownloadDialog(context);

        mLoading.setCanceledOnTouchOutside(false);
        mLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        mLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so the
                // dialog ignores it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        mLoading.setHint(title);
        mLoading.setProgress(0);
        mLoading.show();
        return mLoading;
    }

    /**
     * Continues the dialog's progress from where the import left it while the beat audio
     * downloads, then opens the video editor. Template beats also need their zip. A finished
     * download already on disk is unzipped beside the zip when its folder is missing; otherwise a
     * listener waits for the download started here.
     */
    public static void downloadBeatAndProceed(final Context context
            , final RecordSession recordSession
            , final AudioDownloadDialog loadingDialog
            , final BeatEntity beatEntity
            , final List<ImportMaterial> importMaterials, final int from) {

        final RecordMaterialDownloader mAudioDownloadManager = new RecordMaterialDownloader();
        mAudioDownloadManager.setShowLoadingIfNeed(false);

        // Read once, so the download fills only the remaining span. For example, curProgress 60
        // and a download at 50% give 60 + 0.5×40 = 80.
        final int curProgress = loadingDialog.getProgress();
        LogUtils.debugFormat("onProgressUpdate curProgress = " + curProgress);

        // Changes the passed entity itself, so the caller sees the flag cleared afterwards.
        beatEntity.audio.enableDownloadAudioLyric = false;

        mAudioDownloadManager.downloadBeatAudio(context, beatEntity, new BeatDownloadListener(beatEntity) {

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                float proportional = progress / 100.0F * (100 - curProgress);
                int mainProgress = (int) (curProgress + proportional);
                LogUtils.debugFormat("onProgressUpdate mainProgress = " + mainProgress + "  progress " + progress);
                loadingDialog.setProgress(mainProgress);
            }

            @Override
            public void onBeatStateChanged(final BeatEntity resultBeatEntity, int state, int errorCode) {
                // Dismissed for every state before the result is handled, so a template download
                // that follows runs without this dialog.
                loadingDialog.dismiss();

                if (state == 1) {
                    // 下载完毕，启动视频编辑界面
                    if (beatEntity.isTemplateType()) {

                        // The digest is the download key and also the name of the folder the zip
                        // unpacks into.
                        final String identifyId = resultBeatEntity.res.digest;
                        final String url = resultBeatEntity.res.url;

                        final DownloadTaskManager mDownloadController = DownloadTaskManager
                                .getInstance(AppFacade.getApplication());
                        final DownloadItem item = mDownloadController.getItem(identifyId);
                        // A recorded download is reused only if its status is 1 and its path is an
                        // existing regular file; checkFileExistsOrDelete also tries to delete a
                        // path that is not.
                        if ((item != null) && !TextUtils.isEmpty(item.getPath()) && item.getStatus() == 1 && checkFileExistsOrDelete(item.getPath())) {
                            String path = item.getPath();
                            File zipFile = new File(path);
                            // The folder sits beside the zip, so /x/t.zip with digest abc unpacks
                            // to /x/abc/.
                            String targetPath = zipFile.getParent()+"/"+resultBeatEntity.res.digest+"/";
                            // A folder left by an earlier unzip is reused as it is, and the editor
                            // opens only if the folder exists afterwards.
                            if(!FileUtils2.fileExists(targetPath)){
                                ZipUtils.unzip(path, targetPath);
                            }

                            if(FileUtils2.fileExists(targetPath)){
                                resultBeatEntity.res.localPath=targetPath;
                                PageRouter.startVideoEdit(context,
                                        recordSession,
                                        importMaterials,
                                        resultBeatEntity, from);
                            }
                        } else {
                            // Registered before startVideoDownload so no status change is missed.
                            // It ignores items with another hash and removes itself after status 1
                            // (unzip and open the editor) or status 4 (failure toast).
                            mDownloadController.addListener(new DownloadTaskManager.TaskListener() {
                                @Override
                                public void onItemUpdated(DownloadItem item) {
                                    if (item == null || !TextUtils.equals(identifyId, item.getHash())) {
                                        return;
                                    }
                                    switch (item.getStatus()) {
                                        case 1:
                                            String path = item.getPath();
                                            File zipFile = new File(path);
                                            String targetPath = zipFile.getParent()+"/"+resultBeatEntity.res.digest+"/";
                                            LogUtils.debugFormat("DownloadController path = " + path );
                                            ZipUtils.unzip(path, targetPath);
                                            resultBeatEntity.res.localPath=targetPath;
                                            PageRouter.startVideoEdit(context,
                                                    recordSession,
                                                    importMaterials,
                                                    resultBeatEntity, from);
                                            // Removing the listener inside the callback stops
                                            // later updates for other downloads from reaching it.
                                            mDownloadController.removeListener(this);
                                            break;

                                        case 4:
                                            CustomToast.makeTextToastWithDuration(context, "模板下载失败，请重试", 0);
                                            mDownloadController.removeListener(this);
                                            break;

                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onItemRemoved(String src) {

                                }
                            });

                           final String savePath = PathConstants.sdkFilesDir  + "svtemplate";

                            mDownloadController.startVideoDownload(url, identifyId, savePath, 3);
                        }
                    } else {
                        // A beat that is not a template goes straight to the editor, since its
                        // audio has just finished downloading.
                        PageRouter.startVideoEdit(context,
                                recordSession,
                                importMaterials,
                                resultBeatEntity, from);
                    }

                } else {
                    // Any state other than 1 is handed back to the downloader together with its
                    // error code.
                    mAudioDownloadManager.startDownloadWithCallback(context,
                            state, errorCode, null);
                }

                // Runs for every state, after the editor or the template download has been
                // started.
                mAudioDownloadManager.clearDownloads();
            }
        });

    }

    /**
     * Returns true only for a non-empty name that points to an existing regular file. Otherwise it
     * calls File.delete, which removes an empty directory at that path and does nothing when
     * nothing exists there.
     */
    public static boolean checkFileExistsOrDelete(String filename)
    {
        boolean status;

        if (!TextUtils.isEmpty(filename))
        {
            File path = new File(filename);
            if (!path.exists() || !path.isFile())
            {status = false;
            path.delete();
            } else
            {
                status = true;
            }
        } else
        {
            status = false;
        }
        return status;
    }

    /**
     * Random UUID names keep repeated imports into one saveDir apart. saveDir is joined directly,
     * so it must end with a separator: "/s/" gives "/s/<uuid>.mp4".
     */
    public static final String newMp4Path(String saveDir) {
        return saveDir + UUID.randomUUID().toString() + ".mp4";
    }

    /**
     * Same naming rule as newMp4Path, with a .jpg extension.
     */
    public static final String newJpgPath(String saveDir) {
        return saveDir + UUID.randomUUID().toString() + ".jpg";
    }
}
