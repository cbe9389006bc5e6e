package com.zaltatro.shortvideoapp.module.distinguishsong;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.TextResponseHandler;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import standin.fingerprint.FingerprintEngine;

/**
 * The song recognizer: makes the fingerprint of a session's audio with the fingerprint engine and asks the recognition
 * service which song it is. The song found is kept on the session (its TrackSongEntity) and given as the song.
 */
public class FingerPrintHelper {
    private static final String RECOGNIZE_URL = "http://recognize.example/v1/recognize";

    private static final FingerPrintHelper INSTANCE = new FingerPrintHelper();

    public static FingerPrintHelper getInstance() {
        return INSTANCE;
    }

    /** The song heard in the session's recording: its merged video, or the user's extracted voice. */
    public Observable<AudioEntity> distinguishSong(RecordSession session, boolean useAccompany, boolean useVoice, boolean report) {
        return recognize(session, useVoice ? session.getUserAudioPath() : session.getMergePath());
    }

    /** The song heard in the session's converted (published) video. */
    public Observable<AudioEntity> distinguishConvertedSong(RecordSession session, boolean useAccompany, boolean useVoice, boolean report) {
        return recognize(session, session.getConvertPath());
    }

    /** Extracts the user's voice for the recognizer; the extraction is the native recorder's, so nothing is extracted. */
    public Subscription extractAudio(RecordSession session, boolean useAccompany, boolean report) {
        return Subscriptions.unsubscribed();
    }

    private Observable<AudioEntity> recognize(final RecordSession session, final String audioPath) {
        return Observable.fromCallable(new Callable<AudioEntity>() {
            @Override
            public AudioEntity call() throws Exception {
                String fingerprintPath = session.getUserAudioFingerPath();
                if (audioPath == null || !new File(audioPath).isFile() || !FingerprintEngine.extract(audioPath, fingerprintPath)) {
                    throw new IOException("no audio to recognize: " + audioPath);
                }
                TextResponseHandler answer = new TextResponseHandler();
                HttpRequests.post(AppFacade.getApplication(), RECOGNIZE_URL,
                        new ByteArrayEntity(Files.readAllBytes(new File(fingerprintPath).toPath())), "application/octet-stream", answer);
                JSONObject result = answer.success ? new JSONObject(answer.body) : null;
                if (result == null || result.optInt("status") != 1 || result.optJSONArray("data") == null || result.getJSONArray("data").length() == 0) {
                    throw new IOException("song not recognized: " + (result == null ? answer.statusCode : result.optString("error_msg")));
                }
                TrackSongEntity track = new Gson().fromJson(result.getJSONArray("data").getJSONObject(0).toString(), TrackSongEntity.class);
                session.setTrackSongEntity(track);
                AudioEntity song = new AudioEntity();
                song.audio_id = Integer.parseInt(track.scid);
                song.audio_name = track.songname;
                song.author_name = track.singername;
                song.hash = track.hash_128;
                song.cover = track.cover;
                return song;
            }
        }).subscribeOn(Schedulers.io());
    }
}
