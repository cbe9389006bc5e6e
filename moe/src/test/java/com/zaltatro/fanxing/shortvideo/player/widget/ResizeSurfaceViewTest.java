package com.zaltatro.fanxing.shortvideo.player.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResizeSurfaceViewTest {

    private static int[] measure(int fitMode, int videoWidth, int videoHeight) {
        ResizeSurfaceView view = new ResizeSurfaceView(RuntimeEnvironment.getApplication());
        view.setVideoSize(fitMode, 1080, 1920, videoWidth, videoHeight);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void eachFitModeSizesTheVideoInItsContainer() {
        // A wide video fits the width, or fills the height when cropping.
        assertEquals(1080, measure(1, 1920, 1080)[0]);
        assertEquals(607, measure(1, 1920, 1080)[1]);
        assertEquals(3413, measure(2, 1920, 1080)[0]);
        assertEquals(1920, measure(2, 1920, 1080)[1]);
        // Mode 4 fills the screen when less than a fifth of it would stay empty...
        assertEquals(1280, measure(4, 720, 1080)[0]);
        assertEquals(1920, measure(4, 720, 1080)[1]);
        // ...and keeps the fitted size when more would.
        assertEquals(1080, measure(4, 1920, 1080)[0]);
        assertEquals(607, measure(4, 1920, 1080)[1]);
    }
}
