package com.zaltatro.moe.user;

import com.zaltatro.moe.base.utils.json2.JsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoeUserV2EntityTest {

    /** The profile page's reply, as UserCertPresenter parses it. */
    @Test
    public void profileReplyFillsTheUserHisCirclesAndPlansAndOnlyKnownPlansOpen() {
        MoeUserV2Entity user = JsonUtils.getGson().fromJson("{\"id\":\"7\",\"nickname\":\"ann\",\"fans\":3,"
                + "\"is_mobile_bind\":1,\"block_cnt\":\"1\",\"block\":[{\"id\":5,\"name\":\"cos\",\"is_reddot\":1}],"
                + "\"send\":[{\"train_id\":\"9\",\"status\":0},{\"train_id\":\"10\",\"status\":3}],"
                + "\"vote\":[{\"train_id\":\"11\",\"status\":0,\"user\":{\"nickname\":\"bo\"}},{\"train_id\":\"12\",\"status\":2}]}",
                MoeUserV2Entity.class);
        assertEquals("7", user.getUserId());
        assertEquals(3, user.getFans());
        assertEquals(1, user.getIs_mobile_bind());
        assertEquals(5, user.getBlock().get(0).getId());
        assertEquals(1, user.getBlock().get(0).getIs_reddot());

        assertTrue(user.getSend().get(0).isCanOnClickByMySend());
        assertFalse(user.getSend().get(1).isCanOnClickByMySend());
        assertEquals("bo", user.getVote().get(0).getUser().getNickname());
        assertFalse(user.getVote().get(0).isCanClickByMyJoin());
        assertTrue(user.getVote().get(1).isCanClickByMyJoin());

        assertTrue(JsonUtils.getGson().fromJson("{}", MoeUserV2Entity.class).getBlock().isEmpty());
    }
}
