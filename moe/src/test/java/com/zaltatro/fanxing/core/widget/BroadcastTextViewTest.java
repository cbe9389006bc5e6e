/*
 * Renders BroadcastTextView into bitmaps with real pixel drawing and compares them: a non-empty
 * message must change the picture at an AT_MOST and at an EXACTLY height, and a measure pass with
 * no width must still give a positive height.
 */
package com.zaltatro.fanxing.core.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BroadcastTextViewTest {

    /**
     * Measures at exactly 300 px wide with the given height spec, lays out at the measured height
     * and draws into a bitmap of that size; createBitmap throws if that height is 0.
     */
    private static Bitmap drawn(String text, int heightSpec) {
        BroadcastTextView view = new BroadcastTextView(RuntimeEnvironment.getApplication(), null);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, 300, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(300, view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theMessageSetIsDrawnAfterTheLabel() {
        int wrap = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        assertFalse(drawn("Tonight at eight", wrap).sameAs(drawn("", wrap)));
    }

    @Test
    public void aFixedHeightStillShowsTheMessage() {
        int exact = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        assertFalse(drawn("Tonight at eight", exact).sameAs(drawn("", exact)));
    }

    @Test
    public void aFirstPassWithNoWidthStillMeasuresALine() {
        BroadcastTextView view = new BroadcastTextView(RuntimeEnvironment.getApplication(), null);
        view.setText("Tonight at eight");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        assertTrue(view.getMeasuredHeight() > 0);
    }

    @Test
    public void aWrappedMessageDrawsItsLastCharacter() {
        int wrap = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        String message = "0123456789".repeat(10) + "01";
        // 102 characters plus one that differs: the bitmaps differ only if the wrapped text is
        // drawn down to its final character.
        assertFalse(drawn(message + "1", wrap).sameAs(drawn(message + "2", wrap)));
    }
}
