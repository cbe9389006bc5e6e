/*
 * Builds Task objects from a task name. createTask matches the name against three fixed strings
 * and returns a new inner task tagged with the matching UploadTaskId constant, or null for any
 * other name. Because the tasks are inner classes, each keeps a reference to its creator. The
 * download task is handed the creator's context and audio entity when it is created. The tasks
 * report progress through onTaskProgress from their run methods.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.task;

import android.content.Context;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.task.Task;
import com.zaltatro.task.TaskCreator;

import java.util.UUID;

public class ClippingVideoTaskCreator implements TaskCreator {

    private Context context;
    private AudioEntity audioEntity;

    private static final String mp4TempDir = AppPaths.ROOT_DIR + "tmp/MP4/";
    /**
     * The UUID is drawn once, when the class loads, so every creator and task in the process
     * shares this one file name.
     */
    private static final String tempImagePath = AppPaths.ROOT_DIR + "tmp/" + UUID.randomUUID().toString() + ".jpg";

    @Override
    public Task createTask(String taskName) {
        Task task = null;
        // A switch on a String throws NullPointerException for a null name; an unknown name
        // matches no case and leaves task null.
        switch (taskName) {
            case "MakeImgToVideoTask":
                task = new MakeImgToVideoTask();
                task.setTaskId(UploadTaskId.MakeImgToVideoTask);
                break;
            case "MakeVideoToVideoTask":
                task = new MakeVideoToVideoTask();
                task.setTaskId(UploadTaskId.MakeVideoToVideoTask);
                break;
            case "DownloadAudioTask":
                // The task stores its own copies of these two references, so later changes to the
                // creator's fields do not reach a task that already exists.
                task = new DownloadAudioTask(context, audioEntity);
                task.setTaskId(UploadTaskId.DownloadAudioTask);
                break;
        }
        return task;
    }

    /**
     * 视频合成任务
     */
    public class MakeImgToVideoTask extends Task {

        public MakeImgToVideoTask() {
            super("MakeImgToVideoTask");
        }

        @Override
        public boolean run() {
            // Reports 100 straight away and returns true, with no work in between.
            onTaskProgress(100);
            return true;
        }

    }

    public class MakeVideoToVideoTask extends Task {

        public MakeVideoToVideoTask() {
            super("MakeVideoToVideoTask");
        }

        boolean finished = false;

        @Override
        public boolean run() {
            finished = false;

            return finished;
        }
    }

    public class DownloadAudioTask extends Task {

        private final Context context;
        RecordMaterialDownloader downloader;
        AudioEntity audioEntity;

        public DownloadAudioTask(Context context, AudioEntity audioEntity) {
            super("DownloadAudioTask");
            this.context = context;
            this.audioEntity = audioEntity;
        }

        @Override
        public boolean run() {
            downloader.setDownloadOnlyWifi(false);
            // Of the three listener callbacks, only onProgress does anything: it forwards the
            // download percentage as task progress. run returns false whatever the listener
            // receives later.
            downloader.checkAudioForTopic(context, audioEntity, new AudioDownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStateChanged(AudioEntity audioEntity, int state, int errorAudioAction) {

                }

                @Override
                public void onProgress(int downloadProgress) {
                    onTaskProgress(downloadProgress);
                }
            });

            return false;
        }
    }

    /**
     * An annotation type used here as a holder of int constants, which are implicitly public
     * static final; the values 0 to 2 follow the order of the cases in createTask.
     */
    public @interface UploadTaskId {
        public int MakeImgToVideoTask = 0;
        public int MakeVideoToVideoTask = 1;
        public int DownloadAudioTask = 2;
    }
}
