package com.lanlalin.common.widget.rv.msg;

/**
 * Sent on a list's remove token: the list drops the row whose item equals this one.
 */
public class RemoveMsg {
    private final Object item;

    private RemoveMsg(Object item) {
        this.item = item;
    }

    public static RemoveMsg createItem(Object item) {
        return new RemoveMsg(item);
    }

    public Object getItem() {
        return item;
    }
}
