/*
 * BeatEntity subclass that carries one final boolean, isPlay, fixed when it is constructed.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

class MaterialPreviewAudioEvent extends BeatEntity {
    public final boolean isPlay;

    public MaterialPreviewAudioEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
