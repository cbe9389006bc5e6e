/*
 * Checks that RedDotCounter counts the circles of HomeNewsManager's current user whose block has
 * is_reddot set. It also checks that the "me" tab broadcast goes out only when that count changes.
 */
package com.zaltatro.moe.utils;

import android.content.Intent;

import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.me.ui.HomeNewsManager;
import com.zaltatro.moe.user.MoeUserV2Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedDotCounterTest {

    /**
     * Robolectric keeps every broadcast the application has sent, so this is a running total over
     * the test, not the number sent since the last check.
     */
    private int tabNewsBroadcasts() {
        int count = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("update_myhome_tab_news".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** The "me" tab's red dot: a circle with unseen news counts, and the tab hears each change once. */
    @Test
    public void aCircleWithNewsLightsTheDotAndOnlyAChangeIsBroadcast() {
        assertEquals(0, RedDotCounter.getRedDotCount());

        MoeUserV2Entity user = JsonUtils.getGson().fromJson(
                "{\"block\":[{\"id\":1,\"is_reddot\":0},{\"id\":2,\"is_reddot\":1}]}", MoeUserV2Entity.class);
        HomeNewsManager.INSTANCE.setCurrentUser(user);
        assertEquals(1, RedDotCounter.getRedDotCount());
        assertEquals(1, tabNewsBroadcasts());

        // Setting the same user again leaves the count at 1, so no broadcast is added.
        HomeNewsManager.INSTANCE.setCurrentUser(user);
        assertEquals(1, tabNewsBroadcasts());

        // Index 1 is the block with id 2; clearing its flag drops the count to 0, and that change
        // adds the second broadcast.
        user.getBlock().get(1).setIs_reddot(0);
        HomeNewsManager.INSTANCE.updateCircleNews();
        assertEquals(0, RedDotCounter.getRedDotCount());
        assertEquals(2, tabNewsBroadcasts());
    }
}
