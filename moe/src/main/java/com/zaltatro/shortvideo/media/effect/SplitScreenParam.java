package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Split-screen segments: into how many parts, around which point and at what scale, and the surface size.
 */
public class SplitScreenParam extends BaseParam {
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public List<SplitScreenInternalParam> mSplitScreenInternalParamList = new ArrayList<>();

    public static class SplitScreenInternalParam {
        public int partCount;
        public float anchorPointX;
        public float anchorPointY;
        public float scale;

        @Override
        public String toString() {
            return "partCount=" + partCount + " " + "anchorPointX=" + anchorPointX + " " + "anchorPointY=" + anchorPointY + " " + "scale=" + scale;
        }
    }
}
