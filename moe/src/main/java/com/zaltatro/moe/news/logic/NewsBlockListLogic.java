/*
 * Fetches pages of one message type (msg_type), paged by last_msg_id and limit under code 325100,
 * and turns the extracted data_list array into NewsBlockEntity items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NewsBlockEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 小黑子列表
 */
public class NewsBlockListLogic extends BaseNewsListLogic<NewsBlockEntity> {
    public NewsBlockListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadNews(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    protected ArrayList<NewsBlockEntity> parseData(String data, UIGeter geter) {
        ArrayList<NewsBlockEntity> mList = new ArrayList<>();
        try {
            // A malformed or empty string is caught here, so the method returns the empty list;
            // unlike its siblings it declares no checked exception.
            mList = parseArray(new JSONArray(data),NewsBlockEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
