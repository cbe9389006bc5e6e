/*
 * Pages through one message-list type, chosen by msg_type, with last_msg_id and limit under
 * request code 325100. The array that the base class extracts is turned into NewsAtEntity items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NewsAtEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 有人@我
 */
public class NewsAtListLogic extends BaseNewsListLogic<NewsAtEntity> {
    public NewsAtListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadNews(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    protected ArrayList<NewsAtEntity> parseData(String data, UIGeter geter) throws JSONException {
        ArrayList<NewsAtEntity> mList = new ArrayList<>();
        try {
            // Any failure, including an empty or non-array string, is caught and printed. The
            // empty list stays in place and the declared JSONException never leaves.
            mList = parseArray(new JSONArray(data),NewsAtEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
