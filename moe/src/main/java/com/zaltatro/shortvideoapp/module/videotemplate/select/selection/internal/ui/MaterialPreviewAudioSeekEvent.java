/*
 * BeatEntity subclass carrying one final int, seek, set once in the constructor and never changed.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

class MaterialPreviewAudioSeekEvent extends BeatEntity {
    public final int seek;

    public MaterialPreviewAudioSeekEvent(int seek) {
        this.seek = seek;
    }
}
