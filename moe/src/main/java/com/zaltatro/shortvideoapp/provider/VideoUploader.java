/*
 * Adapts the shortvideo upload engine to the route interface of the same simple name, which is why
 * both are written with full package names. startUpload begins an upload with false as its flag,
 * and cancelUpload stops it. setChunkSize feeds the engine's preload timer.
 */
package com.zaltatro.shortvideoapp.provider;


public class VideoUploader implements com.zaltatro.video.route.module.shortvideo.VideoUploader {

    public static VideoUploader getInstance() {
        return VideoUploaderHolder.INSTANCE;
    }

    private static class VideoUploaderHolder {
        private static final com.zaltatro.shortvideoapp.provider.VideoUploader INSTANCE =
                new com.zaltatro.shortvideoapp.provider.VideoUploader();
    }

    private VideoUploader(){
    }

    @Override
    public void startUpload() {
        // Each call fetches the engine's own singleton, so this adapter holds no upload state.
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().startUpload(false);
    }

    @Override
    public void cancelUpload() {
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().stop();
    }

    /**
     * The value is added unchanged to the delegate's preload timer.
     */
    @Override
    public void setChunkSize(long activeDuration) {
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().preloadTimer.addTime(activeDuration);
    }
}
