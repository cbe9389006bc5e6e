/*
 * Joins the media files named in a concat-demuxer list file into one output by stream copy,
 * without re-encoding. merge hands the work to a background executor, where mergeInternal builds
 * and runs the ffmpeg command and reports onSuccess or onFail to the callback given at
 * construction.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;

public class VideoMerge {
    public static final String TAG = VideoMerge.class.getSimpleName();

    private String mOutputPath = null;
    private String mInFileList = null;

    IProcessCallback mProcess = null;

    /**
     * inFileList is the path of a concat list file, not the media files themselves.
     */
    public VideoMerge(String inFileList, String outputPath, IProcessCallback callback) {
        mInFileList = inFileList;
        mOutputPath = outputPath;
        mProcess = callback;

        Log.i(TAG, "video merge mInFileList:" + mInFileList + " mOutputPath:" + mOutputPath);
    }

    private void mergeInternal() {
        StringBuilder cmd = new StringBuilder();
        Log.i(TAG, "mergeInternal start");

        // A null list or output path is reported as onFail without running ffmpeg.
        if (mInFileList != null && mOutputPath != null) {
            cmd.append("ffmpeg ");
            cmd.append("-f concat -safe 0 ");
            cmd.append("-i \"" + mInFileList + "\" ");
            cmd.append("-c copy -y ");
            cmd.append("\"" + mOutputPath + "\"");
        } else {
            if (mProcess != null) {
                mProcess.onFail();
            }
            return;
        }

        String cmdString = cmd.toString();
        Log.i(TAG, "cmd: " + cmdString);
        // -safe 0 accepts absolute paths inside the list, and -y overwrites an existing output.
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdString, null);

        if (isSuccessed) {
            Log.i(TAG, "mergeInternal isSuccessed:" + isSuccessed);
        } else {
            Log.i(TAG, "mergeInternal isFailed:" + isSuccessed);
        }

        if (mProcess != null && isSuccessed == true) {
            mProcess.onSuccess();
        } else {
            if (mProcess != null) {
                mProcess.onFail();
            }
        }
    }

    /**
     * Returns at once; the result arrives later through the callback on the executor's thread.
     */
    public void merge() {
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                mergeInternal();
            }
        });
    }
}
