/*
 * Keeps the chosen AudioEntity and four int codes in plain fields with no synchronization.
 * setAudio swaps the reference, while copyFrom overwrites selected fields of the entity already
 * held, so anyone holding that same object sees the change.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.provider;

import android.text.TextUtils;

import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public class AudioSelectionStateImpl implements AudioSelectionState {
    private AudioEntity audio;
    private int type;
    private int audioType;
    private int from;
    private int listType;

    @Override
    public int getFrom() {
        return from;
    }

    @Override
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public int getAudioType() {
        return audioType;
    }

    @Override
    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public AudioEntity getAudio() {
        return audio;
    }

    @Override
    public void setAudio(AudioEntity audio) {
        this.audio = audio;
    }

    /**
     * Requires that setAudio has stored a non-null entity and that the argument is non-null;
     * otherwise a NullPointerException follows. Only the fields listed are copied, so lyricPath,
     * accompanyInfo, flags and clip settings keep their old values.
     */
    @Override
    public void copyFrom(AudioEntity audio) {
        this.audio.audio_id = audio.audio_id;
        this.audio.author_name = audio.author_name;
        this.audio.audio_name = audio.audio_name;
        this.audio.hash = audio.hash;
        this.audio.cover = audio.cover;
        this.audio.duration = audio.duration;
        this.audio.start = audio.start;
        this.audio.end = audio.end;
        this.audio.user_audio_id = audio.user_audio_id;
        this.audio.filename = audio.filename;
        this.audio.nick_name = audio.nick_name;
        this.audio.song_name = audio.song_name;
        this.audio.img = audio.img;
        this.audio.kugou_id = audio.kugou_id;
        this.audio.use_users = audio.use_users;
        this.audio.is_user_audio = audio.is_user_audio;
        this.audio.audio_type = audio.audio_type;
        this.audio.chords = audio.chords;
        this.audio.dbeats = audio.dbeats;
        this.audio.tonality = audio.tonality;
        this.audio.path = audio.path;

        // Recomputes the hash only for a non-empty filename; with an empty one, the filenameHash
        // already stored is kept.
        if (!TextUtils.isEmpty(audio.filename)) {
            this.audio.filenameHash = Md5Util.md5(audio.filename);
        }
    }

    @Override
    public int getListType() {
        return listType;
    }

    @Override
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
