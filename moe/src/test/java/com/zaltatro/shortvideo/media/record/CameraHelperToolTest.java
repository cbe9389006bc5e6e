package com.zaltatro.shortvideo.media.record;

import android.graphics.Rect;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperToolTest {

    /** A tap maps into the camera's -1000..1000 space, mirrored for the front camera and kept inside it. */
    @Test
    public void focusAreaAroundTheTap() {
        List<Camera.Area> back = CameraHelperTool.getFocusAndMeteringAreas(250, 500, 1000, 1000,
                Camera.CameraInfo.CAMERA_FACING_BACK, 100);
        assertEquals(new Rect(-600, -100, -400, 100), back.get(0).rect);
        List<Camera.Area> front = CameraHelperTool.getFocusAndMeteringAreas(250, 0, 1000, 1000,
                Camera.CameraInfo.CAMERA_FACING_FRONT, 100);
        assertEquals(new Rect(400, -1000, 600, -900), front.get(0).rect);
        assertNull(CameraHelperTool.getFocusAndMeteringAreas(1, 1, 0, 0, 0, 100));
    }

    /** Scaling a 4x2 NV21 frame to 2x2 keeps every other luma pixel and the chroma pair of each block. */
    @Test
    public void nv21ScalesByNearestPixel() {
        byte[] src = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13};
        assertArrayEquals(new byte[]{0, 2, 4, 6, 10, 11}, CameraPreviewCallback.scaleNv21(src, 4, 2, 2, 2));
    }
}
