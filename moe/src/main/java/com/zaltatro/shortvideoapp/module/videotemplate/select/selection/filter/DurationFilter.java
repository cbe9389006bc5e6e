/*
 * Checks a picked item's length against a closed millisecond range and refuses it with a message
 * naming the bound in seconds. Pictures are never refused here. isSupported is a separate static
 * check on a probed MediaInfo.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;

import java.util.Locale;

/**
 * Lets through videos from minDuration to maxDuration milliseconds, both included; pictures pass.
 */
public class DurationFilter extends SelectionFilter {
    private final long minDuration;
    private final long maxDuration;

    public DurationFilter(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public IncapableCause filter(Context context, MaterialItem item) {
        // Anything not typed video/ passes before its length is looked at, including pictures and
        // items with no MIME type.
        if (!item.isVideo()) {
            return null;
        }
        if (item.duration < minDuration) {
            // The bound is shown in seconds with one decimal, so a minDuration of 2500 prints as
            // 2.5.
            return new IncapableCause(String.format(Locale.CHINA, "视频时长不能少于%.1f秒", minDuration / 1000f));
        }
        if (item.duration > maxDuration) {
            return new IncapableCause(String.format(Locale.CHINA, "视频时长不能超过%.1f秒", maxDuration / 1000f));
        }
        return null;
    }

    /**
     * Whether the probed file has a picture stream the editor can play.
     */
    public static boolean isSupported(MediaInfo mediaInfo) {
        return !TextUtils.isEmpty(mediaInfo.v_codec_name) && mediaInfo.width > 0 && mediaInfo.height > 0;
    }
}
