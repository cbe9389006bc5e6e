/*
 * Draws a 40 by 20 MsgView with its dot turned on into a bitmap using native graphics, then checks
 * one pixel for the dot's red.
 */
package com.zaltatro.fanxing.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsgViewTest {

    @Test
    public void theRedDotShowsNearTheTopRightCorner() {
        MsgView view = new MsgView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at a fixed size gives the view the right edge that the dot is
        // placed from.
        view.layout(0, 0, 40, 20);
        view.setDotVisible(true);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Sampling the dot's center keeps the check independent of the dot's radius.
        view.draw(new Canvas(bitmap));
        // At density 1 the dot's center is 4 px in from the right and 3 px down.
        assertEquals(Color.RED, bitmap.getPixel(36, 3));
    }
}
