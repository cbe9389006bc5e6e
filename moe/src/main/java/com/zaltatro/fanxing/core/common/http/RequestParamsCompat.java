package com.zaltatro.fanxing.core.common.http;

import com.loopj.android.http.RequestParams;

/**
 * Query parameters for the requests built as URLs by hand: RequestParams with its encoded query
 * string open to them.
 */
public class RequestParamsCompat extends RequestParams {

    /** The parameters URL-encoded as name=value pairs joined by '&amp;'. */
    @Override
    public String getParamString() {
        return super.getParamString();
    }
}
