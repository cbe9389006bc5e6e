/*
 * Feeds VideoEncoderCore one H.264 codec-config buffer and checks that getFormatInfo copies the
 * SPS and PPS, without start codes, into the caller's arrays and packs their lengths into one
 * long.
 */
package com.zaltatro.shortvideo.media.record.codec;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class VideoEncoderCoreTest {

    /** The codec config splits at its second start code; the lengths come back packed (sps << 32) + pps. */
    @Test
    public void parameterSetsSplitAndPack() {
        VideoEncoderCore core = new VideoEncoderCore();
        byte[] sps = new byte[8];
        byte[] pps = new byte[8];
        // Before any config has been read, the result is 0.
        assertEquals(0, core.getFormatInfo(sps, pps));
        // Two 4-byte start codes: NAL type 7 (0x67) carries a 3-byte SPS, and type 8 (0x68) a
        // 2-byte PPS.
        core.readParameterSets(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce});
        long info = core.getFormatInfo(sps, pps);
        // (3 << 32) + 2: the high half is the SPS length and the low half the PPS length. The
        // array bytes past each length stay zero.
        assertEquals(3, info >> 32);
        assertEquals(2, info & 0xffffffffL);
        assertArrayEquals(new byte[]{0x67, 0x42, 0x1f, 0, 0, 0, 0, 0}, sps);
        assertArrayEquals(new byte[]{0x68, (byte) 0xce, 0, 0, 0, 0, 0, 0}, pps);
    }
}
