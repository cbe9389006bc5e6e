/*
 * Registers two activities in AppFacade's static stack and follows getTopActivity as they start,
 * stop and leave. The last one registered starts on top. A started activity takes the top, and
 * after its stop it stays on top. Unregistering leaves the other on top and the count at 1. The
 * test unregisters both at the end, so the static stack is empty for other tests.
 */
package com.zaltatro.shortvideo.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The activity stack the short-video screens read through AppFacade. */
@RunWith(RobolectricTestRunner.class)
public class AppFacadeTest {

    @Test
    public void topActivityFollowsTheOneInFrontAndTheStackDropsDestroyedOnes() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        AppFacade.registerActivity(first.get());
        AppFacade.registerActivity(second.get());
        assertSame("the last one started is on top", second.get(), AppFacade.getTopActivity());

        // Starting first brings it ahead of second, which was registered later.
        AppFacade.onActivityStarted(first.get());
        assertSame(first.get(), AppFacade.getTopActivity());
        AppFacade.onActivityStopped(first.get());
        assertSame("stopped: the last one in the stack", first.get(), AppFacade.getTopActivity());

        AppFacade.unregisterActivity(first.get());
        // One activity remains after first leaves the stack.
        assertEquals(1, AppFacade.getActivityCount());
        assertSame(second.get(), AppFacade.getTopActivity());
        // Clears the static stack so no activity outlives this test.
        AppFacade.unregisterActivity(second.get());
    }
}
