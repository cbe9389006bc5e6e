package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Time effects: for each, its kind and its time span (-1 for the whole video).
 */
public class UnityTimeEffectParam extends BaseParam {
    public List<UnityTimeEffectInternalParam> mUnityTimeEffectInternalParams = new ArrayList<>();

    public static class UnityTimeEffectInternalParam {
        public int filterType;
        public float startTime;
        public float endTime;

        @Override
        public String toString() {
            return "filterType=" + filterType + " " + "startTime=" + startTime + " " + "endTime=" + endTime;
        }
    }
}
