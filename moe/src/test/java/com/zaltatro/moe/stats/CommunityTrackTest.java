/*
 * Hosts the message tab's fragment in a bare activity and taps two of its head entries. It then
 * polls the stats server until both events arrive, checking their type ids and their order.
 */
package com.zaltatro.moe.stats;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.news.ui.AllMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The stats events of the message tab's head: each entry tapped reaches the stats server as its event. */
public class CommunityTrackTest extends ApiServerTest {

    @Test
    public void theTappedEntriesReachTheStatsServer() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllMessageFragment tab = AllMessageFragment.newInstance(2);
        // commitNow attaches the view at once, and the idle runs what it posted, so the entries
        // exist before the taps.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Only events after this count, so any sent earlier in the run are ignored.
        int before = server.media.events().size();

        tap(tab.getView().findViewById(R.id.at_me));
        tap(tab.getView().findViewById(R.id.support));
        List<String> events = new ArrayList<>();
        // Rebuilds the list each round from the new events, up to STEPS rounds of 50 ms, until two
        // are in.
        for (int i = 0; i < STEPS && events.size() < 2; i++) {
            Thread.sleep(50);
            events.clear();
            for (JsonObject event : server.media.events().subList(before, server.media.events().size())) {
                events.add(event.get("type_id").getAsString() + " " + event.get("action").getAsString());
            }
        }
        assertEquals("[1301 click, 1303 click]", events.toString());
    }
}
