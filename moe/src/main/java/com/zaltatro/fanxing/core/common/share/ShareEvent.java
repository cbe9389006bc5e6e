/*
 * Carries the result of a share action as a plain mutable value: a status code from the four
 * STATUS_ constants, plus an optional type, a message, and a canceled flag that no constructor
 * sets.
 */
package com.zaltatro.fanxing.core.common.share;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ShareEvent implements Marker {


    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILTURE = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_NOT_SUPPORT = 3;

    /**
     * Holds one of the STATUS_ constants; nothing here checks the range, and any constructor
     * without a type leaves type at 0.
     */
    public int status;
    public int type;
    public String msg;
    public boolean canceled;

    public ShareEvent(int status) {
        this.status = status;
    }

    public ShareEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public ShareEvent(int status, int type, String msg) {
        this.status = status;
        this.type = type;
        this.msg = msg;
    }
}
