package com.zaltatro.shortvideo.media.utils;

/** Colour conversions of the soft encoder's input. */
public class YuvUtils {

    /**
     * RGBA (4 bytes a pixel) to I420: the Y plane, then U and V at a quarter size each, in BT.601
     * video range; each chroma value is taken from the top-left pixel of its 2x2 block.
     */
    public static void rgbaToI420(byte[] rgba, byte[] i420, int width, int height) {
        int uIndex = width * height;
        int vIndex = uIndex + (width / 2) * (height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                i420[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    i420[uIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    i420[vIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
