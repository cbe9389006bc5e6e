/*
 * Handles management list replies for a community. Request code 257 yields user entries and two
 * limit values. Codes 103 and 256 only have error paths, which map Volley error types to fixed UI
 * codes. Both callbacks let the JsonListRequest base class handle the reply first, then add
 * handling by request code. parseData turns a data array into Post items.
 */
package com.zaltatro.moe.community.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.entity.CommunityManageEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityManageLogic extends JsonListRequest<Post> {

    public CommunityManageLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    protected ArrayList<Post> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), Post.class);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // The base class runs first for every code; only 257 gets the extra parsing below.
        super.onSuccess(response, reqCode);
        switch (reqCode) {
            case 257:
                handleSuccess(response);
                break;
        }
    }

    /**
     * Failure, an empty data string, and a data value that is not a non-empty object all end in
     * 32504.
     */
    private void handleSuccess(JSONObject response) {
        UIGeter geter = parseUIGeter(response);
        if (geter.isSuccess()) {
            String data = response.optString("data");
            if (TextUtils.isEmpty(data)) {
                notifyUI(geter, 32504);
            } else {
                JSONObject dataJson = response.optJSONObject("data");
                if (dataJson != null && dataJson.length() > 0) {
                    JSONArray jsonArray = dataJson.optJSONArray("data_list");
                    int small_limit_num = dataJson.optInt("small_limit_num");
                    int big_limit_num = dataJson.optInt("big_limit_num");
                    // The big limit goes to arg1 and the small one to arg2. The two texts share
                    // str1, joined around a fixed separator that readers must split on.
                    geter.setArg1(big_limit_num);
                    geter.setArg2(small_limit_num);
                    geter.setStr1(dataJson.optString("small_txt") + "DDT" + dataJson.optString("big_txt"));

                    ArrayList<CommunityManageEntity> arrayList = new ArrayList<>();
                    // Items that are not objects or lack user_info are skipped. The type is kept
                    // alongside the parsed user.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject itemJson = jsonArray.optJSONObject(i);
                        if (itemJson != null) {
                            JSONObject userInfo = itemJson.optJSONObject("user_info");
                            int type = itemJson.optInt("type");
                            if (userInfo != null) {
                                MoeUserEntity user = JsonUtils.getGson().fromJson(userInfo.toString(), MoeUserEntity.class);
                                CommunityManageEntity communityManageEntity = new CommunityManageEntity();
                                communityManageEntity.type = type;
                                communityManageEntity.user = user;
                                arrayList.add(communityManageEntity);
                            }
                        }
                    }
                    // If every item is skipped, the reply is reported as 32503 rather than 32504.
                    if (arrayList.size() <= 0) {
                        notifyUI(geter, 32503);
                    } else {
                        geter.setReturnObject(arrayList);
                        notifyUI(geter, 513);
                    }
                } else {
                    notifyUI(geter, 32504);
                }
            }
        } else {
            notifyUI(geter, 32504);
        }
    }


    @Override
    public void onError(VolleyError error, int reqCode) {
        super.onError(error, reqCode);
        switch (reqCode) {
            case 103:
                handleManageError(error);
                break;
            case 256:
                handleSubmitError(error);
                break;
            case 257:
                handleVolleyError(error);
                break;
        }
    }

    /**
     * Every branch reports UI code 1283. Only the message differs: the server's message, a network
     * string resource, or a fixed text with the error type appended.
     */
    protected void handleManageError(VolleyError error) {
        switch (error.getType()) {
            case SERVER:
                notifyUIMessage(getErrorMessage(error), 1283);
                break;
            case NETWORK:
                notifyUIMessage(getResString(R.string.other_net_err), 1283);
                break;
            default:
                notifyUIMessage("出现了一个错误:类型为:" + error.getType(), 1283);
                break;
        }
    }

    /**
     * Unlike handleManageError, each error type here gets its own UI code: 1280 for server, 1536
     * for network, and 1792 otherwise.
     */
    protected void handleSubmitError(VolleyError error) {
        switch (error.getType()) {
            case SERVER:
                notifyUIMessage(getErrorMessage(error), 1280);
                break;
            case NETWORK:
                notifyUIMessage(getResString(R.string.other_net_err), 1536);
                break;
            default:
                notifyUIMessage("出现了一个错误:类型为:" + error.getType(), 1792);
                break;
        }
    }
}
