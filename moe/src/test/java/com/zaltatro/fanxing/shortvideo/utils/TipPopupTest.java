/*
 * Shows a tip popup over a button in a Robolectric activity and follows it through the main
 * looper's clock; also checks that a null view shows no popup.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideo.ShortVideoRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

    @Test
    public void aTipShowsOverItsViewAndHidesWhenItsTimeIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        TipPopup tip = new TipPopup();

        // under the two-second floor, the tip still stays two seconds
        tip.showTip(anchor, "same style", 500);
        // The shadow application remembers the last popup shown, and that is how the test gets
        // hold of the tip's window.
        PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(shown);
        assertEquals("same style", ((TextView) shown.getContentView().findViewById(ShortVideoRes.Id2.text_tv)).getText().toString());

        // At 1500 ms the tip is still under its two seconds, so it shows; 1000 ms more makes 2500
        // ms, and it is gone.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(true, shown.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(shown.isShowing());
    }

    @Test
    public void noViewShowsNoTip() {
        new TipPopup().showTip(null, "x", 3000);
        // Robolectric starts each test with a fresh application, so null here means showTip
        // created no window at all.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
