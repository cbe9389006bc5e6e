/*
 * Checks two bitmap helpers on small pictures built in memory under Robolectric: a blur that
 * shrinks and averages, and a join that puts two frames side by side.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void blurShrinksByTheScaleAndAveragesNeighbours() {
        // Left half black, right half white, 8 pixels wide.
        Bitmap source = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 2; y++) {
                source.setPixel(x, y, x < 4 ? Color.BLACK : Color.WHITE);
            }
        }
        // The 8x2 picture must come back 4x1, so each colour now spans two pixels: black, black,
        // white, white. Averaging each pixel with its neighbours gives 0, then (0+0+255)/3 = 85,
        // then (0+255+255)/3 = 170, then 255, which are the values asserted below.
        Bitmap blurred = ImageUtils.blur(source, 1, 2);
        assertEquals(4, blurred.getWidth());
        assertEquals(1, blurred.getHeight());
        // The two middle pixels mix black and white; the outer ones keep their side's colour.
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));
        assertEquals(255, Color.red(blurred.getPixel(3, 0)));
        assertEquals(255 / 3, Color.red(blurred.getPixel(1, 0)));
        assertEquals(255 * 2 / 3, Color.red(blurred.getPixel(2, 0)));
    }

    @Test
    public void joinedFramesStandSideBySide() {
        Bitmap left = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        Bitmap right = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        right.eraseColor(Color.RED);
        // Width is the sum (3 + 2) and height is the taller frame (4). Pixel (3,3) is the right
        // frame's bottom-left corner, below the row where the shorter left frame ends.
        Bitmap joined = ImageUtils.joinHorizontally(left, right);
        assertEquals(5, joined.getWidth());
        assertEquals(4, joined.getHeight());
        assertEquals(Color.RED, joined.getPixel(3, 3));
    }
}
