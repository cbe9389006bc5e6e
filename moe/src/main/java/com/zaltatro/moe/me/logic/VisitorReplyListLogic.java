/*
 * Loads pages of reply entries through JsonListRequest typed to MoeVisitorReplyEntity. The request
 * uses code 325100 and the template's inherited callbacks, and parseData turns each page's JSON
 * array text into entities.
 */
package com.zaltatro.moe.me.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.me.api2.UserApi;
import com.zaltatro.moe.me.entity.MoeVisitorReplyEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VisitorReplyListLogic extends JsonListRequest<MoeVisitorReplyEntity> {

    public VisitorReplyListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadVisitorReply(String param, int page_index, int page_size) {
        // param is passed straight to getRepliedPosts with the paging values and the list request
        // code.
        UserApi.getInstance().getRepliedPosts(param, page_index, page_size, 325100, tag, this);
    }

    @Override
    protected ArrayList<MoeVisitorReplyEntity> parseData(String data, UIGeter geter) throws JSONException {
        // Throws JSONException if the data is not a JSON array; an empty result is returned as it
        // is, without the empty-list swap the user lists use.
        return parseArray(new JSONArray(data), MoeVisitorReplyEntity.class);
    }
}
