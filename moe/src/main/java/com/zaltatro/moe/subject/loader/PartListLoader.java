/*
 * Requests a fixed first page of ten parts (blocks) and converts the returned JSON array into Part
 * objects with Gson.
 */
package com.zaltatro.moe.subject.loader;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.subject.api.SubjectApi;

import java.util.ArrayList;

import org.json.JSONException;

public class PartListLoader extends JsonListRequest<Part> {

    public PartListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadParts() {
        // Always asks for page 1 with size 10, so later pages cannot be loaded through this
        // method.
        SubjectApi.getInstance().getCosBlockList(1, 10,325100, tag, this);
    }

    @Override
    protected ArrayList<Part> parseData(String data, UIGeter uiGeter) throws JSONException {
        // The list starts empty, so if Gson throws, that empty list is returned. Here the stack
        // trace is printed in every build.
        ArrayList<Part> datas = new ArrayList<>();
        try {
            Gson gson = JsonUtils.getGson();
            datas = gson.fromJson(data, new TypeToken<ArrayList<Part>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }
}
