/*
 * Loads pages of one message type like its sibling lists, and also stores the response's msg_count
 * in shared preferences whenever the list field is extracted. The stored count lives under
 * officialMsgCountKey for readers elsewhere.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.news.entity.NewsOfficialEntity;
import com.zaltatro.moe.news.message.MessageApi;
import com.zaltatro.moe.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统、官方榜
 */
public class NewsOfficialListLogic extends BaseNewsListLogic<NewsOfficialEntity> {
    public NewsOfficialListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadOfficialNews(String userId, String msg_type, int last_msg_id,int limit) {
        MessageApi.getInstance().getMessageList(userId, msg_type, last_msg_id,limit, 325100,tag,this);
    }

    @Override
    public String getDataField(JSONObject response) {
        if (response != null&& response.optJSONObject("data")!=null){
            // Written before the list is extracted. optInt stores 0 when msg_count is missing,
            // overwriting any earlier count.
            MoePrefs.putSharedInt(MyApplication.getContext(), AppConstants.officialMsgCountKey,response.optJSONObject("data").optInt("msg_count"));
        }
        // Delegates so the "[]" fallback and data_list lookup stay those of BaseNewsListLogic.
        return super.getDataField(response);
    }

    @Override
    protected ArrayList<NewsOfficialEntity> parseData(String data, UIGeter geter) throws JSONException {
        ArrayList<NewsOfficialEntity> mList = new ArrayList<>();
        try {
            // Malformed or empty data is caught and printed, leaving the empty list as the result.
            mList = parseArray(new JSONArray(data),NewsOfficialEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;

    }

}
