/*
 * Drives the screens for applying to create a block: it loads group types, submits or resubmits an
 * application, loads one, pages through its founders and cancels it. Each call goes through
 * CircleApi with this object as callback and a request code. onSuccess and onError switch on that
 * code and report to the UI under separate UI codes, so the two switches must be kept in step with
 * the loaders.
 */
package com.zaltatro.moe.community.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.BlockApply;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockApplyLogic extends JsonListRequest<MoeUserEntity> {

    public BlockApplyLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * args[0] is the apply id and args[1] a zero-based page index, both as boxed Integers or the
     * casts fail. Example: args[1] of 0 becomes page 1 and fetches the application under code 4,
     * whose reply also holds the user and the first founders. args[1] of 2 becomes page 3 and
     * lists founders under code 5.
     */
    public void loadApplyMembers(Object... args) {
        int apply_id = (int) args[0];
        int page_index = ((int) args[1] + 1);
        if (page_index == 1) {
            CircleApi.getInstance().getBlockApply(this, apply_id, 4, tag);
        } else {
            CircleApi.getInstance().listBlockApplyFounder(this, apply_id, page_index, 5, tag);
        }
    }

    /**
     * Sends a cancel request under code 6, which reports UI code 8 on success and 9 on failure or
     * a network error.
     */
    public void loadApplyUsers(int apply_id) {
        CircleApi.getInstance().cancelBlockApply(this, apply_id, 6, tag);
    }

    /**
     * Fetches the same application as page 1 of loadApplyMembers, but under code 3, so the reply
     * is parsed whole into a BlockApply.
     */
    public void loadApplyInfo(int apply_id) {
        CircleApi.getInstance().getBlockApply(this, apply_id, 3, tag);
    }

    public void loadApplyTypes() {
        CircleApi.getInstance().listBlockGroups(this, 1, tag);
    }

    /**
     * Submit and resubmit both use code 2, so they report alike: UI code 2 on success and 3 on
     * failure or a network error.
     */
    public void submitBlockApply(String name, String img_url, String reason, String description, String group_id) {
        CircleApi.getInstance().createBlock(this, name, img_url, reason, description, group_id, 2, tag);
    }

    public void resubmitBlockApply(String name, String img_url, String reason, String description, String group_id, String apply_id) {
        CircleApi.getInstance().auditBlockApply(this, name, img_url, reason, description, group_id, apply_id, 2, tag);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        UIGeter getter = ResponseParser.getInstance().parseResponse(response);
        switch (reqCode) {
            case 1:
                if (getter.isSuccess()) {
                    ArrayList<Part> parts = JsonListRequest.parseList(response, Part.class);
                    // A failed reply or an empty group list sends no notification.
                    if (parts.size() > 0) {
                        getter.setReturnObject(parts);
                        notifyUI(getter, 1);
                    }
                }
                break;
            case 2:
                if (getter.isSuccess()) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // The new apply_id is attached only when present, and UI code 2 is still
                        // sent without it.
                        String apply_id = data.optString("apply_id");
                        if (!TextUtils.isEmpty(apply_id)) {
                            getter.setReturnObject(apply_id);
                        }
                    }
                    notifyUI(getter, 2);
                } else {
                    notifyUI(getter, 3);
                }
                break;
            case 3:
                if (getter.isSuccess()) {
                    BlockApply apply = JsonUtils.getGson().fromJson(response.optString("data"), BlockApply.class);
                    getter.setReturnObject(apply);
                    notifyUI(getter, 4);
                }
                break;
            case 4:
                // This branch does not check getter.isSuccess. It needs a non-empty data object
                // and a user with an id, and it reports everything else as 32503 with the server
                // message.
                JSONObject dataJson = response.optJSONObject("data");
                if (dataJson != null && dataJson.length() != 0) {
                    MoeUserEntity userEntity = JsonUtils.getGson().fromJson(dataJson.optString("user"), MoeUserEntity.class);
                    if (userEntity != null && !TextUtils.isEmpty(userEntity.getUserId())) {
                        int founderCnt = dataJson.optInt("founder_cnt");
                        // A second UIGeter is needed because getter is reused below for the
                        // founders list, and sharing one would replace the user before the UI
                        // reads it. founder_cnt travels in arg1.
                        UIGeter geter = new UIGeter();
                        geter.setMessage(getter.getMessage());
                        geter.setReturnObject(userEntity);
                        geter.setSuccess(getter.isSuccess());
                        geter.setArg1(founderCnt);
                        notifyUI(geter, 6);

                        // The UI gets code 6 first, then 32500 with the founders, or 32503 when
                        // the list is empty.
                        JSONArray founderDatas = dataJson.optJSONArray("founders");
                        ArrayList<MoeUserEntity> founders = JsonListRequest.parseArray(founderDatas, MoeUserEntity.class);
                        if (founders.size() > 0) {
                            getter.setReturnObject(founders);
                            notifyUI(getter, 32500);
                        } else {
                            notifyUI(getter, 32503);
                        }
                    } else {
                        notifyUIMessage(getter.getMessage(), 32503);
                    }
                } else {
                    notifyUIMessage(getter.getMessage(), 32503);
                }
                break;
            case 5:
                // Later pages carry founders as a bare data array. A missing, empty or unparseable
                // array ends in 32503.
                JSONArray user = response.optJSONArray("data");
                if (user != null && user.length() != 0) {
                    ArrayList<MoeUserEntity> founders = JsonListRequest.parseArray(user, MoeUserEntity.class);
                    if (founders.size() > 0) {
                        getter.setReturnObject(founders);
                        notifyUI(getter, 32500);
                    } else {
                        notifyUI(getter, 32503);
                    }
                } else {
                    notifyUI(getter, 32503);
                }
                break;
            case 6:
                if (getter.isSuccess()) {
                    notifyUI(getter, 8);
                } else {
                    notifyUI(getter, 9);
                }
                break;
        }
    }

    @Override
    protected ArrayList<MoeUserEntity> parseData(String data, UIGeter geter) throws JSONException {
        return null;
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        switch (reqCode) {
            case 2:
                notifyUIMessage(getErrorMessage(error), 3);
                break;
            case 3:
                handleVolleyError(error);
                break;
            case 4:
            case 5:
                handleVolleyError(error);
                break;
            case 6:
                notifyUIMessage(getErrorMessage(error), 9);
                break;
        }
    }
}
