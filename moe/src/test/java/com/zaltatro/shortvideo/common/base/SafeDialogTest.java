/*
 * Shows SafeDialogs over a screen built on AbsFragmentActivity. Two dialogs shown over a live
 * screen must close when it is destroyed, and one shown over a finishing screen must not appear at
 * all.
 */
package com.zaltatro.shortvideo.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Dialogs over a screen close with it, and none opens over a screen that is finishing. */
@RunWith(RobolectricTestRunner.class)
public class SafeDialogTest {

    /**
     * An empty subclass, so the test runs on the base class's lifecycle alone.
     */
    public static class Screen extends AbsFragmentActivity {
    }

    @Test
    public void dialogsCloseWithTheirScreenAndNoneOpensOverAFinishingOne() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        SafeDialog first = new SafeDialog(controller.get());
        SafeDialog second = new SafeDialog(controller.get());
        first.show();
        second.show();
        assertTrue(first.isShowing() && second.isShowing());

        // The full teardown runs; both dialogs must be closed once destroy returns.
        controller.pause().stop().destroy();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());

        Screen finishing = Robolectric.buildActivity(Screen.class).setup().get();
        // The screen is finishing before the dialog is shown, so show must leave it hidden.
        finishing.finish();
        SafeDialog late = new SafeDialog(finishing);
        late.show();
        assertFalse(late.isShowing());
    }
}
