/*
 * Loads post, community and followed-content lists through SelfRequestApi and CircleApi, with this
 * object as the response callback, and dispatches each response in onSuccess by reqCode. reqCode 1
 * is read as a community list: the recycle entry and the Part list under data are parsed and sent
 * with result codes 7, 1 or 2. reqCode 2 is parsed into a SelfNoCareEntity whose followed entries
 * get a raised sort number, sent as 5 or 6. onError turns only reqCode 1 failures into messages 3
 * or 4.
 */
package com.zaltatro.moe.self.list;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.RecycleCircleEntity;
import com.zaltatro.moe.self.api.SelfRequestApi;
import com.zaltatro.moe.self.entity.CnEntity;
import com.zaltatro.moe.self.entity.SelfNoCareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfPostList extends JsonListRequest<Post> {

    public SelfPostList(String reqTag, BaseLogic.LogicCallback callback) {
        super(reqTag, callback);
    }

    @Override
    protected ArrayList<Post> parseData(String jsonData, UIGeter uiGeter) throws JSONException {
        return parseArray(new JSONArray(jsonData), Post.class);
    }

    public void loadPosts(Object... params) {
        // params are two Integer values passed through unchanged; fewer entries or other types
        // throw when read or cast.
        SelfRequestApi.getInstance().listAttendUserPost(this, (int) params[0], (int) params[1], 325100, tag);
    }

    public void loadUserPosts(String moeId) {
        SelfRequestApi.getInstance().getHotCoserAndBlock(moeId, 2, tag, this);
    }
    public void loadCommunityPosts() {
        CircleApi.getInstance().listBlockGroupsV2(this, 1, tag);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int reqCode) {
        super.onSuccess(jsonObject, reqCode);
        // Parsed once here for the reqCode 1 branch; parseNoCare parses the response again for
        // itself.
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(jsonObject);
        switch (reqCode) {
            case 1:
                if (uiGeter.isSuccess()) {
                    //首先解析mine_recycle
                    RecycleCircleEntity recycleCircleEntity = handleSuccess(jsonObject);
                    // The recycle result is sent separately under code 7 and only when present;
                    // the list is still processed when it is absent.
                    if (recycleCircleEntity != null) {
                        UIGeter recycleUiGet = new UIGeter();
                        recycleUiGet.setReturnObject(recycleCircleEntity);
                        notifyResult(recycleUiGet, 7);
                    }
                    ArrayList<Part> result = parseDataList(jsonObject, Part.class);
                    // An empty list is reported with the success UIGeter under code 2, the same
                    // code as a failed response.
                    if (result.size() > 0) {
                        uiGeter.setReturnObject(result);
                        notifyResult(uiGeter, 1);
                    } else {
                        notifyResult(uiGeter, 2);
                    }
                } else {
                    notifyResult(uiGeter, 2);
                }
                break;
            case 2:
                parseNoCare(jsonObject);
                break;
        }
    }

    public static RecycleCircleEntity handleSuccess(JSONObject jsonObject) {
        JSONObject jObj = jsonObject.optJSONObject("data");
        if (jObj != null) {
            // A missing recycle key yields an empty string, which Gson turns into null, so the
            // method returns null rather than throwing.
            String json = jObj.optString("recycle");
            try {
                RecycleCircleEntity rec = JsonUtils.getGson().fromJson(json, RecycleCircleEntity.class);
                return rec;
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static <T> ArrayList<T> parseDataList(JSONObject jsonObject, Class<T> clazz) {
        ArrayList<T> responses;
        JSONObject jObj = jsonObject.optJSONObject("data");
        if (jObj != null) {
            JSONArray jArray = jObj.optJSONArray("list");
            // parseArray is called statically here, so this helper can be used without an instance
            // and for any element type.
            responses = parseArray(jArray, clazz);
        } else {
            // A response without a data object yields an empty list, which onSuccess reports under
            // code 2.
            responses = new ArrayList<T>();
        }
        return responses;
    }

    private void parseNoCare(JSONObject jsonObject) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(jsonObject);
        if (uiGeter.isSuccess()) {
            String json = jsonObject.optString("data", "");
            if (!TextUtils.isEmpty(json)) {
                SelfNoCareEntity selfNoCareEntity = JsonUtils.getGson().fromJson(json, SelfNoCareEntity.class);
                List<CnEntity> cnEntities = selfNoCareEntity.getCn_list();
                for (CnEntity entity : cnEntities) {
                    // Followed CN entries and attended plates get 10000 added to tmpSortNum, e.g.
                    // 3 becomes 10003, which sets them apart from the rest in any ordering by that
                    // field.
                    if (entity.getFocused() == 1) {
                        entity.setTmpSortNum(entity.getTmpSortNum() + 10000);
                    }
                }
                List<Plate> blocks = selfNoCareEntity.getBlock_list();
                for (Plate plate : blocks) {
                    if (plate.getIs_attend() == 1) {
                        plate.setTmpSortNum(plate.getTmpSortNum() + 10000);
                    }
                }
                uiGeter.setReturnObject(selfNoCareEntity);
                notifyResult(uiGeter, 5);
            } else {
                notifyResult(uiGeter, 6);
            }

        } else {
            notifyResult(uiGeter, 6);
        }
    }

    @Override
    public void onError(VolleyError volleyError, int reqCode) {
        super.onError(volleyError, reqCode);
        switch (reqCode) {
            case 1:
                // Server errors go out as message code 3 and every other error type as code 4;
                // other reqCodes get only the base handling.
                switch (volleyError.getType()) {
                    case SERVER:
                        notifyMessage(toErrorMessage(volleyError), 3);
                        break;
                    default:
                        notifyMessage(toErrorMessage(volleyError), 4);
                }
                break;
        }
    }
}
