package com.zaltatro.shortvideo.media.record.entity;

/** The song a DJ effect plays over, with the beat, chord and key data the engine needs. */
public class SVDJMusicInfoEntity {
    public String musicPath;
    public String dbeats;
    public String chords;
    public String tonality;

    public SVDJMusicInfoEntity(String musicPath, String dbeats, String chords, String tonality) {
        this.musicPath = musicPath;
        this.dbeats = dbeats;
        this.chords = chords;
        this.tonality = tonality;
    }
}
