/*
 * Base for paged message lists: it gives the list request the data_list string inside the
 * response's data object, so subclasses only have to parse that string into items.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;

import org.json.JSONObject;

/**
 * 消息
 */
public abstract class BaseNewsListLogic<T> extends JsonListRequest<T> {

    public BaseNewsListLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        // A null response or a missing data object yields the literal "[]". If data exists but has
        // no data_list, optString returns an empty string instead.
        return (response != null && response.optJSONObject("data") != null) ? response.optJSONObject("data").optString("data_list") : "[]";
    }
}
