/*
 * Robolectric tests of the shared SkinManager instance. One checks that a skin attribute resolves
 * to a colour. The other counts onUpdateSkin calls on a view inside a skin-loading activity to
 * show which skin changes reach it. Both use the single instance from getInstance, so skin state
 * left by one test can be seen by the other.
 */
package com.zaltatro.common.skin;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.skin.base.BaseSkinLoaderAppCompatActivity;
import com.zaltatro.common.skin.view.SkinnableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    /**
     * A TextView that records how many times it was asked to repaint for a skin change; updates
     * starts at 0.
     */
    static class CountingView extends TextView implements SkinnableView {
        int updates;

        CountingView(Activity context) {
            super(context);
        }

        @Override
        public void onUpdateSkin() {
            updates++;
        }
    }

    @Test
    public void skinAttributesResolveThroughTheSkinTheme() {
        assertEquals(Color.parseColor("#FFFF6F9C"), SkinManager.getInstance().getColor(R.attr.skinColorPrimary));
    }

    @Test
    public void skinChangeRepaintsSkinnableViewsOfLiveActivitiesOnly() {
        ActivityController<BaseSkinLoaderAppCompatActivity> controller =
                Robolectric.buildActivity(BaseSkinLoaderAppCompatActivity.class).setup();
        FrameLayout content = new FrameLayout(controller.get());
        CountingView view = new CountingView(controller.get());
        content.addView(view);
        controller.get().setContentView(content);

        // Restoring the default skin is expected to call onUpdateSkin exactly once on the view in
        // the live activity.
        SkinManager.getInstance().restoreDefaultSkin();
        assertEquals(1, view.updates);
        // A failed load returns false and must not notify views, so the count stays at 1.
        assertFalse(SkinManager.getInstance().loadSkin("/no/such/skin.apk"));
        assertEquals(1, view.updates);

        // After destroy the activity is no longer live, so the next restore leaves the count at 1.
        controller.destroy();
        SkinManager.getInstance().restoreDefaultSkin();
        assertEquals(1, view.updates);
    }
}
