/*
 * Declares native conversions of NV21 buffers to ARGB or I420 with scaling, and ARGB rotation; the
 * JNI library must be loaded before calling them.
 */
package com.zaltatro.video.utils;

public class YuvUtils {

    public static native void nv21ToARGBScale(byte[] src, byte[] dst, int iwidth, int iheight, int owidth, int oheight);

    public static native void nv21ToARGBRotateScale(byte[] src, byte[] dst, int iwidth, int iheight, int owidth, int oheight, int degree);

    public static native void rotateARGB(byte[] src, byte[] dst, int iwidth, int iheight, int degree);

    public static native void nv21ToI420Scale(byte[] src, byte[] dst, int iwidth, int iheight, int owidth, int oheight);

}
