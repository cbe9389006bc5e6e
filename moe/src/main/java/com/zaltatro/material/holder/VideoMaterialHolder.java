/*
 * Wraps one VideoMaterialEntity in a final field so the reference cannot be reassigned.
 */
package com.zaltatro.material.holder;

import com.zaltatro.material.model.bean.VideoMaterialEntity;

public class VideoMaterialHolder {
    public final VideoMaterialEntity entity;

    public VideoMaterialHolder(VideoMaterialEntity playParam) {
        this.entity = playParam;
    }
}
