package com.zaltatro.shortvideo.media.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class YuvUtilsTest {

    /** A 2x2 frame: white, black, red and blue pixels give their video-range luma; chroma comes from the white pixel. */
    @Test
    public void rgbaToI420GivesVideoRangeLumaAndQuarterChroma() {
        byte[] rgba = {
                (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0, 0, 0, (byte) 255,
                (byte) 255, 0, 0, (byte) 255, 0, 0, (byte) 255, (byte) 255};
        byte[] i420 = new byte[6];
        YuvUtils.rgbaToI420(rgba, i420, 2, 2);
        assertEquals(235, i420[0] & 0xff);
        assertEquals(16, i420[1] & 0xff);
        assertEquals(82, i420[2] & 0xff);
        assertEquals(41, i420[3] & 0xff);
        assertEquals(128, i420[4] & 0xff);
        assertEquals(128, i420[5] & 0xff);
    }
}
