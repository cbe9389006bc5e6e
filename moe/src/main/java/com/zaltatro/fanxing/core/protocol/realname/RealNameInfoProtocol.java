/*
 * Requests the user's real-name status from a full http address through
 * CacheableProtocol.requestDataAsync, with an empty JSON body.
 */
package com.zaltatro.fanxing.core.protocol.realname;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * 从服务端获取实名认证的状态信息的协议
 */
public class RealNameInfoProtocol extends CacheableProtocol {

    public RealNameInfoProtocol(Context context) {
        super(context);
    }
    public void fetchRealNameInfo(long kugouId,ResponseCallback callback){
        JSONObject params = new JSONObject();
        // setNeedBaseUrl(false) is set on each call, just before requestDataAsync is given a full
        // URL instead of a path.
        setNeedBaseUrl(false);
        super.requestDataAsync("http://video-api.example/mfx-shortvideo/realname/info",
                params, callback);
    }
    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoRealnameInfo;
    }
}
