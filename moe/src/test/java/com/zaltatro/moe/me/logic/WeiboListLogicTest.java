/*
 * Feeds WeiboListLogic.onSuccess hand-built replies for request type 325100 and records each
 * callback's UIGeter and type in parallel lists. The first test picks a start and end date and
 * loads page 1, then checks that the reply's min_data_time and max_data_time narrow that range.
 * The start is raised to the server's earliest date, and the end is kept because it already lies
 * inside. The second test checks that a reply with a non-zero status_code reports type 1002 with
 * the server's message.
 */
package com.zaltatro.moe.me.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.me.entity.WeiboEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The moved-posts list: page 1 keeps a range the user picked inside the server's dates, and a
 * reply that the move is still running is reported as an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboListLogicTest {
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final WeiboListLogic logic = new WeiboListLogic("tag", new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(uiGeter);
            types.add(type);
        }
    });

    @Test
    public void aPickedRangeIsClampedToTheServersDates() throws Exception {
        // The dates are given as seconds * 1000, so the picked range is 100000 to 250000 s.
        logic.setStartTime(new Date(100_000L * 1000));
        logic.setEndTime(new Date(250_000L * 1000));
        logic.loadPage(1, 20);

        // The server's range is 200000 to 300000 s, so clamping gives a start of max(100000,
        // 200000) = 200000 and an end of min(250000, 300000) = 250000.
        logic.onSuccess(new JSONObject("{\"status_code\":0,\"data\":{\"info\":{\"data_cnt\":1,"
                + "\"min_data_time\":200000,\"max_data_time\":300000},"
                + "\"list\":[{\"id\":\"w1\",\"status\":1,\"cont\":\"hi\",\"data_time\":210000}]}}"), 325100);

        assertEquals(200_000L * 1000, logic.getStartTime().getTime());
        assertEquals(250_000L * 1000, logic.getEndTime().getTime());
        // One reply yields several callbacks, so the list result is found by the index of its type
        // rather than at position 0.
        int list = types.indexOf(32500);
        WeiboEntity post = ((ArrayList<WeiboEntity>) results.get(list).getReturnObject()).get(0);
        assertEquals("hi", post.getContent());
        // A status of 1 in the reply is expected to read as published.
        assertTrue(post.isPublished());
        assertTrue(types.contains(1001));
    }

    @Test
    public void aMoveStillRunningIsReportedAsEmpty() throws Exception {
        logic.onSuccess(new JSONObject("{\"status_code\":100047,\"message\":\"moving\"}"), 325100);

        assertEquals(1002, (int) types.get(0));
        assertEquals("moving", results.get(0).getMessage());
        logic.release();
    }
}
