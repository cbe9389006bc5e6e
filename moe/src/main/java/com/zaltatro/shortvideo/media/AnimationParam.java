package com.zaltatro.shortvideo.media;

import com.zaltatro.shortvideo.media.effect.BaseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation pictures over the video: for each, the picture file, the clip and the time span
 * (seconds) it shows in; and the surface size.
 */
public class AnimationParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public List<AnimationInternalParam> mAnimationInternalParamList = new ArrayList<>();

    public static class AnimationInternalParam {
        public float startTime;
        public float endTime;
        public String path;
        public int sourceIndex;

        @Override
        public String toString() {
            return path + " [" + startTime + ", " + endTime + "] clip " + sourceIndex;
        }
    }
}
