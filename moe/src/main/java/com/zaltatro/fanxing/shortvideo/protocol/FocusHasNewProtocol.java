/*
 * Asks the server whether the followed-videos feed has new content. It sends a request with no
 * parameters through requestDataAsync, and the reply goes to the callback. onAttach supplies this
 * request's config key.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

public class FocusHasNewProtocol extends CacheableProtocol {

    public FocusHasNewProtocol(Context context) {
        super(context);
    }

    public void checkHasNew(ResponseCallback callback) {
        String url = "http://api.example/mfx-shortvideo/video/focus/has-new";
        setNeedBaseUrl(false);
        // A null parameter object means no request body or query parameters are built here.
        super.requestDataAsync(url,null,callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoFocusHasNes;
    }

}
