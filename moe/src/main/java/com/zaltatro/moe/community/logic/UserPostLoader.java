/*
 * Requests one page of a given user's posts under code 325100 and parses the response as a JSON
 * array of posts.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;

import java.util.ArrayList;

import org.json.JSONArray;

public class UserPostLoader extends JsonListRequest<Post> {

    public UserPostLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void requestUserPosts(int page_index, int page_size,String user_id) {
        CircleApi.getInstance().listMyPosts(this, user_id, page_index, page_size, 325100, tag);
    }

    @Override
    protected ArrayList<Post> parseData(String responseStr, UIGeter uiGeter) {
        ArrayList<Post> arrayList;
        try {
            // Any parse failure, such as malformed JSON or a non-array payload, gives an empty
            // list. The other loaders' versions of `parseData` throw `JSONException` instead.
            arrayList = parseArray(new JSONArray(responseStr), Post.class);
        } catch (Exception e) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }
}
