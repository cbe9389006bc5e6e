/*
 * Loads community posts and single-block data. The paged post requests are listed by tab, recycled
 * feed or topic, all under code 325100. For these, the `JsonListRequest` superclass drives parsing
 * through `parseData`. The block detail (256), hot topics (261), follow/unfollow (103) and manager
 * list (257) requests are tagged with their own action codes. `onSuccess` and `onError` first call
 * the superclass and then route these codes to handlers. The handlers map each outcome onto a
 * distinct callback code.
 */
package com.zaltatro.moe.community.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyInfoHotEntity;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.CommunityManageEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostLoader extends JsonListRequest<Post> {

    public CommunityPostLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void requestPostsByTab(int posttype, int block_id, int page_index, int page_size) {
        // The three paged requests share code 325100 and pass this loader as the callback. Their
        // responses are only handled by `super.onSuccess` and `parseData`.
        CircleApi.getInstance().listBlockPosts(posttype, block_id, page_index, page_size, 325100, tag, this);
    }

    public void requestPosts(int page_index, int page_size) {
        CircleApi.getInstance().listRecyclePosts(page_index, page_size, 325100, tag, this);
    }

    public void requestPostsByTopic(int block_id, int topic_id, int page_index, int page_size) {
        CircleApi.getInstance().listBlockTopicPosts(block_id, topic_id, page_index, page_size, 325100, tag, this);
    }

    public void requestBlockDetail(int block_id, int page_size) {
        // Tagged 256, handled by `handleBlockDetail`, with errors handled by
        // `handleBlockDetailError`.
        CircleApi.getInstance().getBlockDetail(block_id, page_size, 256, tag, this);
    }

    public void requestHotCommunities(int block_id) {
        // Tagged 261, which `onSuccess` sends to `handleSuccess`.
        CircleApi.getInstance().getBlockTopFine(block_id, 261, tag, this);
    }


    public void requestAttend(String block_id, int attend_status) {
        // Tagged 103, so the result goes to `handleAttendResult` and errors go to
        // `handleAttendError`.
        CircleApi.getInstance().attendBlock(this, block_id, attend_status, 103, tag);
    }

    public void requestManageList(String block_id) {
        // Tagged 257, handled by `handleManageList`. Its errors use the inherited
        // `handleVolleyError`.
        CircleApi.getInstance().listBlockManagers(this, block_id, 257, tag);
    }


    @Override
    protected ArrayList<Post> parseData(String responseStr, UIGeter uiGeter) throws JSONException {
        return parseArray(new JSONArray(responseStr), Post.class);
    }


    @Override
    public void onSuccess(JSONObject response, int action) {
        // The superclass sees every response first, including the 325100 list responses that have
        // no case below.
        super.onSuccess(response, action);
        switch (action) {
            case 103:
                handleAttendResult(response);
                break;
            case 256:
                handleBlockDetail(response);
                break;

            case 261:
                handleSuccess(response);
                break;
            case 257:
                handleManageList(response);
                break;
        }
    }

    /**
     * Outcomes for the hot list: 517 with a parsed list, 1285 with an empty list when data is
     * missing or too short, and 1029 for server failure or a Gson exception.
     */
    private void handleSuccess(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        try {
            if (uiGeter.isSuccess()) {
                String dataStr = response.optString("data");
                // "[]" is only two characters, so an empty JSON array is reported as 1285 with a
                // fresh empty list rather than parsed.
                if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 2) {
                    ArrayList<CmyInfoHotEntity> cmyInfoHotEntityArrayList = JsonUtils.getGson().fromJson(dataStr, new TypeToken<ArrayList<CmyInfoHotEntity>>() {
                    }.getType());
                    uiGeter.setReturnObject(cmyInfoHotEntityArrayList);
                    logicCallback(uiGeter, 517);
                    return;
                } else {
                    uiGeter.setReturnObject(new ArrayList<CmyInfoHotEntity>());
                    logicCallback(uiGeter, 1285);
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Reached on server failure or after the empty catch above swallowed a parse exception.
        logicCallback(uiGeter, 1029);

    }

    private void handleAttendResult(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        // Success gives 515. Server code 100006 gets its own code 771, and every other failure
        // gives 1027.
        if (uiGeter.isSuccess()) {
            logicCallback(uiGeter, 515);
        } else if (uiGeter.getReturnCode() == 100006) {
            logicCallback(uiGeter, 771);
        } else {
            logicCallback(uiGeter, 1027);
        }
    }

    /**
     * Outcomes for block detail: 512 with a parsed entity, 2048 when the server returns code
     * 100001, and 1024 for any other failure, for short data, or for a parse exception.
     */
    private void handleBlockDetail(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        try {
            if (uiGeter.isSuccess()) {
                String dataStr = response.optString("data");
                if (!TextUtils.isEmpty(dataStr) && dataStr.length()>2){
                    CmyInfoListDetailEntity entity = JsonUtils.getGson().fromJson(dataStr, CmyInfoListDetailEntity.class);
                    uiGeter.setReturnObject(entity);
                    logicCallback(uiGeter, 512);
                    return;
                }
            } else {
                if (uiGeter.getReturnCode() == 100001) {
                    logicCallback(uiGeter, 2048);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logicCallback(uiGeter, 1024);
    }

    private void handleManageList(JSONObject response) {
        // Uses the inherited `parseUIGeter` rather than the `ResponseParser` singleton used by the
        // other handlers.
        UIGeter uiGeter = parseUIGeter(response);
        if (uiGeter.isSuccess()){
            String data = response.optString("data");
            if (TextUtils.isEmpty(data)){
                logicCallback(uiGeter,32504);
            }else{
                // A "data" value that is present but not a JSON object gives null here, so it is
                // reported as 32504 like a missing value.
                JSONObject dataJson = response.optJSONObject("data");
                if (dataJson != null && dataJson.length()>0){
                    JSONArray jsonArray = dataJson.optJSONArray("data_list");
                    int small_limit_num = dataJson.optInt("small_limit_num");
                    int big_limit_num = dataJson.optInt("big_limit_num");
                    // `big_limit_num` goes in `arg1` and `small_limit_num` goes in `arg2`, the
                    // reverse of the order they are read.
                    uiGeter.setArg1(big_limit_num);
                    uiGeter.setArg2(small_limit_num);
                    // The two texts are joined with the "DDT" separator, small first. For example,
                    // "a" and "b" become "aDDTb".
                    uiGeter.setStr1(dataJson.optString("small_txt")+"DDT"+dataJson.optString("big_txt"));

                    ArrayList<CommunityManageEntity> arrayList = new ArrayList<>();
                    // The null check sits inside the loop condition, so a missing "data_list"
                    // gives an empty list and code 32503.
                    for (int i = 0;jsonArray != null && i<jsonArray.length();i++){
                        JSONObject itemJson = jsonArray.optJSONObject(i);
                        if(itemJson!=null){
                            JSONObject userInfo = itemJson.optJSONObject("user_info");
                            int type = itemJson.optInt("type");
                            // Items without "user_info" are skipped. A missing "type" becomes 0
                            // through `optInt`.
                            if (userInfo != null){
                                MoeUserEntity user = JsonUtils.getGson().fromJson(userInfo.toString(), MoeUserEntity.class);
                                CommunityManageEntity communityManageEntity = new CommunityManageEntity();
                                communityManageEntity.type = type;
                                communityManageEntity.user = user;
                                arrayList.add(communityManageEntity);
                            }
                        }
                    }
                    // 32503 means the response succeeded but produced no usable manager entries,
                    // unlike 32504 for missing or failed data.
                    if(arrayList.size()<=0){
                        logicCallback(uiGeter,32503);
                    }else{
                        uiGeter.setReturnObject(arrayList);
                        logicCallback(uiGeter,513);
                    }
                }else {
                    logicCallback(uiGeter,32504);
                }
            }
        }else {
            logicCallback(uiGeter,32504);
        }
    }

    @Override
    public void onError(VolleyError volleyError, int action) {
        // The superclass handles the error first. The switch only adds result codes for 103, 256
        // and 257.
        super.onError(volleyError, action);
        switch (action) {
            case 103:
                handleAttendError(volleyError);
                break;
            case 256:
                handleBlockDetailError(volleyError);
                break;
            case 257:
                handleVolleyError(volleyError);
                break;
        }
    }


    /**
     * All follow/unfollow errors use code 1283. Only the message differs: the server's error text,
     * the network error string resource, or a text naming the error type.
     */
    protected void handleAttendError(VolleyError volleyError) {
        switch (volleyError.getType()) {
            case SERVER:
                logicCallback(toErrorMessage(volleyError), 1283);
                break;
            case NETWORK:
                logicCallback(getString(R.string.other_net_err), 1283);
                break;
            default:
                logicCallback("出现了一个错误:类型为:" + volleyError.getType(), 1283);
                break;
        }
    }

    /**
     * Unlike `handleAttendError`, each error type here has its own code: 1280 for server, 1536 for
     * network and 1792 for anything else.
     */
    protected void handleBlockDetailError(VolleyError volleyError) {
        switch (volleyError.getType()) {
            case SERVER:
                logicCallback(toErrorMessage(volleyError), 1280);
                break;
            case NETWORK:
                logicCallback(getString(R.string.other_net_err), 1536);
                break;
            default:
                logicCallback("出现了一个错误:类型为:" + volleyError.getType(), 1792);
                break;
        }
    }
}
