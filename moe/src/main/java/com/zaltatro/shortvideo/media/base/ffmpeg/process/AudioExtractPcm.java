/*
 * Cuts a time range from an input file's audio and writes it as raw signed 16-bit little-endian
 * PCM at 44100 Hz stereo, using one ffmpeg command run through FFmpegCmd. The constructor stores
 * the paths, the start offset in ms and the duration in seconds. setCallback reports onFail at
 * once if a path is null or the duration is zero, and execute then does nothing for the same
 * inputs. Otherwise the command runs on the calling thread or on a background executor, and the
 * callback gets onSuccess or onFail after the command returns.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioExtractPcm {
    private static final String TAG = AudioExtractPcm.class.getSimpleName();

    private String mInputPath = null;
    private int mAudioStartTimeMs = 0;
    private double mAudioDurationS = 0;
    private String mOutputPath = null;
    private IProcessCallback mProcessCallback = null;

    /**
     * These fixed values are set only here and feed the -ar and -ac options.
     */
    private int mAudioSampleRate = 44100;
    private int mAudioChannelCount = 2;

    public AudioExtractPcm(String inputPath, int audioStartMs, double audioDurationS, String outputPath) {
        mInputPath = inputPath;
        mAudioStartTimeMs = audioStartMs;
        mAudioDurationS = audioDurationS;
        mOutputPath = outputPath;
        SVLog.i(TAG, "AudioExtractPcm mInputPath:" + mInputPath + " mAudioStartTime:" + mAudioStartTimeMs
                + " mAudioDuration:" + mAudioDurationS + " mOutputPath:" + mOutputPath
                + " audioStartMs:" + audioStartMs);
    }

    private void checkParam() {
        if (mInputPath == null || mOutputPath == null || mAudioDurationS == 0) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
        checkParam();
    }

    private void executeInternal() {
        SVLog.i(TAG, "AudioExtractPcm executeInternal start");

        // format the start offset as a time of day in UTC to get an ffmpeg timestamp
        int audiostart = mAudioStartTimeMs;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format treats the Integer as epoch milliseconds, and the UTC zone keeps the
        // hour at zero; for example, 83500 ms gives 00:01:23.500.
        String hms = formatter.format(audiostart);
        SVLog.i(TAG, "AudioExtractPcm audiostart: " + audiostart);
        SVLog.i(TAG, "AudioExtractPcm hms is " + hms);
        String startArg = "\"" + hms + "\" ";
        String inputArg = "-i \"" + mInputPath + "\" ";
        String durationArg= mAudioDurationS + " ";
        String sampleRateArg = "-ar " + mAudioSampleRate + " ";
        String channelsArg = "-ac " + mAudioChannelCount + " ";
        String outputArg = "-y \"" + mOutputPath + "\"";
        // Putting -ss before -i seeks the input before decoding. For example, a start of 1500 ms
        // and a duration of 3.0 give ffmpeg -ss "00:00:01.500" -i "in" -t 3.0 -ar 44100 -ac 2 -f
        // s16le -y "out".
        String cmd = "ffmpeg -ss " + startArg + inputArg + "-t " + durationArg + sampleRateArg + channelsArg + "-f s16le " + outputArg;

        SVLog.i(TAG, "cmd: " + cmd);
        // No ffmpeg callback is passed, so this run reports no progress events.
        boolean ret = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (ret) {
            SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isSuccessed:" + ret);
        } else {
            SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isFailed:" + ret);
        }
        // With no callback set, the result is only logged.
        if (ret && mProcessCallback != null) {
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            mProcessCallback.onFail();
        }
    }

    /**
     * This check repeats the one in checkParam, so the command never runs with a null path or a
     * zero duration, even when setCallback was never called.
     */
    public void execute(boolean isAsync) {
        if (mInputPath == null || mOutputPath == null || mAudioDurationS == 0) {
            // setCallback has already reported the failure through checkParam
            SVLog.i(TAG, "AudioExtractPcm execute skipped, invalid param");
            return;
        }
        if (!isAsync) {
            executeInternal();
        } else {
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        }
    }

}
