/*
 * Requests block posts matching a keyword through SearchApi and parses the returned posts into
 * Post objects, with this object acting as the response callback.
 */
package com.zaltatro.moe.search.list;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.search.api.SearchApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSearchList extends JsonListRequest<Post> {
    public PostSearchList(String reqTag, BaseLogic.LogicCallback callback) {
        super(reqTag, callback);
    }

    @Override
    protected ArrayList<Post> parseData(String jsonData, UIGeter uiGeter) throws JSONException {
        // jsonData has to be a JSON array string; anything else makes the JSONArray constructor
        // throw JSONException.
        return parseArray(new JSONArray(jsonData), Post.class);
    }

    @Override
    public String getDataField(JSONObject rootJo) {
        // Uses the inherited getHitsJson to pick the part of the response that holds the results.
        return getHitsJson(rootJo);
    }

    public void searchPosts(String keyWord, int page_index, int page_size) {
        SearchApi.getInstance().searchBlockPosts(keyWord, page_index, page_size, 325100, tag, this);
    }
}
