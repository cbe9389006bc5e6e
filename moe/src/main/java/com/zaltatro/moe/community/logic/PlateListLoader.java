/*
 * Loads the blocks a user follows and the posts from them, keeping the last shown block order in a
 * per-user file cache. loadPlates, with code 1, merges the server list with the cached order,
 * sends it, requests posts and then saves the new order. When the user follows no blocks, it falls
 * back to loadPlatesRemote, with code 2. Post pages use code 325100 and reach parseData through
 * the superclass. Server failures for codes 1 and 2 send message 32504, and their request errors
 * go to handleVolleyError.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的版面列表业务处理类
 */
public class PlateListLoader extends JsonListRequest<Post> {
    /**
     * The file is named "plate" plus the user id, so each user has a separate saved order; the
     * user id is read at construction and again only in refreshPlateCache.
     */
    private ObjectFileStore<ArrayList<Plate>> plateCache;

    public PlateListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
        plateCache = new ObjectFileStore<ArrayList<Plate>>(MyApplication.getContext(), "plate" + MoeUserDao.getUserID());
    }

    /**
     * 加载版面列表
     */
    public void loadPlates() {
        CircleApi.getInstance().listAttendBlocks(this, 1, tag);
    }

    public void loadPlatesRemote() {
        CircleApi.getInstance().listRecBlocks(this, 2, tag);
    }


    /**
     * 加载版面帖子列表
     */
    public void loadPosts(Object... args) {
        // args[0] is cast to Integer without checks, so a missing argument or one of another type
        // throws.
        CircleApi.getInstance().listAttendPosts(this, (Integer) args[0], 325100, tag);
    }

    public void refreshPlateCache() {
        // Reads the user id again, so the cache points at the file for whoever is current when
        // this is called.
        plateCache = new ObjectFileStore<ArrayList<Plate>>(MyApplication.getContext(), "plate" + MoeUserDao.getUserID());
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        super.onSuccess(response, reqCode);
        UIGeter getter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode) {
            // 版面列表
            case 1:
                if (getter.isSuccess()) {
                    ArrayList<Plate> part = parseList(response, Plate.class);
                    if (part.size() > 0) {
                        // Cached blocks that the server still returns come first, in cached order,
                        // then new blocks follow in server order. Example: cache [A, B, C] and
                        // server [C, D, A] give [A, C, D], and B is dropped. Matching uses
                        // Plate.equals, and the server's instance is kept.
                        ArrayList<Plate> last = new ArrayList<>();
                        ArrayList<Plate> logData = plateCache.loadObject();
                        if (logData != null) {
                            for (int i = 0; i < logData.size(); i++) {
                                if (part.contains(logData.get(i))) {
                                    last.add(part.get(part.indexOf(logData.get(i))));
                                }
                            }
                        }
                        for (int i = 0; i < part.size(); i++) {
                            if (!last.contains(part.get(i))) {
                                last.add(part.get(i));
                            }
                        }
                        // The result is sent before the cache is written, and posts are then
                        // requested with argument 1.
                        getter.setReturnObject(last);
                        notifyResult(getter, 1);
                        loadPosts(1);

                        // part is refilled with the merged order, so the saved file matches what
                        // was sent.
                        part.clear();
                        part.addAll(last);
                        plateCache.saveObject(part);
                    } else {
                        // An empty followed list starts the second request instead of sending a
                        // result.
                        loadPlatesRemote();
                    }
                } else {
                    notifyMessage(getter.getMessage(), 32504);
                }
                break;
            case 2:
                if (getter.isSuccess()) {
                    ArrayList<Plate> part = parseList(response, Plate.class);
                    if (part.size() > 0) {
                        getter.setReturnObject(part);
                        notifyResult(getter, 2);
                    } else {
                        // An empty list from this request gives code 32503 with no return object.
                        notifyResult(getter, 32503);
                    }
                } else {
                    notifyMessage(getter.getMessage(), 32504);
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        super.onError(error, reqCode);
        switch (reqCode) {
            // 用户的版面列表
            case 1:
            case 2:
                handleVolleyError(error);
                break;
        }
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), Post.class);
    }
}
