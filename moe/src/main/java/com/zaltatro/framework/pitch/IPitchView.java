package com.zaltatro.framework.pitch;

import com.zaltatro.fanxing.core.modul.liveroom.entity.StandardPitchEntity;

import java.util.List;

/** What the singing-score screens ask of a pitch view: the standard line, the sung pitch, its clock. */
public interface IPitchView {
    void setEventHandler(PitchView.PitchEventHandler eventHandler);

    void addStandardPitches(List<StandardPitchEntity> pitches, boolean notifyStartScore);

    void cleanStandardPitches();

    /** The pitch sung at the given song time (ms). */
    void setRealPitch(long progress, int realPitch);

    void start(long startOffset);

    void pause(boolean freeze);

    boolean isStart();

    void resume(boolean refresh);

    void stop();

    void setHasNotifyStartScore(boolean notifyStartScore);

    boolean isHasNotifyStartScore();

    String getHostName();
}
