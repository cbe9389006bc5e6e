package com.zaltatro.shortvideo.media.record.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TextureRotationUtilTest {

    /** Degrees map to quarter turns; a mirror flips x and an upside-down flip y of each corner. */
    @Test
    public void rotationAndFlips() {
        assertEquals(Rotation.ROTATION_270, Rotation.fromInt(270));
        assertEquals(Rotation.NORMAL, Rotation.fromInt(45));
        assertArrayEquals(TextureRotationUtil.TEXTURE_ROTATED_90,
                TextureRotationUtil.getRotation(Rotation.fromInt(90), false, false), 0f);
        assertArrayEquals(new float[]{1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},
                TextureRotationUtil.getRotation(Rotation.NORMAL, true, false), 0f);
        assertArrayEquals(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, true), 0f);
    }

    /** Gravity along y is upright or upside down; along x the phone lies on a side. */
    @Test
    public void directionFollowsGravity() {
        assertEquals(0, Accelerometer.directionOf(0.5f, 9.8f));
        assertEquals(2, Accelerometer.directionOf(0.5f, -9.8f));
        assertEquals(1, Accelerometer.directionOf(9.8f, 1f));
        assertEquals(3, Accelerometer.directionOf(-9.8f, 1f));
    }
}
