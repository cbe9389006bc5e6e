/*
 * Rule checked before a material is selected: it returns null to allow the item, or a cause
 * telling the user why not.
 */
package com.zaltatro.svmontage.material.provider.select;

import android.content.Context;

import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;

public abstract class MaterialFilter {

    /**
     * 选中时的过滤
     */
    public abstract IncapableCause check(Context context, VideoMaterialItem item, AudioSegementEntity segmentEntity, int segementSize);
}
