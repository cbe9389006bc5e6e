package com.zaltatro.shortvideo.media.base.ffmpeg.process;

/**
 * What ffprobe tells of a media file: container, first video stream and first audio stream.
 * Durations are in seconds; 0 where the file does not tell.
 */
public class MediaInfo {
    public String filePath;
    public String major_brand;
    public long size;
    public long bit_rate;
    public double duration;

    public String v_codec_name;
    public String pix_fmt;
    public int width;
    public int height;
    public int v_rotate;
    public float frame_rate;
    public double video_duration;

    public String audio_codec_name;
    public int audioSampleRate;
    public int audioChannels;
    public double audio_duration;

    public MediaInfo(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "MediaInfo{" + filePath + ", " + width + "x" + height + " rotate " + v_rotate + ", " + v_codec_name
                + " " + frame_rate + "fps, " + audio_codec_name + " " + audioSampleRate + "Hz x" + audioChannels
                + ", duration " + duration + "s, bit_rate " + bit_rate + "}";
    }
}
