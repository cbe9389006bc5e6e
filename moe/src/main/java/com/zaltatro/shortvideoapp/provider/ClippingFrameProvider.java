package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.localvideo.VideoFrameExtractor;

/**
 * Package-private, so other modules reach it only through the route interface ClippingFrameProvider once it is registered.
 */
class ClippingFrameProvider implements com.zaltatro.video.route.module.shortvideo.ClippingFrameProvider {

    public static ClippingFrameProvider getInstance() {
        return ClippingFrameProviderHolder.INSTANCE;
    }

    private static class ClippingFrameProviderHolder {
        private static final ClippingFrameProvider INSTANCE = new ClippingFrameProvider();
    }

    private ClippingFrameProvider() {
    }

    /**
     * Returns a new extractor on every call. Nothing is cached or shared between paths.
     */
    @Override
    public FrameController createClippingController(String videoPath) {
        return new VideoFrameExtractor(videoPath);
    }
}
