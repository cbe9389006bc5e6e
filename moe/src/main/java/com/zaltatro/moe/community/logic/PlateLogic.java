/*
 * Loads pages of blocks as Plate lists. The three loaders call different CircleApi list or search
 * endpoints, all under code 325100, and parseData reads the data array into Plates for the base
 * class.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Plate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PlateLogic extends JsonListRequest<Plate> {

    public PlateLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * The two args are passed on in order and must be boxed Integers, or the casts fail.
     */
    public void loadPlatePage(Object... args) {
        CircleApi.getInstance().listNewBlocks(this, (int) args[0], (int) args[1], 325100, tag);
    }

    public void loadFollowedPlates(Object... args) {
        CircleApi.getInstance().listHotBlocks(this, (int) args[0], (int) args[1], 325100, tag);
    }

    public void loadGroupPlates(String groupId, int pageSize, int pageIndex) {
        // Searches with an empty keyword, so only the group id narrows the result.
        CircleApi.getInstance().searchBlocks(this, "", groupId, pageSize, pageIndex, 325100, tag);
    }

    @Override
    protected ArrayList<Plate> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), Plate.class);
    }
}
