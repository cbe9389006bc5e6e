/*
 * Makes one video of an exact target length by repeating a single input file and trimming the
 * result. The constructor puts a concat list file and a temporary joined video in the output's
 * folder. Concat probes the input's duration, writes the list naming the input as many times as
 * needed to reach the target, and stream-copies those repeats into the temporary video. The cut
 * then stream-copies the first target seconds into the output. The callback gets onFail at any
 * failed step and onSuccess only after the cut; `cancel` stops ffmpeg and sets a flag checked
 * between the two steps.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 将单个视频循环拼接并裁剪到目标时长
 */
public class VideoConcatAndCut {
    public static final String TAG = VideoConcatAndCut.class.getSimpleName();

    private String mInputVideoPath = null;//输入视频路径
    /**
     * Seconds; must be positive or concat fails at once.
     */
    private double mTargetDurationS = 0.0f;//目标时长（需要裁剪成的总时长）
    private String mOutputVideoPath = null;//输出视频路径
    /**
     * Set from the probe in concat and used only to size the repeat count.
     */
    double mSingleVideoDurationS = 0.0f;//单个视频时长
    /**
     * Whole number of repeats times the single duration, so never below the target once concat
     * passes its checks.
     */
    double mVideoConcatDurationS = 0.0f;//视频合并后实际总时长

    IProcessCallback mProcessCallback = null;

    /**
     * Both temp paths stay null when the output path has no separator after its first character,
     * which makes concat fail its input check.
     */
    private String mTempVideoConcatPath = null;//合并后保存的临时视频文件路径
    private String mTempVideoFileListPath = null;//临时保存文件列表名称

    /**
     * Volatile because `cancel` may be called from another thread while the background task runs.
     */
    private volatile boolean mIsCancel = false;


    public VideoConcatAndCut(String inputFile, double outputDuration, String outputPath){
        mInputVideoPath = inputFile;
        mTargetDurationS = outputDuration;
        mOutputVideoPath = outputPath;
        // The temp files go in the output's own directory, e.g. "/a/b/out.mp4" gives
        // "/a/b/videotempconcat.mp4" and "/a/b/videofilelist.txt".
        int index = mOutputVideoPath.lastIndexOf(File.separator);
        if(index > 0 && index < mOutputVideoPath.length())
        {
            mTempVideoConcatPath = mOutputVideoPath.substring(0, index) + File.separator + "videotempconcat" + ".mp4";
            mTempVideoFileListPath = mOutputVideoPath.substring(0, index) + File.separator + "videofilelist" + ".txt";
        }
    }

    //处理进度回调
    public void setCallBack(IProcessCallback callBack)
    {
        mProcessCallback = callBack;
    }

