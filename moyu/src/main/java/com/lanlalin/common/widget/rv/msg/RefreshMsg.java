package com.lanlalin.common.widget.rv.msg;

/**
 * Sent on a list's refresh token: the list loads again from its first page.
 */
public class RefreshMsg {
    public static RefreshMsg create() {
        return new RefreshMsg();
    }
}
