package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Transitions between clips: for each, the kind (0 rotate, 1 zoom, 2 swipe) and its time span in seconds.
 */
public class TranslateParam extends BaseParam {
    public List<TranslateInternalParam> mTranslateInternalParamList = new ArrayList<>();

    public static class TranslateInternalParam {
        public int filterType;
        public float startTime;
        public float endTime;

        @Override
        public String toString() {
            return "filterType=" + filterType + " " + "startTime=" + startTime + " " + "endTime=" + endTime;
        }
    }
}
