/*
 * Tells other modules whether beat recording is supported by asking BeatRecordSupport on each
 * call; the singleton itself keeps no state.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.video.route.module.shortvideo.BeatSupportHelper;

public class VideoTemplateProvider implements BeatSupportHelper {

    public static VideoTemplateProvider getInstance() {
        return VideoTemplateProvider.VideoTemplateProviderHolder.INSTANCE;
    }

    private static class VideoTemplateProviderHolder {
        private static final VideoTemplateProvider INSTANCE = new VideoTemplateProvider();
    }

    private VideoTemplateProvider() {
    }
    @Override
    public boolean isBeatSupported() {
        // Read fresh every time, so a later change in BeatRecordSupport shows up here.
        return BeatRecordSupport.isEnabled();
    }
}
