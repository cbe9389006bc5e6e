/*
 * Checks where the splash screen goes next: to the guide on the first run, to the account screen
 * on later runs, and to the main screen when the shared login flag is already set. next() builds a
 * new splash each time, so a second call in the same test sees whatever state the first run left.
 */
package com.evlevia.moyu.view.activity.start;

import android.content.Intent;
import android.os.Looper;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.account.AccountActivity;
import com.evlevia.moyu.view.activity.guide.GuideActivity;
import com.evlevia.moyu.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The screen the splash goes on to, once its two seconds are over. */
    private String next() throws InterruptedException {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Polls up to 100 times, 50 ms apart (about five seconds of real time), idling the main
        // looper so delayed posts run, and stops at the first started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash went nowhere", next);
        return next.getComponent().getClassName();
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void theFirstRunShowsTheGuideAndLaterRunsTheAccountScreen() throws InterruptedException {
        assertEquals(GuideActivity.class.getName(), next());
        // The second call runs after the first in the same test, so the first run has already
        // happened.
        assertEquals(AccountActivity.class.getName(), next());
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() throws InterruptedException {
        AccountCenter.newInstance().isLogin.set(true);
        assertEquals(MainActivity.class.getName(), next());
    }
}
