/*
 * Loads the list of block groups under code 325100. `parseData` turns the "group" array into
 * groups and puts two synthetic groups in front of them, built from the "new" and "hot" plate
 * arrays. It then removes any group left without plates, whether server-provided or synthetic.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PartListLoader extends JsonListRequest<Part> {

    public PartListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void requestPartList(Object... args) {
        CircleApi.getInstance().listBlocks(this, 325100, tag);
    }

    @Override
    protected ArrayList<Part> parseData(String responseStr, UIGeter uiGeter) throws JSONException {
        JSONObject obj = new JSONObject(responseStr);
        // Only the "group" array becomes real groups. The "new", "hot" and tag-url fields are read
        // separately below.
        ArrayList<Part> group = parseArray(obj.optJSONArray("group"), Part.class);


        Part newPart = new Part();
        newPart.setGroup_id("-2");
        newPart.setGroup_name("快来支持最新诞生的圈子");
        newPart.setGroup_tag_url(obj.optString("new_tag_url", ""));
        // A missing "new" key gives an empty string. Gson turns that into a null list, so the
        // filter below removes this group.
        ArrayList<Plate> newList = JsonUtils.getGson().fromJson(obj.optString("new"), new TypeToken<ArrayList<Plate>>() {
        }.getType());
        newPart.setList(newList);
        group.add(0, newPart);

        Part hotPart = new Part();
        hotPart.setGroup_id("-1");
        hotPart.setGroup_name("热圈推荐");
        hotPart.setGroup_tag_url(obj.optString("hot_tag_url", ""));
        ArrayList<Plate> hotList = JsonUtils.getGson().fromJson(obj.optString("hot"), new TypeToken<ArrayList<Plate>>() {
        }.getType());
        hotPart.setList(hotList);
        // Inserting at index 0 after the "-2" group puts the hot group first: "-1", then "-2",
        // then the server's groups.
        group.add(0, hotPart);

        // Drop groups that have no plates
        Iterator<Part> iterator = group.iterator();
        while (iterator.hasNext()) {
            Part next = iterator.next();
            if (next.getList() == null || next.getList().size() == 0) {
                iterator.remove();
            }
        }

        return group;
    }

}
