/*
 * Checks that a laid-out RatioGLSurfaceView follows an exact height spec once setFixSize(false) is
 * called.
 */
package com.zaltatro.shortvideoapp.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioGLSurfaceViewTest {

    @Test
    public void turningTheFixedSizeOffOnALaidOutViewGivesBackItsOwnHeight() {
        RatioGLSurfaceView view = new RatioGLSurfaceView(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        // While the fixed size is on, a spec of exactly 300 by 100 measures as 300 high, so the
        // layout and getHeight both give 300.
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertEquals(300, view.getHeight());
        view.setFixSize(false);
        view.measure(width, height);
        // After setFixSize(false), the same exact specs give 100, which is the spec's own height.
        assertEquals(100, view.getMeasuredHeight());
    }
}
