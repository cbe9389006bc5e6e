/*
 * Turns one still image into an H.264 video with a single ffmpeg command, run on the calling
 * thread through FFmpegCmd. setParams must be called before execute, because execute reads every
 * size, position, colour and duration from the TranscodeParams without a null check. setCallBack
 * is optional. When durationS is positive, a silent two-channel lavfi source is added as a second
 * input.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.TranscodeParams;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.log.SVLog;

public class SinglePictureToVideo {
    public static final String TAG = SinglePictureToVideo.class.getSimpleName();
    String mPicturePath = null;
    String mVideoPath = null;
    TranscodeParams mPictureParams = null;
    IProcessCallback mProcessCallback = null;

    public SinglePictureToVideo(String picturePath, String videoPath) {
        mPicturePath = picturePath;
        mVideoPath = videoPath;
    }

    public void setParams(TranscodeParams pictureParams) {
        mPictureParams = pictureParams;
    }

    public void setCallBack(IProcessCallback callBack) {
        mProcessCallback = callBack;
    }

    public void execute() {
        StringBuilder sb = new StringBuilder();
        sb.append("ffmpeg ");
        sb.append("-i \"" + mPicturePath + "\"");

        sb.append(" -filter_complex \"");

        // Example: a 720x1280 target inside a 1080x1920 canvas at x 180 and y 320 gives
        // setdar=720/1280, scale=720:1280, then pad=1080:1920:180:320 with the background colour.
        sb.append("[0:v] setdar=" + mPictureParams.targetWidth + "/" + mPictureParams.targetHeight + " [v0]; "
                + "[v0]scale=" + mPictureParams.targetWidth + ":" + mPictureParams.targetHeight + " [v1];");
        // loop=-1:1000 repeats the frames without end, so the output length comes from -t.
        sb.append("[v1] pad=" + mPictureParams.totalWidth + ":" + mPictureParams.totalHeight + ":"
                + mPictureParams.targetX + ":" + mPictureParams.targetY + ":" + mPictureParams.backgroundColor
                + " [v2];[v2] loop=-1:1000" + "\"");

        SVLog.i(TAG,"mPictureParams.durationS: "+mPictureParams.durationS);
        // add a silent audio track when a duration is given
        if (mPictureParams.durationS > 0) {
            // This -t comes before the lavfi input, so it limits the silent source to durationS.
            sb.append(" -t " + mPictureParams.durationS);
            sb.append(" -f lavfi -i \"aevalsrc=0|0\"");
        }
        sb.append(" -r 25");
        // This -t comes after the last input and limits the output; it is added even when no audio
        // input was added.
        sb.append(" -t " + mPictureParams.durationS);
        // -preset ultrafast gives the fastest encode, -crf 5 a very high quality, and yuv420p the
        // pixel format that most players accept.
        sb.append(" -pix_fmt yuv420p -c:v libx264 -preset ultrafast -crf 5 -g 0 -y ");
        sb.append("\"" + mVideoPath + "\"");

        String cmd = sb.toString();

        SVLog.i(TAG, "cmd: " + cmd);
        boolean ret = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (ret && mProcessCallback != null) {
            SVLog.i(TAG, "SinglePictureToVideo isSuccessed:" + ret);
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            SVLog.i(TAG, "SinglePictureToVideo isFailed:" + ret);
            mProcessCallback.onFail();
        }
    }
}
