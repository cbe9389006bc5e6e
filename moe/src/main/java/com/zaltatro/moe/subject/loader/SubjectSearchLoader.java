/*
 * Searches subjects by keyword. The base class's hits extraction supplies the JSON array, and Gson
 * turns it into SubjectEntity objects, giving an empty list when parsing fails.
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

public class SubjectSearchLoader extends JsonListRequest<SubjectEntity> {
    public SubjectSearchLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        // Reads the results from the hits section of the response instead of the default data
        // field.
        return super.getHitsJson(response);
    }

    public void searchSubjects(String key, int pageIndex,int pageSize) {
        // Here the page index comes before the page size, unlike the post search call, which sends
        // them the other way round.
        SubjectApi.getInstance().searchBlockTopic(key,pageIndex,pageSize, 325100, tag, this);
    }

    @Override
    protected ArrayList<SubjectEntity> parseData(String data, UIGeter uiGeter) throws JSONException {
        ArrayList<SubjectEntity> datas;
        try {
            Gson gson = JsonUtils.getGson();

            datas = gson.fromJson(data, new TypeToken<ArrayList<SubjectEntity>>() {
            }.getType());

        } catch (Exception e) {
            // Prints the stack trace only in debug builds, then returns an empty list so the
            // caller always gets a list.
            if (KGLog.isDebug()) e.printStackTrace();
            datas = new ArrayList<>();
        }
        return datas;
    }
}
