/*
 * Fetches one page of activities for the subject screens and turns the response's data text into
 * ActivityEntity objects. The request object is itself the response callback handed to SubjectApi.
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
import com.zaltatro.moe.subject.entity.ActivityEntity;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityListLoader extends JsonListRequest<ActivityEntity> {

    public ActivityListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadActivities(int page_index,int pageSize) {
        // Passes this loader as the callback, so the response is handled by this request object
        // and its parseData. The constant 325100 is sent unchanged on every call.
        SubjectApi.getInstance().getActivityList( page_index,pageSize,325100, tag, this);
    }

    @Override
    protected ArrayList<ActivityEntity> parseData(String data, UIGeter uiGeter) throws JSONException {
        ArrayList<ActivityEntity> datas;
        try {
            Gson gson = JsonUtils.getGson();
            // Any parse failure yields an empty list instead of an exception. The stack trace is
            // printed only in debug builds.
            datas = gson.fromJson(data, new TypeToken<ArrayList<ActivityEntity>>() {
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
