/*
 * Loads the recommended subject and the hot subjects in one request and handles the response
 * itself instead of relying on a list template. The single rec object is saved through
 * SubjectEntity. The hot list is posted to the callback with code 3, and problems are reported as
 * messages with code 4 (errors) or 5 (no data).
 */
package com.zaltatro.moe.subject.loader;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.subject.api.SubjectApi;
import com.zaltatro.moe.subject.entity.SubjectEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecommendSubjectLoader extends BaseLogic implements ResponseCallback {
    public RecommendSubjectLoader(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void loadRecAndHotSubjects() {
        // The arguments are 6 and 1. onSuccess acts only on code 1, so a response arriving with
        // any other code is ignored.
        SubjectApi.getInstance().getHotTopicList(6,1,tag,this);
    }

    @Override
    public void onSuccess(JSONObject resultJSONObject, int code) {
        switch(code) {
            case 1:
                handleSubjectResponse(resultJSONObject);
                break;
            default:
                break;
        }
    }

    private void handleSubjectResponse(JSONObject resultJSONObject) {
        UIGeter uiGeter = getUIGeter(resultJSONObject);
        // When the envelope reports failure, nothing is posted or shown.
        if(uiGeter.isSuccess()){
            JSONObject data=resultJSONObject.optJSONObject("data");
            if (data!=null){
                String recData=data.optString("rec","");
                // The length check skips short texts such as "" or "{}". A rec that fails to parse
                // is silently dropped and does not stop the hot-list handling.
                if (!TextUtils.isEmpty(recData)&&recData.length()>3){
                    try{
                        SubjectEntity entity=JsonUtils.getGson().fromJson(recData,SubjectEntity.class);
                        SubjectEntity.saveRecSubjectEntity(entity);
                    }catch (Exception e){
                    }
                }
                String hotData=data.optString("hot","");
                // A hot text of three characters or fewer, for example "[]", counts as empty and
                // shows the no-data message with code 5.
                if (!TextUtils.isEmpty(hotData)&&hotData.length()>3){
                    try{
                        ArrayList<SubjectEntity> results=JsonUtils.getGson().fromJson(hotData, new TypeToken<ArrayList<SubjectEntity>>(){}.getType());
                        // A fresh UIGeter carries the parsed list, so the callback receives only
                        // the list and none of the envelope fields.
                        uiGeter=new UIGeter();
                        uiGeter.setReturnObject(results);
                        postResult(uiGeter,3);
                    }catch (Exception e){
                        showMessage("数据解析异常",4);
                    }
                }else{
                    showMessage("暂无数据",5);
                }
            }else{
                showMessage("暂无数据",5);
            }
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        String errMsg = getErrorMessage(error);
        // Network and HTTP failures are turned into a readable message and reported with code 4,
        // the same code used for a parse failure.
        showMessage(errMsg, 4);
    }
}
