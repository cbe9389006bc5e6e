/*
 * Drives PlanReplyListLoader's onSuccess directly with a JSON response and no network. The
 * callback collects each UIGeter, and the test reads the first one's return object as the reply
 * list.
 */
package com.zaltatro.moe.plan.logic;

import static org.junit.Assert.assertEquals;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.common.entity.CommReplyEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan's replies: data.list becomes the replies, each stamped with the plan's post id.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanReplyListLoaderTest {
    /**
     * Filled by the loader's callback, and only the first entry is read.
     */
    private final List<UIGeter> results = new ArrayList<>();

    @Test
    public void repliesAreStampedWithThePostId() throws Exception {
        PlanReplyListLoader loader = new PlanReplyListLoader("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter uiGeter, int type) {
                results.add(uiGeter);
            }
        });
        // Must be set before onSuccess, because the parsed replies are stamped with this post id.
        loader.setPostId(77);
        loader.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"list\":[{\"reply_id\":5,\"content\":\"nice\"},{\"reply_id\":6}]}}"), 325100);

        List<?> replies = (List<?>) results.get(0).getReturnObject();
        assertEquals(2, replies.size());
        CommReplyEntity first = (CommReplyEntity) replies.get(0);
        assertEquals(5, first.getReply_id());
        assertEquals("nice", first.getContent());
        assertEquals(77, first.getPost_id());
        // The second reply carries no post id of its own in the JSON, yet it is stamped too.
        assertEquals(77, ((CommReplyEntity) replies.get(1)).getPost_id());
    }
}
