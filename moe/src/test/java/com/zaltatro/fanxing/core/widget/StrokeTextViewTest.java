/*
 * Checks that StrokeTextView redraws fully when its text changes on an already laid-out view, by
 * comparing its pixels with a view built fresh for the new text.
 */
package com.zaltatro.fanxing.core.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTextViewTest {

    private static StrokeTextView shown(CharSequence text) {
        StrokeTextView view = new StrokeTextView(RuntimeEnvironment.getApplication(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(text);
        layOut(view);
        return view;
    }

    /**
     * Width fixed at 200 px and height at most 100 px for both views, so their bitmaps have equal
     * sizes and sameAs can compare them.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void plainSetTextOnAFixedWidthViewAlsoChangesTheOutline() {
        StrokeTextView view = shown("AAAA");
        // Plain setText with a same-length string on a fixed width; after relayout the drawing
        // must match a view that never showed "AAAA".
        view.setText("WWWW");
        layOut(view);
        assertTrue(drawn(view).sameAs(drawn(shown("WWWW"))));
    }
}
