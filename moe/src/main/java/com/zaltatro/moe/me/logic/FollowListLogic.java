/*
 * Loads pages of a user's follow list through the shared JsonListRequest template and can send a
 * follow request for another user. Page loads use request code 325100 and go to the template's
 * onSuccess and onError, while parseData turns each page's data string into MoeUserEntity items.
 * The follow request uses code 1, and its reply also goes only to the template callbacks.
 */
package com.zaltatro.moe.me.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.me.api2.FollowListApi;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListLogic extends JsonListRequest {


    public FollowListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * @param type 粉丝/关注
     */
    public void loadFollowPage(String userid, int page_index, int page_size, String type) {
        // The type string is passed through unchanged; 325100 is the same request code the other
        // list loaders in this package use.
        FollowListApi.getInstance().getFollowList(userid, page_index, page_size, type,325100, tag, this);
    }

    public void toggleFollow(String focusedUserId) {
        // For a String argument String.valueOf returns the same text, except that null becomes the
        // text "null".
        ServerApi.getInstance().focusUser(String.valueOf(focusedUserId),MoeUserDao.getUserID(),1, tag,this);
    }

    @Override
    protected ArrayList parseData(String data, UIGeter geter) throws JSONException {
        // The data must be the text of a JSON array; anything else throws JSONException back to
        // the template.
        ArrayList<MoeUserEntity> moeUserEntityList = parseArray(new JSONArray(data), MoeUserEntity.class);
        // An empty parse result is swapped for a new empty list, so the caller still gets an empty
        // list.
        if (moeUserEntityList.size() <= 0) {
            return new ArrayList();
        }
        return moeUserEntityList;
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        super.onSuccess(response, reqCode);
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        super.onError(error, reqCode);
    }

}
