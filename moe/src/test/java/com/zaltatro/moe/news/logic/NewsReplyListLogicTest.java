/*
 * Feeds NewsReplyListLogic canned message-server replies through onSuccess and records both the
 * object and the type each callback carries. A well-formed data_list item must become a
 * NewsReplyEntity whose nested content object keeps its reply id, images, target id and click
 * type. A data_list that is an object rather than an array must end in the list's no-data type.
 */
package com.zaltatro.moe.news.logic;

import static org.junit.Assert.assertEquals;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NewsReplyEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The "replies to me" list: the message server's data_list becomes reply notices with their sender and content.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReplyListLogicTest {
    /**
     * Kept in step with types: index i of each list comes from the same callback.
     */
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    /**
     * The logic is a field, so JUnit's fresh instance per test method gives each test its own
     * logic and empty lists.
     */
    private final NewsReplyListLogic logic = new NewsReplyListLogic("tag", new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(uiGeter);
            types.add(type);
        }
    });

    @Test
    public void repliesBecomeNoticesWithSenderAndContent() throws Exception {
        // sender_id and obj_id are sent as strings and reply_image as a two-item array, matching
        // the field types the asserts below expect.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"data_list\":[{\"sender_id\":\"7\",\"sender_nickname\":\"Mika\","
                + "\"create_time\":1600000000,\"reply_type\":5,\"content\":{\"content\":\"hi\",\"reply_id\":12,"
                + "\"reply_image\":[\"a.jpg\",\"b.jpg\"],\"obj_type\":0,\"obj_id\":\"99\",\"click_type\":5}}]}}"), 325100);

        List<?> notices = (List<?>) results.get(0).getReturnObject();
        NewsReplyEntity reply = (NewsReplyEntity) notices.get(0);
        assertEquals("Mika", reply.getSender_nickname());
        assertEquals(1600000000, reply.getCreate_time());
        assertEquals(5, reply.getReply_type());
        assertEquals("hi", reply.getContent().getContent());
        assertEquals(12, reply.getContent().getReply_id());
        // The length is 2 because the reply carried two image names.
        assertEquals(2, reply.getContent().getReply_image().length);
        assertEquals("99", reply.getContent().getObj_id());
        assertEquals(5, reply.getContent().getClick_type());
    }

    @Test
    public void aMalformedListEndsAsNoData() throws Exception {
        // data_list is an object here, so it cannot be read as a list; the logic must still call
        // back rather than throw.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"data_list\":{\"not\":\"a list\"}}}"), 325100);
        // the list's "no data" result
        assertEquals(32503, (int) types.get(0));
    }
}
