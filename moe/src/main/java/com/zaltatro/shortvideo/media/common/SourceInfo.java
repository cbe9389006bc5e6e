package com.zaltatro.shortvideo.media.common;

/** One source of an edit or export: a video (type 0) or a picture (type 1), its clip and transition. */
public class SourceInfo implements Cloneable {
    public String mSourcePath;
    /** 0 video, 1 picture. */
    public int meidaType;
    public float mStartTimeS;
    public float mDurationS;
    public float mTransitionDurationS;
    public int mTransitionType;
    /** A copy that repeats the source to fill its time. */
    public boolean mIsyclePlay;
}
