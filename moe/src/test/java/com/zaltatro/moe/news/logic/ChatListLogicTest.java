/*
 * Passes one canned chat-list reply straight to ChatListLogic.onSuccess, so no request is made and
 * only the parsing runs. The test then checks that the single element of data comes back as a
 * ListChatEntity with every field copied, including the nickname from the nested friend_info
 * object.
 */
package com.zaltatro.moe.news.logic;

import static org.junit.Assert.assertEquals;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.ListChatEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: each chat comes with its friend, last message, time and unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListLogicTest {
    /**
     * Holds each UIGeter the logic hands to its callback; the test reads only the first.
     */
    private final List<UIGeter> results = new ArrayList<>();

    @Test
    public void chatsComeWithTheirFriendAndUnreadCount() throws Exception {
        ChatListLogic logic = new ChatListLogic("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter uiGeter, int type) {
                results.add(uiGeter);
            }
        });
        // The second argument is an opaque code the logic receives with the reply; it is passed as
        // the logic's callers would pass it.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":[{\"friend_id\":42,\"content\":\"see you\","
                + "\"create_time\":1600000000,\"msg_cnt\":3,\"is_online\":1,\"friend_info\":{\"nickname\":\"Aki\"}}]}"), 325100);

        // getReturnObject holds the parsed list, and the chat under test is its first element
        // because data held one object.
        ListChatEntity chat = (ListChatEntity) ((List<?>) results.get(0).getReturnObject()).get(0);
        assertEquals(42, chat.getFriend_id());
        assertEquals("Aki", chat.getFriend_info().getNickname());
        assertEquals("see you", chat.getContent());
        // create_time is compared as a long, so the entity must keep the full seconds value
        // 1600000000.
        assertEquals(1600000000L, chat.getCreate_time());
        assertEquals(3, chat.getMsg_cnt());
        assertEquals(1, chat.getIs_online());
    }
}
