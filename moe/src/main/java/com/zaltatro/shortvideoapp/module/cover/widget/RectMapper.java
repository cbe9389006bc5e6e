package com.zaltatro.shortvideoapp.module.cover.widget;

import android.graphics.RectF;

/**
 * Bounds of a set of points given as x, y pairs.
 */
public class RectMapper {
    public static void computeBounds(RectF out, float[] points) {
        out.set(points[0], points[1], points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            out.union(points[i], points[i + 1]);
        }
    }
}
