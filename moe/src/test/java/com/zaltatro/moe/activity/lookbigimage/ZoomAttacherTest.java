/*
 * Checks that a zoom attacher fits a tall picture into its view, and that dragging an unzoomed
 * picture does not move it.
 */
package com.zaltatro.moe.activity.lookbigimage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomAttacherTest {

    @Test
    public void thePictureFitsTheViewAndAnUnzoomedOneStaysCentredWhenDragged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // A 50 by 200 bitmap sits in a 100 by 100 view. Fitting gives scale min(100/50, 100/200) =
        // 0.5, for a 25 by 100 image. Centring it gives an x offset of (100 - 25) / 2 = 37.5 and a
        // y offset of 0.
        view.setImageBitmap(Bitmap.createBitmap(50, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        ZoomAttacher attacher = new ZoomAttacher(view);

        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(37.5f, values[Matrix.MTRANS_X], 0.001f);

        // The fitted image already spans the full height and is narrower than the view, so a drag
        // of 30, -20 leaves both offsets unchanged.
        attacher.onDrag(30, -20);
        view.getImageMatrix().getValues(values);
        assertEquals(37.5f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }
}
