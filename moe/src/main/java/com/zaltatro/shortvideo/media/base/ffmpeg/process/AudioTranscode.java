/*
 * Takes the audio of a file and re-encodes it to AAC with libfdk_aac, dropping any video, either
 * for the whole file or for a time window, and reports progress. The constructor builds an
 * IFfmpegCallback that turns each native event's frame_pts into a percentage of mTotalTime.
 * execute probes the input, builds the command and passes that callback to
 * FFmpegCmd.executeFfmpegCmd, which forwards native events to it while the command runs.
 * setMediaTime must be called before execute to cut a window; otherwise the whole file is
 * transcoded. transcode runs execute on the caller's thread or on a background executor.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.os.Bundle;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;

public class AudioTranscode {
    public static final String TAG = AudioTranscode.class.getSimpleName();

    private static final float S_INCREASE_VALUE = 0.2f;
    private String mInputPath;
    private String mOutputPath;
    /**
     * A value of -1 means no window has been set, and execute then transcodes the whole input.
     */
    private float mStartTime = -1.0f;
    private float mTotalTime = -1.0f;

    IProcessCallback mProcess = null;
    /**
     * mCount counts accepted progress events; mProcessCount holds the highest percentage seen, so
     * the reported progress never goes backwards.
     */
    private int mCount = 0;
    private int mProcessCount = 0;

    IFfmpegCallback mFfmpegCallback = null;

    @Deprecated
    public AudioTranscode(String inputPath, String outputPath) {
        this(inputPath, outputPath, null);
    }

    public AudioTranscode(String inputPath, String outputPath, IProcessCallback process) {
        mInputPath = inputPath;
        mOutputPath = outputPath;
        mProcess = process;      
        mFfmpegCallback = new IFfmpegCallback()
        {
            @Override
            public void onCallback(Bundle b) {
                if (b != null)
                {
                    double frame_pts = b.getDouble("frame_pts");
                    // mTotalTime is positive only after setMediaTime, so a whole-file transcode
                    // reports no progress.
                    if (mTotalTime > 0)
                    {
                        // For example, frame_pts 3.0 with mTotalTime 6.2 gives 48. Negative values
                        // and values of 100 or more are dropped.
                        int progress = (int) ((frame_pts / mTotalTime) * 100);
                        Log.d(TAG, "frame_pts="+frame_pts+" mTotalTime = " + mTotalTime);
                        if (null != mProcess && progress >= 0 && progress < 100)
                        {
                            ++mCount;
                            if (progress > mProcessCount) {
                                mProcessCount = progress;
                            }
                            // report progress on every 10th callback only
                            if (mCount % 10 == 0) {
                                mProcess.onProgress(mProcessCount);
                            }
                        }
                    }
                }
            }
        };
        
    }

    @Deprecated
    public void setMediaTime(float startTime, float endTime, IProcessCallback process) {
        setMediaTime(startTime, endTime);
        mProcess = process;
    }

    public void setMediaTime(float startTime, float endTime) {
        if (startTime < 0 || endTime < 0)
            return;
        // Times come in ms. For example, 2000 and 7000 give a 2.0 s start and a 5.2 s length, the
        // extra 0.2 s being S_INCREASE_VALUE. An end more than 200 ms before the start makes the
        // length negative, and execute then treats the whole file as the target.
        this.mStartTime = startTime/1000;
        this.mTotalTime = (endTime - startTime)/1000 + S_INCREASE_VALUE;
        this.mProcessCount = 0;
        this.mCount = 0;

    }

    public boolean execute() {

        StringBuilder sbCmd = new StringBuilder();
        Log.i(TAG, "mInputPath: " + mInputPath);
        boolean ret;

        MediaInfo mediaInfo = Ffprobe.getMediaInfo(mInputPath);
        // A failed probe or a missing audio codec fails the job before any command is built.
        String audio_codec_name = mediaInfo != null ? mediaInfo.audio_codec_name : null;
        Log.i(TAG, "audio_codec_name: " + audio_codec_name);
        if (audio_codec_name == null) {
            if (mProcess != null) {
                mProcess.onFail();
            }
            Log.i(TAG, "audio_codec_name: onFail");
            return false;
        }

        if (!(mStartTime >= 0 && mTotalTime >= 0)) {
            sbCmd.append("ffmpeg ");
            sbCmd.append("-i \"" + mInputPath + "\" ");
            sbCmd.append("-c:a libfdk_aac ");
            sbCmd.append("-vn ");
            sbCmd.append("-y ");
            sbCmd.append("\"" + mOutputPath + "\"");
        } else {
            sbCmd.append("ffmpeg ");
            // Putting -ss before -i seeks the input; the float prints like 2.0.
            sbCmd.append("-ss ");
            sbCmd.append(mStartTime);
            sbCmd.append(" -i \"" + mInputPath + "\" ");
            sbCmd.append("-t ");
            sbCmd.append(mTotalTime + " ");
            sbCmd.append("-c:a libfdk_aac ");
            sbCmd.append("-vn ");
            sbCmd.append("-y ");
            sbCmd.append("\"" + mOutputPath + "\"");
        }
        
        String cmd = sbCmd.toString();
        Log.i(TAG, "cmd: " + cmd);
        // The progress callback is passed here, so events reach it only while this command runs.
        ret = FFmpegCmd.executeFfmpegCmd(cmd,mFfmpegCallback);
        Log.i(TAG, "audioTranscode isSuccessed:" + ret);
        if (mProcess != null && ret) {
            mProcess.onSuccess();
        } else if (mProcess != null) {
            mProcess.onFail();
        }
        return ret;
    }

    public void transcode(boolean isAsyc) {
        if (!isAsyc) {
            execute();
        } else {
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
        }
    }
}
