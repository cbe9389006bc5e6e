package com.zaltatro.shortvideoapp.module.videotemplate.callback;

/**
 * Told when a page of the record screen's mode pager (beats, templates, material) is done and
 * closes.
 */
public interface OnPagerFinishHandler {
    void onMaterialClosed();
}
