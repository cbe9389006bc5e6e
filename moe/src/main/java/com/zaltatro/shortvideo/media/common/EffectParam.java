package com.zaltatro.shortvideo.media.common;

/**
 * A time effect of the given type over a span of the video (start and end in ms).
 */
public class EffectParam {
    private int mEffectType;
    private long mStartTime;
    private long mEndTime;

    public EffectParam(int effectType, long startTime, long endTime) {
        mEffectType = effectType;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public int getmEffectType() {
        return mEffectType;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    @Override
    public String toString() {
        return "EffectParam{type=" + mEffectType + ", " + mStartTime + "-" + mEndTime + "}";
    }
}
