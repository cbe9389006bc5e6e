/*
 * Hosts AllMessageFragment in a bare FragmentActivity and taps its three head entries in turn.
 * Each tap must start the activity of the same index in the opened array, so the two arrays have
 * to stay aligned.
 */
package com.zaltatro.moe.news.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.zaltatro.moe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message tab, as the main screen adds it: its head's entries open the mentions, replies and likes pages. */
@RunWith(RobolectricTestRunner.class)
public class AllMessageFragmentTest {
    @Test
    public void theHeadOpensEachKindOfMessage() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllMessageFragment tab = AllMessageFragment.newInstance(2);
        // commitNow attaches the fragment synchronously, so getView is not null when the taps
        // begin; the idle then runs any work the fragment posted.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        int[] entries = {R.id.at_me, R.id.comment, R.id.support};
        Class<?>[] opened = {MyAtMsgActivity.class, PostReplyActivity.class, PraiseActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(tab.getView().findViewById(entries[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own tap started.
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
