package com.zaltatro.moe.user;

import com.zaltatro.moe.base.utils.json2.JsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoeUserV2EntityTest {

    /** The profile page's plans, as UserCertPresenter parses them: only plans in an open state open; no circles is an empty list. */
    @Test
    public void onlyPlansInAnOpenStateOpenAndNoCirclesIsAnEmptyList() {
        MoeUserV2Entity user = JsonUtils.getGson().fromJson("{\"send\":[{\"train_id\":\"9\",\"status\":0},{\"train_id\":\"10\",\"status\":3}],"
                + "\"vote\":[{\"train_id\":\"11\",\"status\":0},{\"train_id\":\"12\",\"status\":2}]}",
                MoeUserV2Entity.class);

        assertTrue(user.getSend().get(0).isCanOnClickByMySend());
        assertFalse(user.getSend().get(1).isCanOnClickByMySend());
        assertFalse(user.getVote().get(0).isCanClickByMyJoin());
        assertTrue(user.getVote().get(1).isCanClickByMyJoin());

        assertTrue(JsonUtils.getGson().fromJson("{}", MoeUserV2Entity.class).getBlock().isEmpty());
    }

    /** A text field sent as an empty array reads as "", a quoted number past int's range as itself, and the fields after both still read. */
    @Test
    public void anEmptyArrayForTextAndAQuotedLongDoNotStopTheParse() {
        MoeUserV2Entity user = JsonUtils.getGson().fromJson("{\"signature\":[],\"birth\":\"946684800000\",\"nickname\":\"Mei\"}",
                MoeUserV2Entity.class);

        assertEquals("", user.getSignature());
        assertEquals(946684800000L, user.getBirth());
        assertEquals("Mei", user.getNickname());
    }
}
