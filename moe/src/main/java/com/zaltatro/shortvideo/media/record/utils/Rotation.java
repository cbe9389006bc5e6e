package com.zaltatro.shortvideo.media.record.utils;

/** A picture's rotation in quarter turns. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation of the given degrees (0, 90, 180, 270; others count as none). */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
