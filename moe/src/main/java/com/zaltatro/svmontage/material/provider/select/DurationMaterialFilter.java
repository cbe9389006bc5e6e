package com.zaltatro.svmontage.material.provider.select;

import android.content.Context;

import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;

public class DurationMaterialFilter extends MaterialFilter {

    /**
     * Refuses items shorter than the current segment; an equal length passes. With no current
     * segment there is no length to keep, so any item passes.
     */
    @Override
    public IncapableCause check(Context context, VideoMaterialItem item, AudioSegementEntity segementEntity, int segementSize) {
        long segmentDuration = segementEntity == null ? 0 : segementEntity.getSegmentDuration();
        if (item.duration < segmentDuration) {
            return new IncapableCause(IncapableCause.Form.TOAST, "选择视频必须大于等于" + formatDuration(segmentDuration) + "秒");
        }
        return null;
    }

    /**
     * Example: 2500 ms becomes 2.5 seconds, which is rounded to one place and then has "s"
     * appended.
     */
    public String formatDuration(long durationInMillisecond) {
        float second = durationInMillisecond / 1000f;
        return StringUtils2.roundToPlaces(second, 1) + "s";
    }
}
