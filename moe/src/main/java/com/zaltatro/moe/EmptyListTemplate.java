package com.zaltatro.moe;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;

import java.util.ArrayList;

/**
 * The logic of a screen that sends no requests of its own, also where a list screen's template
 * asks for a list logic: it carries the screen's tag and callback, and its lists hold nothing.
 */
public class EmptyListTemplate extends JsonListRequest<Object> {

    public EmptyListTemplate(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    protected ArrayList<Object> parseData(String data, UIGeter geter) {
        return new ArrayList<>();
    }
}
