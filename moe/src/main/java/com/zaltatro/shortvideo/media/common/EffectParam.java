package com.zaltatro.shortvideo.media.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time effect of the given type over a span of the video (start and end in ms), with its place among the
 * session's effects (mIndex) and its parcel form, so a record session can carry its effects between screens.
 */
public class EffectParam implements Parcelable {
    private int mEffectType;
    private int mStartTime;
    private int mEndTime;
    private int mIndex;
    /** The session's leading reverb node (a whole-video sound effect), as against a pressed effect. */
    private boolean mReverbMode;

    public EffectParam(int effectType, int startTime, int endTime) {
        mEffectType = effectType;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    protected EffectParam(Parcel in) {
        mEffectType = in.readInt();
        mStartTime = in.readInt();
        mEndTime = in.readInt();
        mIndex = in.readInt();
        mReverbMode = in.readInt() != 0;
    }

    public int getmEffectType() {
        return mEffectType;
    }

    public void setmEffectType(int effectType) {
        mEffectType = effectType;
    }

    public boolean isReverbMode() {
        return mReverbMode;
    }

    public void setReverbMode(boolean reverbMode) {
        mReverbMode = reverbMode;
    }

    public int getmStartTime() {
        return mStartTime;
    }

    public int getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(int endTime) {
        mEndTime = endTime;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int index) {
        mIndex = index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEffectType);
        dest.writeInt(mStartTime);
        dest.writeInt(mEndTime);
        dest.writeInt(mIndex);
        dest.writeInt(mReverbMode ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectParam> CREATOR = new Creator<EffectParam>() {
        @Override
        public EffectParam createFromParcel(Parcel in) {
            return new EffectParam(in);
        }

        @Override
        public EffectParam[] newArray(int size) {
            return new EffectParam[size];
        }
    };

    @Override
    public String toString() {
        return "EffectParam{type=" + mEffectType + ", " + mStartTime + "-" + mEndTime + ", index=" + mIndex + "}";
    }
}
