/*
 * Applies a colour skin attribute to a horizontal SkinProgressBar with ProgressBarApplier, then
 * draws the bar into a bitmap with native graphics. It samples pixels in the progress,
 * secondary-progress and remaining track regions. The bar's own background and secondary colours
 * are set before the apply, so the samples show which colour the skin replaces and which ones
 * stay.
 */
package com.zaltatro.common.skin.apply;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.widget.SkinProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressBarApplierTest {

    @Test
    public void aSkinProgressBarTakesTheSkinColourOverItsOwnColours() {
        Context context = RuntimeEnvironment.getApplication();
        SkinProgressBar bar = new SkinProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setBackgroundColor(Color.BLUE);
        bar.setSecondaryProgressColor(Color.RED);
        // The attribute targets progressDrawable with the platform black colour resource, and the
        // manager is passed in so the applier can resolve it.
        new ProgressBarApplier().apply(bar, new SkinAttr("progressDrawable", android.R.color.black, "black", "color"),
                SkinManager.getInstance());
        bar.setProgress(30);
        bar.setSecondaryProgress(60);
        // With the default max of 100 and a 100 px width, progress 30 and secondary 60 cover
        // roughly the first 30 and 60 px. So x=15 falls in the progress, x=45 in the secondary
        // band and x=80 in the remaining track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 10);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The skin colour wins only for the primary progress; the secondary band and the
        // background keep the colours set above.
        assertEquals(Color.BLACK, bitmap.getPixel(15, 5));
        assertEquals(Color.RED, bitmap.getPixel(45, 5));
        assertEquals(Color.BLUE, bitmap.getPixel(80, 5));
    }
}
