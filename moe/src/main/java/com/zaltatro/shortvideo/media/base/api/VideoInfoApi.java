package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

/** What the prober says of one video file. */
public class VideoInfoApi {
    private final MediaInfo mMediaInfo;

    public VideoInfoApi(String filePath) {
        mMediaInfo = FfprobeApi.getMediaInfo(filePath);
    }

    /** The video's length in seconds (0 when it can't be probed). */
    public double GetVideoDuration() {
        if (mMediaInfo == null) {
            return 0;
        }
        return mMediaInfo.video_duration > 0 ? mMediaInfo.video_duration : mMediaInfo.duration;
    }
}
