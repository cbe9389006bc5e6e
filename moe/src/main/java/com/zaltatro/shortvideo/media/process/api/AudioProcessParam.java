package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.common.EffectParam;

import java.util.ArrayList;

/** How an export mixes its sound: the accompaniment track, the volumes and the sound effects. */
public class AudioProcessParam {
    /** The accompaniment as a PCM file, or null for none. */
    public String accompanyPCMPath;
    public int accVolume;
    public int recordVolume;
    public ArrayList<EffectParam> effectList;
}
