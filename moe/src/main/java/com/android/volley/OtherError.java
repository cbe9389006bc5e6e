/*
 * A VolleyError for failures outside the other categories; every instance reports TYPE.UNKNOW,
 * whichever constructor built it.
 */
package com.android.volley;

/**
 * 其它异常
 */
public class OtherError extends VolleyError {

    public OtherError() {
    }

    public OtherError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public OtherError(Throwable cause) {
        super(cause);
    }

    @Override
    public TYPE getType() {
        return TYPE.UNKNOW;
    }

}
