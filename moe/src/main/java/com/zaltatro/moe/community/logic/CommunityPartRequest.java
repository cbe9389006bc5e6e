/*
 * Fetches community block groups (action 1) and the plates inside one group (action 2) from
 * `CircleApi`, handling the responses itself rather than through a list template. Each outcome
 * gets its own callback code: 1 or 2 for the group list, 3, 4 or 5 for plates found, empty or
 * failed, and 6 to 9 for request errors split by server versus other error types.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityPartRequest extends BaseLogic implements ResponseCallback {

    public CommunityPartRequest(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void requestPartList() {
        CircleApi.getInstance().listBlockGroups(this, 1, tag);
    }

    public void requestPlates(String group_id, int page_size, int page_index) {
        // Passes an empty string as the second search argument. It tags the request with action 2
        // so `onSuccess` treats it as a plate search.
        CircleApi.getInstance().searchBlocks(this, group_id, "", page_size, page_index, 2, tag);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int action) {
        // The status is parsed once here and shared by both cases.
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(jsonObject);
        switch (action) {
            case 1:
                if (uiGeter.isSuccess()) {

                    ArrayList<Part> parts = JsonListRequest.parseList(jsonObject, Part.class);
                    // Each synthetic entry is inserted at index 0. "-2" goes in first and "-1"
                    // second, so the final order is "-1" (热圈), "-2" (最新), then the server's
                    // groups.
                    Part part0 = new Part();
                    part0.setGroup_id("-2");
                    part0.setGroup_name("最新");
                    parts.add(0, part0);
                    Part part1 = new Part();
                    part1.setGroup_id("-1");
                    part1.setGroup_name("热圈");
                    parts.add(0, part1);

                    if (parts.size() > 0) {
                        uiGeter.setReturnObject(parts);
                        logicCallback(uiGeter, 1);
                    }
                } else {
                    logicCallback(uiGeter, 2);
                }
                break;
            case 2:
                if (uiGeter.isSuccess()) {

                    // Plates are parsed with the same list helper as the groups. An empty result
                    // is reported as code 4 rather than as a failure.
                    ArrayList<Plate> parts = JsonListRequest.parseList(jsonObject, Plate.class);
                    if (parts.size() > 0) {
                        uiGeter.setReturnObject(parts);
                        logicCallback(uiGeter, 3);
                        // This break leaves the switch directly, skipping the outer break.
                        break;
                    } else {
                        logicCallback(uiGeter, 4);
                    }
                } else {
                    logicCallback(uiGeter, 5);
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError volleyError, int action) {
        // Errors are split by action and by whether Volley classed them as `SERVER`. Action 1
        // gives 8 or 9, action 2 gives 6 or 7. Errors for any other action are dropped.
        switch (action) {
            case 1:
                switch (volleyError.getType()) {
                    case SERVER:
                        logicCallback(toErrorMessage(volleyError), 8);
                        break;
                    default:
                        logicCallback(toErrorMessage(volleyError), 9);
                }
                break;
            case 2:
                switch (volleyError.getType()) {
                    case SERVER:
                        logicCallback(toErrorMessage(volleyError), 6);
                        break;
                    default:
                        logicCallback(toErrorMessage(volleyError), 7);
                }
                break;
            default:
                break;
        }
    }
}
