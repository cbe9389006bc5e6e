/*
 * Checks when a BaseView reports its host invalid, using Robolectric. A part on a set-up activity
 * starts valid. It turns invalid after its own onDestroy or after that activity finishes, and a
 * part built with a null activity is invalid at once.
 */
package com.zaltatro.fanxing.core.common.base;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {

    @Test
    public void theHostTurnsInvalidWhenThePartIsDestroyedOrTheActivityFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseView part = new BaseView(activity);
        assertFalse(part.isHostInvalid());
        part.onDestroy();
        assertTrue(part.isHostInvalid());

        BaseView other = new BaseView(activity);
        activity.finish();
        assertTrue(other.isHostInvalid());
        assertTrue(new BaseView(null).isHostInvalid());
    }
}
