package com.zaltatro.shortvideoapp.module.cutmuisc.event;

import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;

/**
 * The recording time limit chosen on the record screen, which the cut-music panels cut the song to.
 */
public class CutMusicTimeLimitEvent {
    public final SvRecordTimeLimit timeLimit;

    public CutMusicTimeLimitEvent(SvRecordTimeLimit timeLimit) {
        this.timeLimit = timeLimit;
    }
}
