/*
 * Draws the progress mask into a bitmap with native graphics and reads back pixels to check where
 * the effect bar lands.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressMaskViewTest {

    @Test
    public void theFirstDrawShowsTheEffectBarsJustSet() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressMaskView view = new ProgressMaskView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // Measure and layout give the view its 100x10 size before any values exist, so the bar
        // must come from the values set afterwards.
        view.layout(0, 0, 100, 10);
        view.setMaxValue(1000);
        view.setParam(Collections.singletonList(new EffectParam(1, 0, 500)));
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // With a maximum of 1000 and an effect reaching 500, the bar covers the first 50 of the
        // 100 pixels: x=25 has the effect's colour and x=75 stays transparent.
        assertEquals(context.getColor(AppResources.ColorRes2.fx_sv_effect_1), bitmap.getPixel(25, 5));
        assertEquals(0, bitmap.getPixel(75, 5));
    }
}
