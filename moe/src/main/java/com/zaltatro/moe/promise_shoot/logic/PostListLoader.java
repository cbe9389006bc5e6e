/*
 * Loads pages of dating posts through ShootApi and parses each page's JSON array into Post
 * objects. getDataField is not overridden, so the base request decides which part of the response
 * reaches parseData.
 */
package com.zaltatro.moe.promise_shoot.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.promise_shoot.api.ShootApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PostListLoader extends JsonListRequest<Post> {

    public PostListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * obj[0] and obj[1] must be Integers. Fewer than two arguments throw
     * ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
     */
    public void loadPage(Object... obj) {
        ShootApi.getInstance().listDatingPosts(this, (int) obj[0], (int) obj[1], 325100, tag);
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), Post.class);
    }
}
