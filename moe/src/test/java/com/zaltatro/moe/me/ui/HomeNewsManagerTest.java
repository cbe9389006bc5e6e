/*
 * Exercises the HomeNewsManager singleton by counting the application's broadcast intents, as
 * Robolectric's shadow records them, before and after setting the news flag twice. INSTANCE
 * outlives each test, so the @After method clears the flag and sets an empty user parsed from
 * "{}".
 */
package com.zaltatro.moe.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.zaltatro.moe.user.MoeUserV2Entity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The "me" tab's red dot from the day's tasks: the tab is told, with the news type, only when the
 * state changes (a circle's news is RedDotCounterTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsManagerTest {

    /**
     * The recorded list grows across calls, so a test compares against a size it took first.
     */
    private List<Intent> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getBroadcastIntents();
    }

    @After
    public void reset() {
        HomeNewsManager.INSTANCE.setHasNews(false);
        HomeNewsManager.INSTANCE.setCurrentUser(new Gson().fromJson("{}", MoeUserV2Entity.class));
    }

    @Test
    public void taskNewsIsSentWithItsTypeOnlyOnChange() {
        // The singleton may already have broadcast in earlier tests, so only the intents after
        // this count are examined.
        int before = broadcasts().size();

        HomeNewsManager.INSTANCE.setHasNews(true);
        // The repeated identical set must not broadcast, so the count rises by exactly one.
        HomeNewsManager.INSTANCE.setHasNews(true);

        assertTrue(HomeNewsManager.INSTANCE.hasNews());
        assertEquals(before + 1, broadcasts().size());
        // The one new intent carries KEY_NEWS_TYPE 100, and the default of 0 would show that the
        // extra is missing.
        assertEquals(100, broadcasts().get(before).getIntExtra("KEY_NEWS_TYPE", 0));
        HomeNewsManager.INSTANCE.setHasNews(false);
        // With no other news set, clearing the task flag also leaves hasAnyNews false.
        assertFalse(HomeNewsManager.INSTANCE.hasAnyNews());
    }
}
