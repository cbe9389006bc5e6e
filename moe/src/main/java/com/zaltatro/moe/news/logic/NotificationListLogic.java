/*
 * Fetches pages of the message type given by msg_type, positioned by last_msg_id and limit under
 * request code 325100, and parses the array that the base class pulls out into NotificationEntity
 * items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NotificationEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知列表
 */
public class NotificationListLogic extends BaseNewsListLogic<NotificationEntity> {
    public NotificationListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadNotifications(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    protected ArrayList<NotificationEntity> parseData(String data, UIGeter geter) throws JSONException {
        ArrayList<NotificationEntity> mList = new ArrayList<>();
        try {
            // The broad catch covers JSONException as well, so a malformed or empty string returns
            // the initial empty list.
            mList = parseArray(new JSONArray(data),NotificationEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
