/*
 * Drives the sticker layer with synthetic touches and reads the sticker's matrix to check
 * dragging, corner zoom, corner delete and locking. setUp lays out a 400 x 400 view and gives it a
 * 20-pixel delete icon and zoom icon. It also adds a 100 x 100 drawable sticker and a listener
 * that records deletions. Each test sends down, move and up events straight to onTouchEvent, then
 * compares translation or scale entries against the start values.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The cover's sticker layer: a 100 x 100 sticker in a 400 x 400 view starts at (150, 150). */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    private DrawableIcon sticker;
    /**
     * Filled only by the listener's onStickerDelete, in call order.
     */
    private final List<Sticker> deleted = new ArrayList<>();

    /**
     * A ShapeDrawable with an intrinsic size gives icons and sticker a fixed size without needing
     * a bitmap.
     */
    private static ShapeDrawable square(int size) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Laid out before the sticker is added, so the view has a size to place the sticker in.
        view.layout(0, 0, 400, 400);
        // The touch points in the tests put the delete icon at the sticker's top-left corner and
        // the zoom icon at its bottom-right.
        BitmapStickerIcon delete = new BitmapStickerIcon(square(20), 0);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(square(20), 3);
        zoom.setIconEvent(new StickerTouchHandler());
        view.setIcons(Arrays.asList(delete, zoom));
        view.setStickerListener(new Listener());
        sticker = new DrawableIcon(square(100));
        view.addSticker(sticker);
    }

    /**
     * Down time and event time are the same and meta state is 0; the event skips dispatch and goes
     * straight to the view's handler.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads one of the matrix's 9 entries, indexed by the Matrix constants such as MTRANS_X.
     */
    private float value(int index) {
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void aFingerDragsTheStickerUnderIt() {
        // (200, 200) lies inside the sticker's 150..250 box, and the move by (50, 60) shifts the
        // translation from 150 to 200 in x and 210 in y.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 260);
        touch(MotionEvent.ACTION_UP, 250, 260);

        assertSame(sticker, view.getCurrentSticker());
        assertEquals(200f, value(Matrix.MTRANS_X), 0.01f);
        assertEquals(210f, value(Matrix.MTRANS_Y), 0.01f);
    }

    @Test
    public void theZoomCornerScalesAroundTheCentreAndTheDeleteCornerRemoves() {
        // (250, 250) is the bottom-right corner. Moving to (300, 300) doubles the distance from
        // the centre (200, 200), from about 70.7 to 141.4, so the scale becomes 2. The left edge
        // moves to 200 - 100 = 100.
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        assertEquals(2f, value(Matrix.MSCALE_X), 0.01f);
        assertEquals(100f, value(Matrix.MTRANS_X), 0.01f);

        // After the zoom the sticker spans 100..300, so (101, 101) lands on the delete icon at its
        // top-left corner.
        touch(MotionEvent.ACTION_DOWN, 101, 101);
        touch(MotionEvent.ACTION_UP, 101, 101);
        assertNull(view.getCurrentSticker());
        assertEquals(Arrays.<Sticker>asList(sticker), deleted);
    }

    @Test
    public void aLockedLayerIgnoresTouches() {
        // While locked, the move leaves the translation at its start value of 150.
        view.setLocked(true);
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 260);
        assertEquals(150f, value(Matrix.MTRANS_X), 0.01f);
    }

    private class Listener implements StickerView.StickerListener {
        @Override public void onStickerTouchDown(@NonNull Sticker s) { }
        @Override public void onStickerDoubleTap(@NonNull Sticker s) { }
        @Override public void onStickerMoveStart(@NonNull Sticker s) { }
        @Override public void onStickerMoveEnd(@NonNull Sticker s) { }
        @Override public void onStickerZoom(@NonNull Sticker s) { }
        @Override public void onStickerRotate(@NonNull Sticker s) { }
        @Override public void onStickerFlip(@NonNull Sticker s) { }
        @Override public void onStickerDelete(@NonNull Sticker s) { deleted.add(s); }
    }
}
