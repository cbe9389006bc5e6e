package com.zaltatro.shortvideoapp.provider;


public class VideoUploader implements com.zaltatro.video.route.module.shortvideo.VideoUploader {

    public static VideoUploader getInstance() {
        return VideoUploaderHolder.INSTANCE;
    }

    private static class VideoUploaderHolder {
        /**
         * Fully qualified because this class shares its simple name with the uploader it delegates
         * to.
         */
        private static final com.zaltatro.shortvideoapp.provider.VideoUploader INSTANCE =
                new com.zaltatro.shortvideoapp.provider.VideoUploader();
    }

    private VideoUploader(){
    }

    @Override
    public void startUpload() {
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().startUpload();
    }

    @Override
    public void cancelUpload() {
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().cancelUpload();
    }

    /**
     * The value is handed unchanged to the delegate's activeDurationTracker.
     */
    @Override
    public void setChunkSize(long activeDuration) {
        com.zaltatro.fanxing.shortvideo.upload.VideoUploader.getInstance().activeDurationTracker.setActiveDuration(activeDuration);
    }
}
