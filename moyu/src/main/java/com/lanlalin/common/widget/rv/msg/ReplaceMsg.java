package com.lanlalin.common.widget.rv.msg;

import java.util.List;

/**
 * Sent on a list's replace token: the list shows these items instead of the ones it has.
 */
public class ReplaceMsg {
    private final List<?> items;

    private ReplaceMsg(List<?> items) {
        this.items = items;
    }

    public static ReplaceMsg create(List<?> items) {
        return new ReplaceMsg(items);
    }

    public List<?> getItems() {
        return items;
    }
}
