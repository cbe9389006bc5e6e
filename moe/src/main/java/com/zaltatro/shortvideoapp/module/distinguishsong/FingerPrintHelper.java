package com.zaltatro.shortvideoapp.module.distinguishsong;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for the song recognizer, an outside audio-fingerprint service that can't be reached
 * here: every recognition ends in an error (the callers then keep the title or song they had),
 * and the user's voice track is not extracted for it.
 */
public class FingerPrintHelper {

    private static final FingerPrintHelper INSTANCE = new FingerPrintHelper();

    public static FingerPrintHelper getInstance() {
        return INSTANCE;
    }

    /** The song heard in the session's recording. */
    public Observable<AudioEntity> distinguishSong(RecordSession session, boolean useAccompany, boolean useVoice, boolean report) {
        return Observable.error(new IOException("the song recognition service is not available"));
    }

    /** The song heard in the session's converted (published) video. */
    public Observable<AudioEntity> distinguishConvertedSong(RecordSession session, boolean useAccompany, boolean useVoice, boolean report) {
        return distinguishSong(session, useAccompany, useVoice, report);
    }

    /** Extracts the user's voice for the recognizer; with no recognizer there is nothing to extract. */
    public Subscription extractAudio(RecordSession session, boolean useAccompany, boolean report) {
        return Subscriptions.unsubscribed();
    }
}
