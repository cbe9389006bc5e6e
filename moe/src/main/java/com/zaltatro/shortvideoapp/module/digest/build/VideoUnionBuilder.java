/*
 * Creates a VideoUnionApi that combines several overlay videos into one output file at the given
 * path. The output size is derived from the number of overlays, and the callback is attached to
 * the API before it is returned.
 */
package com.zaltatro.shortvideoapp.module.digest.build;

import com.zaltatro.shortvideo.media.base.api.VideoUnionApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoUnion;

import java.util.List;

public class VideoUnionBuilder {
    /**
     * The fields are protected, so a subclass can read them or change them before build.
     */
    protected List<VideoUnion.VideoOverlayInfo> overlayInfos;
    protected String path;
    protected IProcessCallback callback;

    //视频宽高
    protected int width;
    protected int height;

    public VideoUnionBuilder setOverlayInfos(List<VideoUnion.VideoOverlayInfo> overlayInfos) {
        this.overlayInfos = overlayInfos;
        return this;
    }

    public VideoUnionBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public VideoUnionBuilder setCallback(IProcessCallback callback) {
        this.callback = callback;
        return this;
    }

    public VideoUnionApi build() {
        // With null overlays, the width and height keep their current values, which are 0 unless a
        // subclass sets them.
        if (null != overlayInfos) {
            int videoCount = overlayInfos.size();
            //每行两个视频，宽540，每行高480
            width = 540;
            // Integer division rounds up to whole rows, so 1 video gives 480, and both 3 and 4
            // videos give (3+1)/2*480 = 960.
            height = (videoCount + 1) / 2 * 480;
        }
        VideoUnionApi api = new VideoUnionApi(overlayInfos, path, width, height);
        api.setCallBack(callback);
        return api;
    }
}