    //ffmpeg命令合并视频
    private boolean videoConcatInternal()
    {
        SVLog.i(TAG, "videoConcatInternal start");

        boolean isHandledSuccess = false;

        // Each early exit reports onFail before returning false, so the caller sees exactly one
        // failure event.
        if(mInputVideoPath == null || mTargetDurationS <= 0.0f ||
            mOutputVideoPath == null || mTempVideoFileListPath == null || mTempVideoConcatPath == null)
        {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();//onFail
            }
            return isHandledSuccess;
        }

        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputVideoPath);
        if(mediaInfo == null){
            if(mProcessCallback != null){
                mProcessCallback.onFail();
            }
            return isHandledSuccess;
        }

        mSingleVideoDurationS = mediaInfo.duration;
        // A zero duration would make the repeat loop below never end, so it is rejected here.
        if(mSingleVideoDurationS <= 0){
            if(mProcessCallback != null){
                mProcessCallback.onFail();
            }
            return isHandledSuccess;
        }
        SVLog.i(TAG, "mSingleVideoDurationS is: " + mSingleVideoDurationS);

        int filecount = 0;
        double sum = 0;
        // Adds whole copies until the sum reaches the target, e.g. a 4 s input and a 10 s target
        // gives sums 4, 8, 12, so three copies and 12 s joined.
        while(sum < mTargetDurationS)
        {
            sum += mSingleVideoDurationS;
            filecount += 1;
        }

        mVideoConcatDurationS = sum;//计算视频合并后的实际总时长
        SVLog.i(TAG, "filecount is: " + filecount + " mVideoConcatDurationS is: " + mVideoConcatDurationS + " mTargetDurationS is: " + mTargetDurationS);

        //生成重复输入视频的文件列表，供concat使用
        String filelistSubContent = null;
        if(mTargetDurationS > 0)
        {
            // One concat-demuxer line, quoted so paths with spaces parse; it is repeated once per
            // copy.
            filelistSubContent = "file " +  "'" + mInputVideoPath + "'" + "\r\n";
        }

        //创建临时保存文件列表的txt文件
        File fileListName = new File(mTempVideoFileListPath);
        if (fileListName == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return isHandledSuccess;
        }

        //写入视频文件路径（文件列表）到txt
        try {
            // Any list left by an earlier run is replaced, since the writer would otherwise build
            // on the old file.
            if (fileListName.exists()) {
                fileListName.delete();
            }
            fileListName.createNewFile();

            BufferedWriter out = new BufferedWriter(new FileWriter(fileListName));
            try {
                for (int i = 0; i < filecount; i++) {
                    out.write(filelistSubContent);
                }
                out.flush();
            } finally {
                out.close();
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }

        String cmdConcat = null, inputArg = null, outputArg = null;
        inputArg = "-i \"" + mTempVideoFileListPath + "\" ";
        outputArg = "\"" + mTempVideoConcatPath + "\"";
        // Uses "-safe 0" so absolute paths are accepted in the list, "-c copy" to join without
        // re-encoding, and "-y" to overwrite an old temp video.
        cmdConcat = "ffmpeg -f concat -safe 0 " + inputArg + "-c copy -y " + outputArg;//先拼接到一起

        SVLog.i(TAG, "cmd: " + cmdConcat);
        isHandledSuccess = FFmpegCmd.executeFfmpegCmd(cmdConcat, null);

        if (isHandledSuccess == true) {
            SVLog.i(TAG, "videoConcatInternal execute isSuccessed:" + isHandledSuccess);
        } else {
            SVLog.i(TAG, "videoConcatInternal execute isFailed:" + isHandledSuccess);
        }

        // On failure the callback's onFail ends the step; when there is no callback, false is
        // still returned.
        if (isHandledSuccess == false && mProcessCallback != null) {
            mProcessCallback.onFail();
            return isHandledSuccess;
        }

        SVLog.i(TAG, "videoConcatInternal end");

        return isHandledSuccess;
    }

    //ffmpeg命令裁剪视频，只有在拼接总时长不小于目标时长时才会裁剪
    private boolean videoCutInternal()
    {
        boolean isHandledSuccess = false;

        // The cut runs only when the joined video is at least as long as the target.
        if(mTargetDurationS <= mVideoConcatDurationS)
        {
            SVLog.i(TAG, "videoCutInternal start");

            String cmdCut = null, inputArg = null, durationArg = null, outputArg = null;
            inputArg = "-i \"" + mTempVideoConcatPath + "\" ";
            // The double's Java text form, e.g. "10.0", is passed to "-t" as seconds.
            durationArg = mTargetDurationS + " ";
            outputArg = "\"" + mOutputVideoPath + "\"";
            // Seeks to zero and keeps the first target seconds, again by stream copy into the
            // final output.
            cmdCut = "ffmpeg -ss \"00:00:00\" " + inputArg + "-t " + durationArg + "-c copy -y " + outputArg;//裁剪视频

            SVLog.i(TAG, "cmd: " + cmdCut);
            isHandledSuccess = FFmpegCmd.executeFfmpegCmd(cmdCut, null);

            if (isHandledSuccess == true) {
                SVLog.i(TAG, "videoCutInternal execute isSuccessed:" + isHandledSuccess);
            } else {
                SVLog.i(TAG, "videoCutInternal execute isFailed:" + isHandledSuccess);
            }

            if (isHandledSuccess == true && mProcessCallback != null) {
                mProcessCallback.onSuccess();//onSuccess
            } else if(mProcessCallback != null){
                mProcessCallback.onFail();//onFail
            }

            SVLog.i(TAG, "videoCutInternal end");
        }

        return true;
    }

    private void executeInternal(){
        boolean isHandledSuccess = false;

        isHandledSuccess = videoConcatInternal();
        // The cut is skipped if `cancel` ran during concat; the else branch then removes both temp
        // files.
        if(isHandledSuccess && mIsCancel == false){//拼接成功后切割视频
            videoCutInternal();
        } else{
            File fileListName = null;
            if (mTempVideoFileListPath != null) {
                fileListName = new File(mTempVideoFileListPath);
                if (fileListName.exists()) {
                    fileListName.delete();
                }
            }

            if (mTempVideoConcatPath != null) {
                fileListName = new File(mTempVideoConcatPath);
                if (fileListName.exists()) {
                    fileListName.delete();
                }
            }
        }
    }

    public void execute(boolean isAsync) {
        if (isAsync) {
            // The async path returns at once; results arrive only through the callback.
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        }
        else{
            executeInternal();
        }
    }

    public void cancel(){
        // Stops the running ffmpeg command first, then flags the cancel so the cut step is not
        // started.
        FFmpegCmd.cancelFfmpegCmd();
        mIsCancel = true;
    }
}
