package com.zaltatro.shortvideoapp.module.effect.sound.b;

import android.os.Bundle;

/**
 * The sound-effect page's presenter as its panels use it: one panel at a time by its id, the
 * editing session taken from the page's arguments, and the back key.
 */
public interface PanelPresenter {

    void switchPanel(int panelId);

    void initSession(Bundle bundle);

    /** True when the back key was used up here. */
    boolean onBackPressed();
}
