/*
 * Requests pages of one message type (msg_type), positioned by last_msg_id and limited by limit
 * under code 325100, and parses the base class's extracted array into NewsLikeEntity items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.news.entity.NewsLikeEntity;
import com.zaltatro.moe.news.message.MessageApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 赞我的
 */
public class NewsLikeListLogic extends BaseNewsListLogic<NewsLikeEntity> {
    public NewsLikeListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadLikes(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    protected ArrayList<NewsLikeEntity> parseData(String data, UIGeter geter) throws JSONException {
        ArrayList<NewsLikeEntity> mList = new ArrayList<>();

        try {
            // Parse errors, including the empty string the base returns when data_list is missing,
            // are caught, so the empty list is returned instead.
            mList = parseArray(new JSONArray(data),NewsLikeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
}
