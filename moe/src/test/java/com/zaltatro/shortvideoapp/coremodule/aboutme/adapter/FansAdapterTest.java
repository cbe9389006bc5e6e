/*
 * Covers FansAdapter's row layout: a header row at position 0 built from the fans count, the users
 * after it, and an optional footer after the users. The tests check that the header's fields
 * follow the count and that removing position 0 leaves the list unchanged. They also check that
 * footer changes are reported at the position after the users, and that removing the last user
 * also drops the header and footer from a laid-out list.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity.SVMineFansFollowEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FansAdapterTest {

    /**
     * Builds a list entry that carries only a nickname, which is enough for checks by name.
     */
    private static SVMineFansFollowEntity user(String name) {
        SVMineFansFollowEntity entity = new SVMineFansFollowEntity();
        entity.nick_name = name;
        return entity;
    }

    /** Row 0 is the header built from the fans count; the users follow it, and removing a row skips the header. */
    @Test
    public void theHeaderRowCarriesTheCountAndRemovalsSkipIt() {
        FansAdapter adapter = new FansAdapter();
        adapter.setFansMode(true);
        adapter.setFansCount(3);
        adapter.replaceData(Arrays.asList(user("a"), user("b"), user("c")));

        // Three users plus the header make 4 rows. The header item's time holds the count 3, and
        // its isFollow reads 1 in fans mode.
        assertEquals(4, adapter.getItemCount());
        assertEquals(3, adapter.getItem(0).time);
        assertEquals(1, adapter.getItem(0).isFollow);
        assertEquals("b", adapter.getItem(2).nick_name);

        // Removing position 2 drops user b, so c moves from row 3 to row 2. The count is lowered
        // by a separate call, after which the header shows 2.
        adapter.removeAt(2);
        adapter.decrementFansCount();
        assertEquals(3, adapter.getItemCount());
        assertEquals("c", adapter.getItem(2).nick_name);
        assertEquals(2, adapter.getItem(0).time);

        // Position 0 is the header, so removing it changes nothing and 3 rows remain.
        adapter.removeAt(0);
        assertEquals(3, adapter.getItemCount());
    }

    /** The footer row sits after the header and the users, so turning it on or off reports that row. */
    @Test
    public void theFooterIsReportedAfterTheHeaderAndUsers() {
        FansAdapter adapter = new FansAdapter();
        adapter.replaceData(Arrays.asList(user("a"), user("b")));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { events.add("+" + start); }

            @Override
            public void onItemRangeRemoved(int start, int count) { events.add("-" + start); }
        });
        adapter.setHasFooter(true);
        adapter.setHasFooter(false);
        // With two users after the header, the footer sits at 1 + 2 = 3, so both the insert and
        // the removal are reported at 3.
        assertEquals("[+3, -3]", events.toString());
    }

    /** Unfollowing the last user on the list empties it: the header and footer rows go with the user. */
    @Test
    public void removingTheLastUserEmptiesTheShownList() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
        FansAdapter adapter = new FansAdapter();
        adapter.replaceData(Arrays.asList(user("a")));
        adapter.setHasFooter(true);
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        // Header, one user and footer give 3 children.
        assertEquals(3, list.getChildCount());

        // Position 1 is the only user. Measure and layout are forced by hand so the list relays
        // out within the test, after which no rows are shown at all.
        adapter.removeAt(1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
    }
}
