/*
 * Replaces a video's audio track with another audio file, which starts at an offset into that
 * audio and can be looped, using ffmpeg through FFmpegCmd. execute runs executeInternal on the
 * caller's thread or on a background executor. executeInternal calls audioReplaceInternal and then
 * deletes any temporary list file and joined audio file. audioReplaceInternal first calls
 * checkParam, which probes both inputs with Ffprobe for their durations and decides whether to
 * copy the audio or re-encode it to AAC. When the video is longer than the audio and looping is
 * on, audioConcatInternal repeats the audio into a temporary file next to the output. The final
 * command copies the video stream and reports through the callback.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioReplace {
    private static final String TAG = AudioReplace.class.getSimpleName();

    private String mOutputPath = null;
    private String mInputPath = null;
    private String mAudioPath = null;
    private int mAudioStartMs = 0;
    private double mVideoDurationS = 0;
    private double mAudioDurationS = 0;
    /**
     * Starts equal to the probed audio duration. audioConcatInternal replaces it with the total
     * length of the repeated copies, and audioReplaceInternal uses it as the -t value when the
     * video is longer than the audio.
     */
    private double mFinalAudio_durationS = 0;

    private IProcessCallback mProcessCallback = null;

    /**
     * Set when the probed audio codec name is anything other than "aac". It selects libfdk_aac
     * re-encoding and the .mp3 extension for the temporary joined file.
     */
    private boolean mIsTranscode = false;
    private boolean mIsAudioLoop = false;

    /**
     * Both stay null unless audioConcatInternal finds a separator after index 0 in the output
     * path; executeInternal deletes the files only when these are set.
     */
    private String mTempAudioConcatPath = null;
    private String mTempAudioFileListPath = null;
    /**
     * Set only after a successful concat; the final command then reads the joined file instead of
     * mAudioPath.
     */
    private boolean mIsAudioConcat = false;
    /**
     * True only at the end of a fully successful checkParam; audioReplaceInternal stops when it is
     * false.
     */
    private boolean mParamChecked = false;

    private static final String AUDIO_CODEC_AAC = "aac";

    public AudioReplace(String inputPath, String audioPath, int audioStartMs, String outputPath, boolean isAudioLoop) {
        mInputPath = inputPath;
        mAudioPath = audioPath;
        mOutputPath = outputPath;
        mAudioStartMs = audioStartMs;
        mIsAudioLoop = isAudioLoop;
        SVLog.i(TAG, "mInputPath:" + mInputPath + " mAudioPath:" + mAudioPath + " mAudioStart:" + mAudioStartMs
                + " mOutputPath:" + mOutputPath + " mIsAudioLoop: " + mIsAudioLoop);
    }

    /**
     * Probes both inputs to fill in the durations and choose copy or re-encode. Missing paths or a
     * negative offset notify the callback and stop probing.
     */
    private void checkParam() {
        // This is cleared first, so an early return on any branch below leaves it false.
        mParamChecked = false;
        if (mInputPath == null || mAudioPath == null || mOutputPath == null || (mAudioStartMs < 0)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }

        MediaInfo mediaInfo = Ffprobe.getMediaInfo(mInputPath);
        if (mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "get input video info: onFail");
            return;
        } else {
            String video_codec_name = mediaInfo.v_codec_name;
            mVideoDurationS = mediaInfo.video_duration;

            SVLog.i(TAG, "video_codec_name: " + video_codec_name);

            if (video_codec_name == null) {
                if (mProcessCallback != null) {
                    mProcessCallback.onFail();
                }
                SVLog.e(TAG, "video_codec_name: onFail");
                return;
            }
        }

        MediaInfo audiomediaInfo = Ffprobe.getMediaInfo(mAudioPath);
        if (audiomediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "get audio mediainfo: onFail");
        } else {
            String audio_codec_name = audiomediaInfo.audio_codec_name;
            mAudioDurationS = audiomediaInfo.audio_duration;
            SVLog.i(TAG, "audio_duration: " + mAudioDurationS);
            SVLog.i(TAG, "audio_codec_name: " + audio_codec_name);
            if (audio_codec_name == null) {
                if (mProcessCallback != null) {
                    mProcessCallback.onFail();
                }
                SVLog.e(TAG, "audio audio_codec_name: onFail");
                return;
            } else {
                mFinalAudio_durationS = mAudioDurationS;
                // Any other codec name, for example "mp3", forces a re-encode in the final
                // command.
                if (!audiomediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
                    mIsTranscode = true;
                }
                mParamChecked = true;
            }
        }
    }

    /**
     * Nothing is validated here; the inputs are checked by checkParam each time the work runs.
     */
    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    /**
     * Returns true after writing the joined file and setting mIsAudioConcat. On any failure it
     * calls onFail and returns false.
     */
    private boolean audioConcatInternal() {
        SVLog.i(TAG, "audioConcatInternal start");

        // lastindex > 0 excludes paths with no separator and paths whose only separator is at
        // index 0. In those cases the temporary paths stay null, and the null list file below ends
        // the method with onFail.
        int lastindex = mOutputPath.lastIndexOf(File.separator);
        if (lastindex > 0 && lastindex < mOutputPath.length()) {
            if (mIsTranscode) {
                mTempAudioConcatPath = mOutputPath.substring(0, lastindex) + File.separator + "tempconcatAudio.mp3";
            } else {
                mTempAudioConcatPath = mOutputPath.substring(0, lastindex) + File.separator + "tempconcatAudio.m4a";
            }

            mTempAudioFileListPath = mOutputPath.substring(0, lastindex) + File.separator + "audiofilelist.txt";
        }

        // This builds a line for the concat demuxer's list. Each single quote in the path becomes
        // '\'' so that it closes the quote, adds an escaped quote and reopens it; for example,
        // a/it's.mp3 gives file 'a/it'\''s.mp3'.
        String filelistSubContent = "file '" + mAudioPath.replace("'", "'\\''") + "'\r\n";

        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " mVideo_durationS: "
                + mVideoDurationS);

        // repeat the audio file until it covers the whole video
        double compDuratinS = 0;
        int filecount = 0;
        // Example: with 10 s of audio, a 25 s video and a 2000 ms offset, the target is 27 s. The
        // sum goes 10, 20, 30, so filecount is 3 and the total is 30 s. The > 0 guard ends the
        // loop at once on a zero or negative probed duration, leaving filecount at 0.
        while (mFinalAudio_durationS > 0 && compDuratinS < mVideoDurationS + mAudioStartMs / 1000.0) {
            compDuratinS += mFinalAudio_durationS;
            filecount += 1;
        }
        mFinalAudio_durationS = compDuratinS;
        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " filecount: " + filecount);

        BufferedWriter out = null;
        File fileListName = mTempAudioFileListPath == null ? null : new File(mTempAudioFileListPath);

        if (fileListName == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        try {

            if (fileListName.exists()) {
                fileListName.delete();
            }

            fileListName.createNewFile();
            out = new BufferedWriter(new FileWriter(fileListName));
            for (int i = 0; i < filecount; i++) {
                out.write(filelistSubContent);
            }

            out.flush();
            // Closing inside try sends write errors to the catch. The later close in finally does
            // nothing on an already closed writer and frees the file if an exception came first.
            out.close();
        } catch (IOException e) {

            e.printStackTrace();
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String inputArg = "-i \"" + mTempAudioFileListPath + "\" ";
        String outputArg = "\"" + mTempAudioConcatPath + "\"";
        // -safe 0 lets the concat demuxer accept any path in the list, such as an absolute one,
        // and -c copy joins the repeated copies without re-encoding.
        String cmd = "ffmpeg -f concat -safe 0 " + inputArg + "-c copy -y " + outputArg;

        SVLog.i(TAG, "cmd: " + cmd);
        boolean ret = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (ret) {
            SVLog.i(TAG, "audioConcatInternal isSuccessed:" + ret);
        } else {
            SVLog.i(TAG, "audioConcatInternal isFailed:" + ret);
        }

        if (!ret) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        mIsAudioConcat = true;
        SVLog.i(TAG, "audioConcatInternal end");
        return true;

    }

    private boolean audioReplaceInternal() {
        SVLog.i(TAG, "audioReplaceInternal start");
        // Probing runs again on every call, so durations and the codec choice follow the files as
        // they are now.
        checkParam();
        if (!mParamChecked) {
            return false;
        }

        double finaldurationS;
        // If the video is no longer than the audio, the output is trimmed to the video length.
        // Otherwise mFinalAudio_durationS is used: the single audio length when looping is off or
        // the concat was skipped, and the repeated total after a concat. For example, 10 s of
        // audio, a 25 s video and no looping give -t 10.0.
        if (mVideoDurationS <= mAudioDurationS) {
            finaldurationS = mVideoDurationS;
        } else {
            if (mIsAudioLoop && !audioConcatInternal()) {
                return false;
            }
            finaldurationS = mFinalAudio_durationS;
        }

        // format the start offset as a time of day in UTC to get an ffmpeg timestamp
        int audiostart = mAudioStartMs;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 83500 ms is formatted as 00:01:23.500.
        String hms = formatter.format(audiostart);

        SVLog.i(TAG, "audiostart: " + audiostart);
        SVLog.i(TAG, "hms is " + hms);

        StringBuilder sbCmd = new StringBuilder();
        sbCmd.append("ffmpeg ");
        sbCmd.append("-i \"" + mInputPath + "\" ");
        // -ss placed after the first input and before the second applies only to the audio input,
        // so the offset skips into the audio and not the video.
        sbCmd.append("-ss ");
        sbCmd.append("\"" + hms + "\" ");
        String inputAudioPath;
        if (mIsAudioConcat) {
            inputAudioPath = mTempAudioConcatPath;
        } else {
            inputAudioPath = mAudioPath;
        }
        sbCmd.append("-i \"" + inputAudioPath + "\" ");
        // This -t comes after the last input, so it limits the length of the output.
        sbCmd.append("-t ");
        sbCmd.append(finaldurationS + " ");
        if (mIsTranscode) {
            // The video stream of input 0 is copied unchanged. The audio of input 1 is copied or
            // re-encoded with libfdk_aac, and -shortest ends the output at the shorter of the two
            // streams.
            sbCmd.append("-map 0:v -c:v copy -map 1:a -c:a libfdk_aac -shortest -y ");
        } else {
            sbCmd.append("-map 0:v -c:v copy -map 1:a -c:a copy -shortest -y ");
        }
        sbCmd.append("\"" + mOutputPath + "\"");
        String cmd = sbCmd.toString();

        SVLog.i(TAG, "cmd: " + cmd);
        boolean ret = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (ret) {
            SVLog.i(TAG, "audioReplaceInternal isSuccessed:" + ret);
        } else {
            SVLog.i(TAG, "audioReplaceInternal isFailed:" + ret);
        }
        if (ret && mProcessCallback != null) {
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            mProcessCallback.onFail();
        }
        return ret;
    }

    /**
     * Cleanup runs whatever the result, so temporary files from a failed run are removed too.
     */
    private void executeInternal() {
        SVLog.i(TAG, "executeInternal in");
        audioReplaceInternal();

        if (mTempAudioFileListPath != null) {
            File fileListName = new File(mTempAudioFileListPath);
            if (fileListName.exists()) {
                fileListName.delete();
            }
        }

        if (mTempAudioConcatPath != null) {
            File fileTempMergeAudioName = new File(mTempAudioConcatPath);
            if (fileTempMergeAudioName.exists()) {
                fileTempMergeAudioName.delete();
            }
        }

        SVLog.i(TAG, "executeInternal out");

    }

    public void execute(boolean isAsync) {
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
