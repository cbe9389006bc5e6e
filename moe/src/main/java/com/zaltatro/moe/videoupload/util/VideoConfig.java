/*
 * Loads the stored app configuration into a lazily built singleton and exposes its video length
 * limits multiplied by 1000, plus a static codec check on probed media info.
 */
package com.zaltatro.moe.videoupload.util;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.splash.entity.AppConfigEntity;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

public class VideoConfig {

    private ObjectFileStore<AppConfigEntity> configStore;
    private AppConfigEntity config;

    public VideoConfig() {
        configStore = new ObjectFileStore<>(MyApplication.getContext(), "AppConfigEntity");
        config = configStore.loadObject();
    }

    /**
     * Class loading builds the instance once, on the first getInstance call.
     */
    private static class Holder {
        static final VideoConfig instance = new VideoConfig();
    }

    public static VideoConfig getInstance() {
        return Holder.instance;
    }


    public int getMaxVideoLength() {
        // Without a loaded config the limit is 60000; a stored value of 15 gives 15000.
        return config != null ? config.getBlock_post_video_max_length() * 1000 : 60 * 1000;
    }

    public int getMinVideoLength() {
        return config != null ? config.getBlock_post_video_min_length() * 1000 : 5 * 1000;
    }


    /**
     * True only for h264 video whose major_brand is present and does not start with "qt" and whose
     * pix_fmt is present and does not start with "yuv422p"; a null mediaInfo gives false.
     */
    public static boolean isH264Compatible(MediaInfo mediaInfo) {
        return mediaInfo != null && "h264".equalsIgnoreCase(mediaInfo.v_codec_name) && mediaInfo.major_brand != null
                && !mediaInfo.major_brand.startsWith("qt") && mediaInfo.pix_fmt != null
                && !mediaInfo.pix_fmt.startsWith("yuv422p");
    }


}
