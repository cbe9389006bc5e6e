/*
 * Requests pages of one message type (msg_type), by last_msg_id and limit under code 325100, and
 * converts the extracted data_list array into NewsReplyEntity items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NewsReplyEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 有人回复我的
 */
public class NewsReplyListLogic extends BaseNewsListLogic<NewsReplyEntity> {
    public NewsReplyListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadReplies(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    protected ArrayList<NewsReplyEntity> parseData(String data, UIGeter geter) {
        ArrayList<NewsReplyEntity> mList = new ArrayList<>();
        try {
            // Any parsing exception is caught, so a bad or empty string yields the empty list;
            // this override declares no checked exception.
            mList = parseArray(new JSONArray(data),NewsReplyEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
