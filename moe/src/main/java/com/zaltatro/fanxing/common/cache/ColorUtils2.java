package com.zaltatro.fanxing.common.cache;

import android.support.v4.content.ContextCompat;

import com.zaltatro.shortvideo.common.base.AppFacade;

/** Colour helpers: a colour resource as GL red/green/blue floats, alpha and hex forms of a colour. */
public class ColorUtils2 {

    /** The colour resource colorRes as red, green and blue from 0 to 1. */
    public static float[] getRgb(int colorRes) {
        int color = ContextCompat.getColor(AppFacade.getContext(), colorRes);
        return new float[]{((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f};
    }

    /** The colour without its alpha byte. */
    public static int toRgb(int color) {
        return color & 0xFFFFFF;
    }

    /** The colour rgb with the given alpha (0 to 255). */
    public static int withAlpha(int alpha, int rgb) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    /** The colour as #AARRGGBB. */
    public static String toHexString(int color) {
        return String.format("#%08X", color);
    }
}
