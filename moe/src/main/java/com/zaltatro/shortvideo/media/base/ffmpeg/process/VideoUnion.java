package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

import java.util.List;

/**
 * Puts several videos side by side in one (a co-star grid): each is scaled to its cell and laid
 * over a black canvas of the given size at its place; the sound is the first video's; the output
 * is as long as the shortest.
 */
public class VideoUnion {
    public static final String TAG = VideoUnion.class.getSimpleName();

    /** One video of the grid: its file, its cell size and where the cell sits on the canvas. */
    public static class VideoOverlayInfo {
        public String mVideoPath;
        public int mWidth;
        public int mHeight;
        public int mOverlayX;
        public int mOverlayY;
    }

    private final List<VideoOverlayInfo> mOverlayInfos;
    private final String mOutputPath;
    private final int mWidth;
    private final int mHeight;
    private String mComment;
    private IProcessCallback mCallback;

    public VideoUnion(List<VideoOverlayInfo> overlayInfos, String outputPath, int width, int height) {
        mOverlayInfos = overlayInfos;
        mOutputPath = outputPath;
        mWidth = width;
        mHeight = height;
    }

    public void setCallBack(IProcessCallback callback) {
        mCallback = callback;
    }

    /** The comment written into the output's metadata. */
    public void setComment(String comment) {
        mComment = comment;
    }

    /** The ffmpeg command, or null when there is nothing to join. */
    String buildCommand() {
        if (mOverlayInfos == null || mOverlayInfos.isEmpty() || mOutputPath == null || mWidth <= 0 || mHeight <= 0) {
            return null;
        }
        StringBuilder cmd = new StringBuilder("ffmpeg ");
        for (VideoOverlayInfo info : mOverlayInfos) {
            cmd.append("-i \"").append(info.mVideoPath).append("\" ");
        }
        cmd.append("-filter_complex \"color=c=black:s=").append(mWidth).append('x').append(mHeight).append(" [base]; ");
        for (int i = 0; i < mOverlayInfos.size(); i++) {
            VideoOverlayInfo info = mOverlayInfos.get(i);
            cmd.append('[').append(i).append(":v] scale=").append(info.mWidth).append(':').append(info.mHeight)
                    .append(" [v").append(i).append("]; ");
        }
        String last = "base";
        for (int i = 0; i < mOverlayInfos.size(); i++) {
            VideoOverlayInfo info = mOverlayInfos.get(i);
            String out = i == mOverlayInfos.size() - 1 ? "out" : "o" + i;
            cmd.append('[').append(last).append("][v").append(i).append("] overlay=shortest=1:x=").append(info.mOverlayX)
                    .append(":y=").append(info.mOverlayY).append(" [").append(out).append(']');
            if (i < mOverlayInfos.size() - 1) {
                cmd.append("; ");
            }
            last = out;
        }
        cmd.append("\" -map \"[out]\" -map 0:a? -c:a copy ");
        if (mComment != null) {
            cmd.append("-metadata comment=\"").append(mComment.replace("\"", "'")).append("\" ");
        }
        cmd.append("-y \"").append(mOutputPath).append('"');
        return cmd.toString();
    }

    public void execute() {
        String cmd = buildCommand();
        boolean succeeded = cmd != null && FFmpegCmd.executeFfmpegCmd(cmd, null);
        Log.i(TAG, "union " + (succeeded ? "succeeded" : "failed"));
        if (mCallback != null) {
            if (succeeded) {
                mCallback.onSuccess();
            } else {
                mCallback.onFail();
            }
        }
    }
}
