/*
 * Loads hot topics through SubjectApi and, for responses with reqCode 1, reads the data object
 * itself: the rec entry is stored through SubjectEntity.saveRecSubjectEntity and the hot list is
 * delivered to the callback. Results and messages go out with their own codes: 2 for the list, 3
 * for a parse or network error, and 4 when there is nothing to show.
 */
package com.zaltatro.moe.search.list;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.subject.api.SubjectApi;
import com.zaltatro.moe.subject.entity.SubjectEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectSearchList extends JsonListRequest<SubjectEntity> {

    public SubjectSearchList(String reqTag, BaseLogic.LogicCallback callback) {
        super(reqTag, callback);
    }

    @Override
    protected ArrayList<SubjectEntity> parseData(String data, UIGeter uiGeter) throws JSONException {
        // Yields no items from the base parsing path; the topic list is built in handleSuccess.
        return new ArrayList<>();
    }

    public void loadSubjects() {
        SubjectApi.getInstance().getHotTopicList(6, 1, tag, this);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int reqCode) {
        super.onSuccess(jsonObject, reqCode);
        switch (reqCode) {
            case 1:
                handleSuccess(jsonObject);
                break;
        }
    }

    private void handleSuccess(JSONObject jsonObject) {
        UIGeter uiGeter = getUIGeter(jsonObject);
        // When the response is not a success, nothing is notified from here.
        if (uiGeter.isSuccess()) {
            JSONObject jObj = jsonObject.optJSONObject("data");
            if (jObj != null) {
                String recJson = jObj.optString("rec", "");
                // Values of three characters or fewer, such as "[]", count as absent; the hot list
                // below is parsed whether or not rec succeeded.
                if (!TextUtils.isEmpty(recJson) && recJson.length() > 3) {
                    try {
                        SubjectEntity rec = JsonUtils.getGson().fromJson(recJson, SubjectEntity.class);
                        SubjectEntity.saveRecSubjectEntity(rec);
                    } catch (Exception e) {
                        // malformed "rec" data is ignored
                    }
                }
                String json = jObj.optString("hot", "");
                if (!TextUtils.isEmpty(json) && json.length() > 3) {
                    try {
                        ArrayList<SubjectEntity> subjectEntityArrayList =
                                JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<SubjectEntity>>() {
                                }.getType());
                        // A fresh UIGeter carries the parsed list so the callback receives it
                        // under result code 2.
                        UIGeter uigGet = new UIGeter();
                        uigGet.setReturnObject(subjectEntityArrayList);
                        notifyResult(uigGet, 2);
                    } catch (Exception e) {
                        notifyMessage("数据解析异常", 3);
                    }
                } else {
                    notifyMessage("暂无数据", 4);
                }
            } else {
                notifyMessage("暂无数据", 4);
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError, int reqCode) {
        // Every failed request, whatever its reqCode, is reported as message code 3, and
        // super.onError is not called.
        notifyMessage(toErrorMessage(volleyError), 3);
    }
}
