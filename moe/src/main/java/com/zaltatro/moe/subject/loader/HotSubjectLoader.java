/*
 * Loads the hot-subject list. The server nests that list under data.hot instead of the usual spot,
 * so getDataField is overridden to pull it out before parseData turns it into SubjectEntity
 * objects.
 */
package com.zaltatro.moe.subject.loader;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.subject.api.SubjectApi;
import com.zaltatro.moe.subject.entity.SubjectEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSubjectLoader extends JsonListRequest<SubjectEntity> {

    public HotSubjectLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        //返回的结构不一样，需要针对单独处理
        JSONObject data = response.optJSONObject("data");
        // Returns "[]" when data is missing or has no hot key, so parseData always receives an
        // array text.
        return data!=null?data.optString("hot","[]"):"[]";
    }

    public void loadHotSubjects(int pageSize) {
        // Sends the page size and the fixed 325100 value. No page index is sent.
        SubjectApi.getInstance().getHotTopicList( pageSize,325100, tag, this);
    }

    @Override
    protected ArrayList<SubjectEntity> parseData(String data, UIGeter uiGeter) throws JSONException {
        ArrayList<SubjectEntity> datas;
        try {
            Gson gson = JsonUtils.getGson();
            // Malformed JSON produces an empty list. Its stack trace is printed only in debug
            // builds.
            datas = gson.fromJson(data, new TypeToken<ArrayList<SubjectEntity>>() {
            }.getType());
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
            datas = new ArrayList<>();
        }
        return datas;
    }
}
