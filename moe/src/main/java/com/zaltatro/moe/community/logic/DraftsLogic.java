/*
 * Binds JsonListRequest to DraftsEntity items, passing only the tag and callback on. Its parseData
 * override returns null rather than reading the data string.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.entity.DraftsEntity;

import java.util.ArrayList;

import org.json.JSONException;

public class DraftsLogic extends JsonListRequest<DraftsEntity> {

    public DraftsLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    protected ArrayList<DraftsEntity> parseData(String data, UIGeter geter) throws JSONException {
        return null;
    }
}
