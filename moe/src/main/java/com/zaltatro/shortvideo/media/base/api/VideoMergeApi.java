package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoMerge;

/**
 *  视频拼接合并
 * <br/>
 */
public class VideoMergeApi {

    VideoMerge mVideoMerge = null;

    /**
     * Constructor
     * @param videolistfile file with all of media files to be merged
     * @param destPath path of the merged file
     */
    public VideoMergeApi(String videolistfile, String destPath, IProcessCallback callback) {
        // videolistfile is a file listing the inputs, not a media file itself. The callback is
        // fixed here because merge() takes none.
        mVideoMerge = new VideoMerge(videolistfile, destPath, callback);
    }

    /**
     * start merging all of media files in videolistfile to the destPath
     */
    public void merge() {
        if (mVideoMerge != null)
            mVideoMerge.merge();
    }

}
