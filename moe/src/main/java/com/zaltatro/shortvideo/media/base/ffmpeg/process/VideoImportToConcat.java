/*
 * Builds one video from a list of clips plus a replacement music track by running a chain of
 * ffmpeg command lines. execute first joins the clips' video streams into a silent temporary file
 * through segProcessInternal, which calls videoConcatInternal once for ten or fewer clips and
 * otherwise in groups of ten followed by a joining pass. audioReplaceInternal then probes that
 * file, trims the accompaniment when a start offset is set, repeats it with the concat demuxer
 * when it is shorter than the video, and muxes video and audio into the output path. setCallBack
 * is expected before execute, since every step reports onFail or progress to the listener it
 * stores, and cancel sets a volatile flag that is checked between steps.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.os.Bundle;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VideoImportToConcat {
    public static final String TAG = VideoImportToConcat.class.getSimpleName();

    /**
     * Temporary files are all placed in the output file's directory, so the output path decides
     * where intermediate files are written and deleted.
     */
    private List<VideoConcatInfo> mVideoConcatInfoList = null;
    private String mAccompanyPath = null; //伴奏路径
    private String mOutputVideoPath = null; //输出视频路径
    private String mTempVideoConcatPath = null; //视频拼接的临时路径

    /**
     * A value of zero or less means not set: a start above zero triggers trimming, and an end
     * above zero limits the trimmed length, otherwise the track plays to its end.
     */
    private int mAudioStartMs = -1;
    private int mAudioEndMs = -1;
    IProcessCallback mProcessCallback = null;

    /**
     * Durations in seconds filled by probing; mFinalAudio_durationS first holds the length of the
     * usable audio and, after looping, the total length of the repeated track.
     */
    double mAudio_durationS = -1;
    double mVideo_durationS = -1;
    double mFinalAudio_durationS = -1;

    /**
     * Set only after the looping step succeeds, and then selects the looped file as the audio
     * input of the final mux.
     */
    boolean mIsAudioConcat = false;

    private String mTempCutAudioPath = null;
    private String mTempAudioConcatPath = null;
    private String mTempAudioFileListPath = null;

    IFfmpegCallback mFfmpegCallback = null;

    /**
     * mCount counts progress callbacks for throttling; mProcessCount keeps the highest percentage
     * seen so reported progress never moves backwards.
     */
    private int mCount = 0;
    private int mProcessCount = 0;
    /**
     * Denominator for progress, in seconds of encoded video across all ffmpeg runs.
     */
    float mTotalTimeS = 0;
    private int mVideoConcatInfoListSize = 0;
    private String mSubStringPath = null;
    /**
     * Volatile so that a cancel issued from another thread is seen by the thread running execute.
     */
    private volatile boolean mIsCancel = false;

    /**
     * mCountPts is the last frame timestamp of the current run; mSegTotalTimeS sums finished runs
     * and offsets the next run's timestamps.
     */
    private double mCountPts = 0;
    private double mSegTotalTimeS = 0;

    //VideoConcatInfo ->Video container
    public static class VideoConcatInfo {
        public String mVideoPath;
        public int mDurationMS = 0;
        public int mWidth = 0;
        public int mHeight = 0;
        public int targetPicWidth = 0;
        public int targetPicHeight = 0;
    }

    public VideoImportToConcat(List<VideoConcatInfo> videoConcatInfoList,
                               String accompanyPath,
                               int audioStartMs,//audio 开始位置
                               int audioEndMs,//audio 结束位置
                               String outputVideoPath) {
        mVideoConcatInfoList = videoConcatInfoList;
        mAccompanyPath = accompanyPath;
        mOutputVideoPath = outputVideoPath;
        mAudioStartMs = audioStartMs;
        mAudioEndMs = audioEndMs;

        mVideoConcatInfoListSize= videoConcatInfoList.size();

        // Example: "/sdcard/out/a.mp4" gives "/sdcard/out/" as the directory prefix for every
        // temporary file.
        int pos = mOutputVideoPath.lastIndexOf(File.separator);
        mSubStringPath = pos >= 0 ? mOutputVideoPath.substring(0, pos) + File.separator : null;

        // With no separator, or one only at index 0 such as "/a.mp4", the temporary paths stay
        // null, so checkParam reports onFail and execute returns at once.
        if (pos > 0 && pos < mOutputVideoPath.length()) {
            mTempVideoConcatPath = mSubStringPath + "imtempvideo_an.mp4";
            mTempCutAudioPath = mSubStringPath + "tempcutAudio.m4a";
            mTempAudioConcatPath = mSubStringPath + "tempconcatAudio.m4a";
            mTempAudioFileListPath = mSubStringPath + "audiofilelist.txt";
        }

        mFfmpegCallback = new IFfmpegCallback() {
            @Override
            public void onCallback(Bundle info) {
                if (info == null || mTotalTimeS <= 0) {
                    return;
                }

                // frame_pts is the position in seconds within the running ffmpeg command; adding
                // the finished runs' total turns it into a position across the whole job.
                double pts = info.getDouble("frame_pts");
                if (pts >= 0) {
                    VideoImportToConcat.this.mCountPts = pts;
                    pts += VideoImportToConcat.this.mSegTotalTimeS;
                }

                // Example: mTotalTimeS 40 (20 s of clips doubled for the grouped path), pts 10 in
                // the second run after a 12 s first run gives 22 / 40 = 55 percent.
                int process = (int) (pts / mTotalTimeS * 100);
                // Values outside 0 to 99 are dropped here; completion is signalled only by
                // onSuccess.
                if (VideoImportToConcat.this.mProcessCallback != null && process >= 0 && process < 100) {
                    mCount++;
                    if (process > mProcessCount) {
                        mProcessCount = process;
                    }
                    // report progress only on every tenth callback
                    if (mCount % 10 == 0) {
                        VideoImportToConcat.this.mProcessCallback.onProgress(mProcessCount);
                    }
                }
            }
        };
    }

    /**
     * Runs the parameter check immediately, so missing input or an unusable output path is
     * reported as onFail at registration; the check's result is not kept.
     */
    public void setCallBack(IProcessCallback callback) {
        this.mProcessCallback = callback;
        checkParam();
    }


    private boolean checkParam() {
        boolean ret = false;
        if (mVideoConcatInfoList == null
                || mAccompanyPath == null
                || mOutputVideoPath == null
                || mTempVideoConcatPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Builds and runs one ffmpeg command that joins entries startIndex up to but not including
     * endIndex into otempvideopath; input and label numbers in the filter graph are relative to
     * startIndex.
     */
    private boolean videoConcatInternal(int startIndex, int endIndex, List<VideoConcatInfo> videoConcatInfoList, String otempvideopath) {
        SVLog.i(TAG, "videoConcatInternal start");
        StringBuilder cmd = new StringBuilder();
        StringBuilder cmdInput = new StringBuilder();
        StringBuilder cmdFilterComplex = new StringBuilder();
        StringBuilder cmdParam = new StringBuilder();

        cmdInput.append("ffmpeg");

        cmdFilterComplex.append(" -filter_complex \"");

        for (int i = startIndex; i < endIndex; i++) {
            VideoImportToConcat.VideoConcatInfo videoConcatInfo = videoConcatInfoList.get(i);
            cmdInput.append(" -i \"" + videoConcatInfo.mVideoPath + "\"");
            // Forcing a 1:1 sample aspect ratio on every input lets the concat filter join clips
            // whose aspect metadata differs.
            cmdFilterComplex.append("[" + (i - startIndex) + ":v]" + "setsar=1/1 [v" + (i - startIndex) + "],");
        }

        for (int i = startIndex; i < endIndex; i++) {
            cmdFilterComplex.append("[v" + (i - startIndex) + "]");
        }

        int segSize = endIndex - startIndex;

        // Example for two clips: "[0:v]setsar=1/1 [v0],[1:v]setsar=1/1 [v1],[v0][v1]concat=n=2:v=1
        // [ov]"; only video is produced, so the result has no audio track.
        cmdFilterComplex.append("concat=n=" + segSize + ":v=1 [ov]" + "\"");

        // Every run re-encodes to 25 fps H.264 and maps only the filter output, so grouped
        // intermediates share one format for the joining pass.
        cmdParam.append(" -r 25 -c:v libx264 -preset ultrafast -crf 5 -g 0 -map \"[ov]\" -y \"" + otempvideopath + "\"");
        cmd.append(cmdInput.toString() + cmdFilterComplex.toString() + cmdParam.toString());

        String cmdString = cmd.toString();
        SVLog.i(TAG, "cmd: " + cmdString);
        // Returns the outcome as a boolean while progress arrives through mFfmpegCallback during
        // the run.
        boolean ret = FFmpegCmd.executeFfmpegCmd(cmdString, mFfmpegCallback);

        if (ret) {
            SVLog.i(TAG, "videoConcatInternal isSuccessed:" + ret);
        } else {
            SVLog.i(TAG, "videoConcatInternal isFailed:" + ret);
        }

        if (ret == false) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }

        // Adds this run's last reported timestamp to the offset whether or not the run succeeded,
        // so the next run's progress continues from here.
        mSegTotalTimeS += mCountPts;

        SVLog.i(TAG, "videoConcatInternal end mSegTotalTimeS: " + mSegTotalTimeS);
        return ret;
    }

    /**
     * Produces the silent joined video at mTempVideoConcatPath, in one pass for ten clips or fewer
     * and otherwise in groups of ten plus a final pass over the group outputs.
     */
    private boolean segProcessInternal() {
        boolean ret = false;
        SVLog.i(TAG, "segProcessInternal start mVideoConcatInfoListSize: " + mVideoConcatInfoListSize);

        int videoDurationMs = 0;
        for (int i = 0; i < mVideoConcatInfoListSize; i++) {
            VideoImportToConcat.VideoConcatInfo videoConcatInfo = mVideoConcatInfoList.get(i);
            videoDurationMs += videoConcatInfo.mDurationMS;
        }

        // Total seconds come from the clips' declared durations, not from probing.
        mTotalTimeS = videoDurationMs / 1000.0f;
        SVLog.i(TAG, "mTotalTimeS is " + mTotalTimeS);

        int segNums = 10;

        // Example with 23 clips: remainder is 2 full groups (indices 0 to 9 and 10 to 19),
        // remainder2 is 3 clips (20 to 22) for a third group, then the final pass joins the three
        // group files.
        if (mVideoConcatInfoListSize > segNums) {
            int remainder = mVideoConcatInfoListSize / segNums;
            int remainder2 = mVideoConcatInfoListSize % segNums;

            if (remainder > 0) {
                // every clip is encoded twice (segment pass and final pass), so progress covers double the time
                mTotalTimeS = mTotalTimeS + mTotalTimeS;
            }

            List<VideoConcatInfo> videoTempConcatInfoList = new ArrayList<>();
            for (int index = 0; index < remainder; index++) {
                String outTempVideoPath = mSubStringPath + "imtempvideo_an" + index + ".mp4";

                ret = videoConcatInternal(index * segNums, (index + 1) * segNums, mVideoConcatInfoList, outTempVideoPath);
                // A failed or cancelled group deletes its own partial output and stops the whole
                // job with false.
                if (ret == true && !mIsCancel) {
                    VideoConcatInfo videoConcatInfo = new VideoConcatInfo();
                    videoConcatInfo.mVideoPath = outTempVideoPath;
                    MediaInfo mediaInfo = FfprobeApi.getMediaInfo(outTempVideoPath);

                    if (mediaInfo != null) {
                        // Duration is re-read from the encoded group file and converted from
                        // seconds to milliseconds; if probing fails it stays 0.
                        videoConcatInfo.mDurationMS = (int) (mediaInfo.duration * 1000);
                    }
                    videoTempConcatInfoList.add(videoConcatInfo);
                } else {
                    File filetemp = new File(outTempVideoPath);
                    if (filetemp.exists()) {
                        filetemp.delete();
                    }
                    return false;
                }
            }

            if (remainder2 != 0) {
                SVLog.i(TAG, "segProcessInternal the rest proces start");
                String outTempVideoPath = mSubStringPath + "imtempvideo_anrest.mp4";

                ret = videoConcatInternal(remainder * segNums, mVideoConcatInfoListSize, mVideoConcatInfoList, outTempVideoPath);
                if (ret == true && !mIsCancel) {
                    VideoConcatInfo videoConcatInfo = new VideoConcatInfo();
                    videoConcatInfo.mVideoPath = outTempVideoPath;
                    MediaInfo mediaInfo = FfprobeApi.getMediaInfo(outTempVideoPath);

                    if (mediaInfo != null) {
                        videoConcatInfo.mDurationMS = (int) (mediaInfo.duration * 1000);
                    }
                    videoTempConcatInfoList.add(videoConcatInfo);
                } else {
                    File filetemp = new File(outTempVideoPath);
                    if (filetemp.exists()) {
                        filetemp.delete();
                    }
                    return false;
                }
                SVLog.i(TAG, "segProcessInternal the rest proces end");
            }

            SVLog.i(TAG, "segProcessInternal all process start");
            // The final pass re-encodes the group files and its timestamps add to mSegTotalTimeS,
            // which is why the progress total was doubled.
            ret = videoConcatInternal(0, videoTempConcatInfoList.size(), videoTempConcatInfoList, mTempVideoConcatPath);
            SVLog.i(TAG, "segProcessInternal all process end");

            // Group files are deleted whether or not the final pass succeeded.
            for (int i = 0; i < videoTempConcatInfoList.size(); i++) {
                VideoConcatInfo videoConcatInfo = videoTempConcatInfoList.get(i);
                File filetemp = new File(videoConcatInfo.mVideoPath);
                if (filetemp.exists()) {
                    filetemp.delete();
                }
            }

        } else {
            ret = videoConcatInternal(0, mVideoConcatInfoListSize, mVideoConcatInfoList, mTempVideoConcatPath);
        }
        SVLog.i(TAG, "segProcessInternal end");
        return ret;
    }

    /**
     * Probes the accompaniment, validates the requested range and, when a start offset is set,
     * stream-copies that range to mTempCutAudioPath; with no offset the track is used as is.
     */
    private boolean audioCutInternal() {
        SVLog.i(TAG, "audioCutInternal start");

        MediaInfo audiomediaInfo = Ffprobe.getMediaInfo(mAccompanyPath);
        if (audiomediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "audioCutInternal get audio mediainfo: onFail");
            return false;
        }
        String audio_codec_name = audiomediaInfo.audio_codec_name;
        mAudio_durationS = audiomediaInfo.audio_duration; //second
        SVLog.i(TAG, "mAudio_durationS: " + mAudio_durationS);

        SVLog.i(TAG, "audio_codec_name: " + audio_codec_name);
        if (audio_codec_name == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "audioCutInternal audio audio_codec_name: onFail");
            return false;
        }

        // Rejects an end before the start or an end beyond the track length; an end of zero or
        // less passes because it means play to the end.
        if ((mAudioEndMs > 0 && mAudioEndMs < mAudioStartMs) ||
                mAudioEndMs / 1000.0 > mAudio_durationS) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "audioCutInternal audio end pts is error");
            return false;
        }

        mFinalAudio_durationS = mAudio_durationS;

        SVLog.i(TAG, "audioCutInternal mAudioStartMs: " + mAudioStartMs + " mAudioEndMs: " + mAudioEndMs);
        if (mAudioStartMs > 0) {
            // subtract the zone offset so the formatter prints the plain elapsed time
            int audiostart = mAudioStartMs - TimeZone.getDefault().getRawOffset();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            // Example: a start of 75500 ms is formatted as "00:01:15.500" for the -ss option.
            String hms = formatter.format(audiostart);
            SVLog.i(TAG, "audiostart: " + audiostart);
            SVLog.i(TAG, "hms is " + hms);
            // Example: a 180 s track with start 30000 ms gives 150 s; with end 90000 ms as well it
            // gives 60 s.
            mFinalAudio_durationS = mAudio_durationS - mAudioStartMs / 1000.0;
            if (mAudioEndMs > 0) {
                mFinalAudio_durationS = (mAudioEndMs - mAudioStartMs) / 1000.0;
            }

            StringBuilder resampleCmd = new StringBuilder();

            resampleCmd.append("ffmpeg ");
            resampleCmd.append(" -i \"" + mAccompanyPath + "\" ");
            resampleCmd.append("-ss ");
            resampleCmd.append("\"" + hms + "\" ");
            resampleCmd.append("-t ");
            resampleCmd.append(mFinalAudio_durationS + " -c copy -y ");
            resampleCmd.append("\"" + mTempCutAudioPath + "\"");

            String cmdString = resampleCmd.toString();
            SVLog.i(TAG, "cmd: " + cmdString);
            boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdString, null);

            if (isSuccessed) {
                SVLog.i(TAG, "audioCutInternal isSuccessed:" + isSuccessed);
            } else {
                SVLog.i(TAG, "audioCutInternal isFailed:" + isSuccessed);
            }

            if (isSuccessed == false) {
                if (mProcessCallback != null) {
                    mProcessCallback.onFail();
                    return false;
                }
            }
        }
        SVLog.i(TAG, "audioCutInternal end mFinalAudio_durationS is " + mFinalAudio_durationS);
        return true;
    }

    private boolean audioConcatInternal() {
        SVLog.i(TAG, "audioConcatInternal start");

        // Builds one concat-demuxer list line; single quotes in the original path are escaped as
        // the demuxer's quoting requires.
        String filelistSubContent = "";
        if (mAudioStartMs > 0) {
            filelistSubContent = "file " + "'" + mTempCutAudioPath + "'\r\n";
        } else {
            filelistSubContent = "file " + "'" + mAccompanyPath.replace("'", "'\\''") + "'\r\n";
        }

        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " mVideo_durationS: " + mVideo_durationS);

        // A non-positive audio length would make the repeat loop below never end, so it fails
        // here.
        if (mFinalAudio_durationS <= 0) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }
        double tempTotalAudioTime = 0;
        int fileCount = 0;
        // Example: 25 s of video and 10 s of audio gives 3 copies and a 30 s looped track.
        while (tempTotalAudioTime < mVideo_durationS) {
            tempTotalAudioTime += mFinalAudio_durationS;
            fileCount++;
        }

        //total audio pts
        mFinalAudio_durationS = tempTotalAudioTime;
        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS + " filecount: " + fileCount);

        File fileListName = new File(mTempAudioFileListPath);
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

            // Writes the same list line once per copy, so the demuxer plays the track fileCount
            // times back to back.
            BufferedWriter out = new BufferedWriter(new FileWriter(fileListName));
            try {
                for (int i = 0; i < fileCount; i++) {
                    out.write(filelistSubContent);
                }

                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        StringBuilder cmd = new StringBuilder();

        cmd.append("-i ");
        cmd.append("\"" + mTempAudioFileListPath + "\" ");

        String cmdInput = cmd.toString();
        cmd.setLength(0);
        // -safe 0 lets the list contain absolute paths, and -c copy joins the copies without
        // re-encoding.
        cmd.append("ffmpeg -f concat -safe 0 ");
        cmd.append(cmdInput + "-c copy -y ");
        cmd.append("\"" + mTempAudioConcatPath + "\"");

        String cmdString = cmd.toString();
        SVLog.i(TAG, "cmd: " + cmdString);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdString, null);

        if (isSuccessed) {
            SVLog.i(TAG, "audioConcatInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "audioConcatInternal isFailed:" + isSuccessed);
        }

        if (isSuccessed == false) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
                return false;
            }
        }

        mIsAudioConcat = true;
        SVLog.i(TAG, "audioConcatInternal end");
        return true;
    }

    //remove the old audio and concat the new audio
    private boolean audioReplaceInternal() {
        SVLog.i(TAG, "audioReplaceInternal start");

        MediaInfo videomediaInfo = Ffprobe.getMediaInfo(mTempVideoConcatPath);
        if (videomediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "get temp video info: onFail");
            return false;
        }

        String v_codec_name = videomediaInfo.v_codec_name;
        // This length drives both the loop count in audioConcatInternal and the -t limit of the
        // final mux.
        mVideo_durationS = videomediaInfo.video_duration; //second
        SVLog.i(TAG, "temp video video_duration: " + mVideo_durationS);

        SVLog.i(TAG, "temp video v_codec_name: " + v_codec_name);
        if (v_codec_name == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            SVLog.e(TAG, "temp video v_codec_name: onFail");
            return false;
        }

        boolean isAudioCutted = audioCutInternal();

        if (isAudioCutted == true && !mIsCancel) {
            boolean isAudioConcatted = false;

            // Looping is needed only when the video outlasts the usable audio.
            if (mVideo_durationS > mFinalAudio_durationS) {
                isAudioConcatted = audioConcatInternal();

                // On failure or cancel the list file and any partial looped track are removed
                // before giving up.
                if (!isAudioConcatted || mIsCancel) {
                    File fileListName = new File(mTempAudioFileListPath);
                    if (fileListName.exists()) {
                        fileListName.delete();
                    }

                    File fileTempConcatAudioName = new File(mTempAudioConcatPath);
                    if (fileTempConcatAudioName.exists()) {
                        fileTempConcatAudioName.delete();
                    }
                    return false;
                }
            }

            double totalpts = mVideo_durationS;

            StringBuilder resampleCmd = new StringBuilder();

            resampleCmd.append("ffmpeg ");
            resampleCmd.append(" -i \"" + mTempVideoConcatPath + "\" ");
            resampleCmd.append("-ss ");
            resampleCmd.append("\"" + "00:00:00" + "\" ");

            // Audio source in priority order: the looped track, else the trimmed track when a
            // start was set, else the original accompaniment.
            String audioPath = mAccompanyPath;
            if (mIsAudioConcat) {
                audioPath = mTempAudioConcatPath;
            } else {
                if (mAudioStartMs > 0) {
                    audioPath = mTempCutAudioPath;
                }
            }

            resampleCmd.append(" -i \"" + audioPath + "\" ");
            resampleCmd.append("-t ");
            resampleCmd.append(totalpts + " ");
            // Takes video from the first input and audio from the second without re-encoding;
            // -shortest and -t together keep the output no longer than the video.
            resampleCmd.append("-map 0:v -map 1:a -c copy -shortest -y ");
            resampleCmd.append("\"" + mOutputVideoPath + "\"");

            String cmdString = resampleCmd.toString();
            SVLog.i(TAG, "cmd: " + cmdString);
            boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdString, null);

            if (isSuccessed) {
                SVLog.i(TAG, "audioReplaceInternal isSuccessed:" + isSuccessed);
            } else {
                SVLog.i(TAG, "audioReplaceInternal isFailed:" + isSuccessed);
            }

            if (isSuccessed == true && mProcessCallback != null) {
                mProcessCallback.onSuccess();
            } else if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return isSuccessed;

        } else {
            // When trimming failed or the job was cancelled, only the trimmed audio file is
            // removed here; the caller deletes the rest.
            File fileTempCutAudioName = new File(mTempCutAudioPath);
            if (fileTempCutAudioName.exists()) {
                fileTempCutAudioName.delete();
            }
        }

        return false;
    }

    /**
     * Runs the whole job on the calling thread and reports the outcome only through the callback.
     */
    public void execute() {
        // checkParam has already reported onFail from setCallBack.
        if (mTempVideoConcatPath == null) {
            return;
        }
        // Resets the per-run timestamp so progress of the first ffmpeg run starts from zero.
        mCountPts = 0;
        boolean isSucceed = segProcessInternal();// get video stream to mTempVideoConcatPath

        if (isSucceed == true && !mIsCancel) {
            // The result is not checked here because every outcome has already been reported; all
            // temporary files are removed afterwards either way.
            audioReplaceInternal();

            File fileListName = new File(mTempAudioFileListPath);
            if (fileListName.exists()) {
                fileListName.delete();
            }

            File fileTempCutAudioName = new File(mTempCutAudioPath);
            if (fileTempCutAudioName.exists()) {
                fileTempCutAudioName.delete();
            }

            File fileTempConcatAudioName = new File(mTempAudioConcatPath);
            if (fileTempConcatAudioName.exists()) {
                fileTempConcatAudioName.delete();
            }

            File fileTempVideoName = new File(mTempVideoConcatPath);
            if (fileTempVideoName.exists()) {
                fileTempVideoName.delete();
            }

        } else {
            // When joining failed or was cancelled, no audio files exist yet, so only the joined
            // video is removed.
            File fileTempVideoName = new File(mTempVideoConcatPath);
            if (fileTempVideoName.exists()) {
                fileTempVideoName.delete();
            }
        }
    }


    /**
     * Stops the ffmpeg command in progress and sets the flag so the remaining steps of execute are
     * skipped.
     */
    public void cancel() {
        FFmpegCmd.cancelFfmpegCmd();
        mIsCancel = true;
    }
}
