/*
 * Searches posts by keyword. Results sit in the response's hits section, which getDataField reads
 * through the base class helper, and parseData turns them into Post objects.
 */
package com.zaltatro.moe.subject.loader;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.search.api.SearchApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSearchLoader extends JsonListRequest<Post> {
    public PostSearchLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        return super.getHitsJson(response);
    }

    public void searchPosts(String key, int pageIndex,int pageSize) {
        // SearchApi takes the page size before the page index, the reverse of this method's own
        // parameter order.
        SearchApi.getInstance().searchBlockPosts(key,pageSize,pageIndex,325100,tag,this);
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter uiGeter) throws JSONException {
        return parseArray(new JSONArray(data), Post.class);
    }
}
