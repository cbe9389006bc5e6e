/*
 * Loads a page of appointment posts and sorts out the response before parsing. A successful
 * response whose data looks like a banner block is first turned into a FaceEntity and posted on
 * its own. The posts array under data is then handed on to parseData as Post objects. Failed
 * responses post result code 2 and give an empty array.
 */
package com.zaltatro.moe.subject.loader;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.subject.api.SubjectApi;
import com.zaltatro.moe.subject.entity.FaceEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListLoader extends JsonListRequest<Post> {

    public PostListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        // ResponseParser decides success from the response envelope. On failure no posts are
        // parsed and the caller gets code 2.
        if (uiGeter.isSuccess()) {
            String json = response.optString("data", "");
            // Treats data as a face/banner block only when its text is longer than 10 characters
            // and contains "banner". This is a text check, not a key lookup.
            if (json.length() > 10 && json.contains("banner")) {
                try {
                    FaceEntity faceBlockEntity = JsonUtils.getGson().fromJson(json, FaceEntity.class);
                    uiGeter.setReturnObject(faceBlockEntity);
                    // Posts the banner object with code 1 and then falls through to return the
                    // posts, so the caller can receive both code 1 and the list result.
                    postResult(uiGeter, 1);
                } catch (Exception e) {
                    // If the banner cannot be parsed, code 2 is posted and the posts are skipped
                    // entirely.
                    postResult(uiGeter, 2);
                    return "[]";
                }
            }
            JSONObject data = response.optJSONObject("data");
            return data == null ? "[]" : data.optString("posts");
        } else {
            postResult(uiGeter, 2);
            return "[]";
        }
    }

    public void loadPosts(int pageIndex, int pageSize) {
        SubjectApi.getInstance().getAppointmentPostList(pageIndex, pageSize, 325100, tag, this);
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter uiGeter) throws JSONException {
        // parseArray comes from JsonListRequest and maps each array element to a Post.
        return parseArray(new JSONArray(data), Post.class);
    }
}
