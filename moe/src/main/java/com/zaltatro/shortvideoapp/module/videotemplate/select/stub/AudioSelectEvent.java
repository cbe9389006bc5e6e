package com.zaltatro.shortvideoapp.module.videotemplate.select.stub;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

/**
 * Asks the record screen for the session's song, downloading it first when its file is missing;
 * the callback gets the song, or null when it can't be had.
 */
public class AudioSelectEvent {
    public final AudioSelectCallback callback;

    public AudioSelectEvent(AudioSelectCallback callback) {
        this.callback = callback;
    }

    public interface AudioSelectCallback {
        void onSongSelected(AudioEntity audioEntity);
    }
}
