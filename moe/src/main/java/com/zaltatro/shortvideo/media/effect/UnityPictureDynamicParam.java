/*
 * The list of moving-picture effects for the engine filter; each entry is a type, a speed and a
 * duration, all ints.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving-picture effects: for each, its kind, speed and duration.
 */
public class UnityPictureDynamicParam extends BaseParam {
    /**
     * The list starts empty, not null, so callers can add entries to it directly.
     */
    public List<UnityPictureDynamicInternalParam> mUnityPictureDynamicInternalParamList = new ArrayList<>();

    public static class UnityPictureDynamicInternalParam {
        public int type;
        public int speed;
        public int duration;

        @Override
        public String toString() {
            return "type=" + type + " " + "speed=" + speed + " " + "duration=" + duration;
        }
    }
}
