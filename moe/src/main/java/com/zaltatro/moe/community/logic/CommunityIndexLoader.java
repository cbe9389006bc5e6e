/*
 * Loads the community home screen data. `requestIndex` asks `CircleApi` for a page of recommended
 * posts under request code 325100, and `requestBanners` asks `ServerApi` for index data under
 * action 2. Every response first goes through the `JsonListRequest` superclass. Then `onSuccess`
 * sends actions 1, 2 and 3 to the banner, index and sign-info handlers. Each handler reports its
 * result to the caller through `logicCallback` with its own result code.
 */
package com.zaltatro.moe.community.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.SignInfoEntity;
import com.zaltatro.moe.plan.entity.PlanEntity;
import com.zaltatro.moe.self.entity.IndexEntity;
import com.zaltatro.moe.widget.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityIndexLoader extends JsonListRequest<Post> {

    public CommunityIndexLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void requestIndex(Object... args) {
        // Both varargs must be `Integer` values, otherwise the casts throw. Fewer than two
        // arguments throws an index exception. No case in `onSuccess` below matches 325100, so
        // only the superclass call handles this response.
        CircleApi.getInstance().listRecPosts(this, (Integer) args[0], (Integer) args[1], 325100, tag);
    }

    public void requestBanners() {
        // Action 2 is routed to `handleIndex` in `onSuccess`.
        ServerApi.getInstance().loadIndex(this, 2, tag);
    }

    @Override
    protected ArrayList<Post> parseData(String responseStr, UIGeter uiGeter) throws JSONException {
        // The post list payload must be a bare JSON array. A malformed or non-array string throws
        // `JSONException` to the caller of `parseData`.
        return parseArray(new JSONArray(responseStr), Post.class);
    }

    @Override
    public void onSuccess(JSONObject response, int action) {
        // The superclass runs first for every action, before this class looks at the action code.
        super.onSuccess(response, action);
        switch (action) {
            case 1:
                UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
                if (uiGeter.isSuccess()) {
                    ArrayList<Banner> list = JsonListRequest.parseList(response, Banner.class);
                    // An empty banner list produces no callback at all, not a failure code.
                    if (list.size() > 0) {
                        uiGeter.setReturnObject(list);
                        logicCallback(uiGeter, 1);
                    }
                }
                break;
            case 2:
                handleIndex(response);
                break;
            case 3:
                handleSuccess(response);
                break;
        }
    }

    private void handleSuccess(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String jsonStr = response.optString("data", "");
            // Requiring more than two characters rejects an empty value and bare "{}" or "[]".
            // Those cases fall through to code 4.
            if (jsonStr.length() > 2) {
                try {
                    SignInfoEntity signInfoEntity = JsonUtils.getGson().fromJson(jsonStr, SignInfoEntity.class);
                    uiGeter.setReturnObject(signInfoEntity);
                    logicCallback(uiGeter, 3);
                    return;
                } catch (Exception e) {
                    uiGeter.setMessage("数据解析异常");
                    if (KGLog.isDebug()) {
                        KGLog.d(e.getMessage());
                    }
                }
            }
        }
        // Reached when the server reports failure, when data is too short, or when Gson throws.
        // Only a parsed entity returns early with code 3.
        logicCallback(uiGeter, 4);
    }

    private void handleIndex(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data", "");
            // Unlike `handleSuccess`, this method sends no callback when the data is seven
            // characters or fewer, when the server fails, or when parsing throws.
            if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 6) {
                try {
                    IndexEntity entity = JsonUtils.getGson().fromJson(dataStr, IndexEntity.class);
                    if (entity != null) {
                        // Trims the entity's plan list to a random selection of at most six before
                        // it reaches the caller.
                        entity.setPlans(shufflePlans(entity.getPlans()));
                    }
                    uiGeter.setReturnObject(entity);
                    logicCallback(uiGeter, 2);
                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 随机打乱计划列表并返回最多六条数据
     *
     * @param plans 计划列表
     * @return 打乱后的计划列表
     */
    private static List<PlanEntity> shufflePlans(List<PlanEntity> plans) {
        if (plans != null && !plans.isEmpty()) {
            // The list is shuffled in place, so the entity's own list is reordered too. For
            // example, nine plans are shuffled and the first six are kept. `subList` returns a
            // view backed by that shuffled list, not a copy.
            Collections.shuffle(plans);
            if (plans.size() > 6) {
                plans = plans.subList(0, 6);
            }
        }
        return plans;
    }

    @Override
    public void onError(VolleyError volleyError, int action) {
        // Adds nothing beyond the superclass error handling.
        super.onError(volleyError, action);
    }

}
