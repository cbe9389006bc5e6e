/*
 * Publishes and edits posts, saves a block description, and picks the blocks offered on the send
 * screen. Sends and edits go out with this object as callback; onSuccess and onError then map
 * request codes 1, 2, 7 and 8 to UI codes. Block selection runs as a chain of anonymous callbacks.
 * It starts with the send-post block list, falls back to joined blocks ordered by a per-user file
 * cache, and then tops up from hot or new blocks. SendCommunityActivity.maxPlate is shared state
 * set along that chain and read when lists are trimmed.
 */
package com.zaltatro.moe.community.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.VidoeSendEntity;
import com.zaltatro.moe.community.ui.SendCommunityActivity;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class PostSendLogic extends BaseLogic implements ResponseCallback {

    public PostSendLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    /*发布或编辑帖子*/
    public void sendPost(String block_id, String post_id, JSONArray images, ArrayList<SendRecordEntity> sendRecordEntities, String title, String content, String ats, String subjectIds, boolean isOriginal, boolean isCopy,
                         VidoeSendEntity vidoeSendEntity, String musics, int image_type, String imagesCover, String camerist, String actor, int isSaveImg, int is_mixpic) {
        // Edits go out under code 8, which reports UI code 10 on success and 11 on failure.
        CircleApi.getInstance().editPost(this, block_id, post_id, images, sendRecordEntities, title, content, ats, subjectIds, isOriginal, isCopy,
                vidoeSendEntity, musics, image_type, imagesCover, camerist, actor, isSaveImg, is_mixpic, 8, tag);
    }


    public void sendRewardPost(String moeveDataId, String block_id, JSONArray images, ArrayList<SendRecordEntity> sendRecordEntities, String title, String content, String ats, String subjectIds, boolean isOriginal, boolean isCopy, boolean isReward,
                               VidoeSendEntity vidoeSendEntity, String musics, int image_type, String imagesCover, String camerist, String actor,int can_down,int is_mixpic) {


        //打点
        if (!TextUtils.isEmpty(content)) {
            if (images != null && images.length() > 0 && sendRecordEntities != null && sendRecordEntities.size() > 0) {
                ChatTrack.trackChat1205("6");
            } else if (images != null && images.length() > 0) {
                ChatTrack.trackChat1205("4");
            } else if (sendRecordEntities != null && sendRecordEntities.size() > 0) {
                ChatTrack.trackChat1205("3");
            } else if (vidoeSendEntity != null) {
                ChatTrack.trackChat1205("8");
            } else {
                ChatTrack.trackChat1205("0");
            }
        } else if (images != null && images.length() > 0) {

            if (sendRecordEntities != null && sendRecordEntities.size() > 0) {
                ChatTrack.trackChat1205("5");
            } else {
                ChatTrack.trackChat1205("1");
            }


        } else if (sendRecordEntities != null && sendRecordEntities.size() > 0) {

            ChatTrack.trackChat1205("2");

        } else if (vidoeSendEntity != null) {

            ChatTrack.trackChat1205("7");

        }





        // New posts go out under code 1, which reports UI code 1 on success and 2 on failure or a
        // network error.
        CircleApi.getInstance().sendPost(this, moeveDataId, block_id, images, sendRecordEntities, title, content, ats, subjectIds, isOriginal, isCopy,
                isReward, vidoeSendEntity, musics, image_type, imagesCover, camerist, actor,can_down ,is_mixpic, 1, tag);
    }

    /*提交版块简介*/
    public void submitBlockDescription(String block_id, String description) {
        // Code 7 reports UI code 8 on success and 9 on failure or a network error.
        CircleApi.getInstance().modifyBlock(this, block_id, description, 7, tag);
    }

    /*加载发帖版块*/
    public void loadPlates() {
        // Every branch sets maxPlate to 3 before anything reads it. The merged path below trims to
        // maxPlate - 1.
        CircleApi.getInstance().listSendPostBlocks(9, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    ArrayList<Plate> parts = JsonListRequest.parseList(response, Plate.class);
                    if (parts != null && parts.size() > 0) {
                        SendCommunityActivity.maxPlate = 3;
                        // The list is capped at three: subList is copied into a new ArrayList so
                        // the result does not stay a view onto parts.
                        if (parts.size() > 3) {
                            List<Plate> tmpPlates = parts.subList(0, 3);
                            ArrayList<Plate> temp = new ArrayList<Plate>(tmpPlates);
                            geter.setReturnObject(temp);
                        } else {
                            geter.setReturnObject(parts);
                        }
                        notifyUI(geter, 5);
                    } else {
                        SendCommunityActivity.maxPlate = 3;
                        // An empty list, a failed reply and a network error all fall back to the
                        // merged block list.
                        loadMergedPlates();
                    }
                } else {
                    //发帖接口加载失败，此时加载融合版块，获取最近到版块
                    SendCommunityActivity.maxPlate = 3;
                    loadMergedPlates();
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                //发帖接口加载失败，此时加载融合版块，获取最近到版块
                SendCommunityActivity.maxPlate = 3;
                loadMergedPlates();
            }
        });
    }

    /**
     * Created lazily on the first merged load and keyed by the current user id. Later loads on
     * this object keep reading the same file.
     */
    private ObjectFileStore<ArrayList<Plate>> plateCache;

    //加载融合版块
    public void loadMergedPlates() {//先加载我加入的版块
        if (plateCache == null) {
            plateCache = new ObjectFileStore<ArrayList<Plate>>(MyApplication.getContext(), "plate" + MoeUserDao.getUserID());
        }
        CircleApi.getInstance().listAttendBlocks(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    ArrayList<Plate> parts = JsonListRequest.parseList(response, Plate.class);
                    ArrayList<Plate> last = new ArrayList<>();
                    // Cached blocks still present on the server come first, in cache order, using
                    // the server's copy. The remaining server blocks follow in server order.
                    // Example: cache [B, D] and server [A, B, C] give [B, A, C]; D is dropped. An
                    // empty server list leaves last empty.
                    if (parts.size() > 0) {
                        ArrayList<Plate> logData = plateCache.loadObject();
                        if (logData != null) {//本地存储数据
                            for (int i = 0; i < logData.size(); i++) {
                                if (parts.contains(logData.get(i))) {
                                    last.add(parts.get(parts.indexOf(logData.get(i))));
                                }
                            }
                        }
                        for (int i = 0; i < parts.size(); i++) {//本地不存，最近最加
                            if (!last.contains(parts.get(i))) {
                                last.add(parts.get(i));
                            }
                        }
                        parts.clear();
                    }
                    // A failed reply or a network error here ends the chain without notifying the
                    // UI.
                    deliverPlates(geter, last);
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
            }
        }, 4, tag);

    }

    private void deliverPlates(UIGeter geter, ArrayList<Plate> parts) {
        // With maxPlate at 3, two or more blocks deliver just the first two as UI code 5. Fewer,
        // including none, go on to the hot list with what there is.
        if (parts.size() > 0 && parts.size() >= SendCommunityActivity.maxPlate - 1) {
            List<Plate> t = parts.subList(0, SendCommunityActivity.maxPlate - 1);
            ArrayList<Plate> temp = new ArrayList<Plate>();
            temp.addAll(t);
            geter.setReturnObject(temp);
            notifyUI(geter, 5);
            parts.clear();
        } else {
            requestHotPlates(parts);
        }
    }

    private void requestHotPlates(final ArrayList<Plate> list) {
        // The hot list is tried first. The new list is parsed only when the hot pass did not
        // deliver, using the same partial list.
        CircleApi.getInstance().listBlocks(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null && !(Boolean) parseHotPlates(geter, list, dataJson.optString("hot"))[0]) {
                        //热门为0，使用最新
                        parseHotPlates(geter, list, dataJson.optString("new"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
            }
        }, 5, tag);
    }

    // [0]: whether enough plates were delivered; [1]: the merged list when there were too few
    private Object[] parseHotPlates(UIGeter geter, ArrayList<Plate> list, String hotString) {
        // The flag starts false, so an empty string, an unparseable list or too few blocks all
        // make the caller try the next source.
        Object[] objects = new Object[]{false, null};
        if (!TextUtils.isEmpty(hotString)) {
            ArrayList<Plate> hotList = JsonUtils.getGson().fromJson(hotString, new TypeToken<ArrayList<Plate>>() {
            }.getType());
            if (hotList == null) {
                hotList = new ArrayList<Plate>();
            }
            // The hot blocks are shuffled, then the caller's blocks are put in front, so they
            // always lead. Example: list [A] with hot [B, C] gives A followed by B and C in random
            // order.
            Collections.shuffle(hotList);
            if (list != null) {
                hotList.addAll(0, list);
            }
            if (hotList.size() > 0) {
                // Duplicates are removed before counting, so a block both joined and hot counts
                // once. Example: [A, A, B] becomes [A, B], which meets the limit of two.
                removeDuplicatePlates(hotList);
                if (hotList.size() >= SendCommunityActivity.maxPlate - 1) {
                    List<Plate> t = hotList.subList(0, SendCommunityActivity.maxPlate - 1);
                    ArrayList<Plate> temp = new ArrayList<Plate>();
                    temp.addAll(t);
                    geter.setReturnObject(temp);
                    notifyUI(geter, 5);
                    hotList.clear();
                    objects[0] = true;
                } else {
                    objects[1] = hotList;
                }
            }
        }
        return objects;
    }

    /**
     * LinkedHashSet keeps the first occurrence of each Plate, as judged by its equals and
     * hashCode, and keeps the original order.
     */
    private void removeDuplicatePlates(ArrayList<Plate> source) {
        LinkedHashSet<Plate> set = new LinkedHashSet<Plate>(source.size());
        set.addAll(source);
        source.clear();
        source.addAll(set);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // Each case sends separate UI codes for success and for failure: 1 and 2 for new posts, 3
        // and 4 for code 2, 8 and 9 for the description, and 10 and 11 for edits.
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode) {
            case 1:
                if (geter.isSuccess()) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        Post post = JsonUtils.getGson().fromJson(dataJson.toString(), Post.class);
                        geter.setReturnObject(post);
                        // A msg inside data replaces the server's top-level message in the success
                        // notification.
                        String msg = dataJson.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            geter.setMessage(msg);
                        }
                        notifyUI(geter, 1);
                    } else {
                        notifyUI(geter, 2);
                    }
                } else {
                    geter.setMessage(geter.getMessage());
                    notifyUI(geter, 2);
                }
                break;
            case 2:
                if (geter.isSuccess()) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null) {
                        // song_id goes out in arg1, and is 0 when the field is missing.
                        geter.setArg1(dataJson.optInt("song_id"));
                        notifyUI(geter, 3);
                    } else {
                        notifyUI(geter, 4);
                    }
                } else {
                    geter.setMessage(geter.getMessage());
                    notifyUI(geter, 4);
                }
                break;
            case 7:
                if (geter.isSuccess()) {
                    notifyUI(geter, 8);
                } else {
                    notifyUI(geter, 9);
                }
                break;
            case 8:
                if (geter.isSuccess()) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        Post post = JsonUtils.getGson().fromJson(dataJson.toString(), Post.class);
                        geter.setReturnObject(post);
                        String msg = dataJson.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            geter.setMessage(msg);
                        }
                        notifyUI(geter, 10);
                    } else {
                        notifyUI(geter, 11);
                    }
                } else {
                    geter.setMessage(geter.getMessage());
                    notifyUI(geter, 11);
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Network errors for new posts and for edits are both reported under UI code 2 with the
        // Volley error message.
        switch (reqCode) {
            case 1:
            case 8:
                notifyUIMessage(getErrorMessage(error), 2);
                break;
            case 2:
                notifyUIMessage(getErrorMessage(error), 4);
                break;
            case 7:
                notifyUIMessage(getErrorMessage(error), 9);
                break;
        }
    }
}
