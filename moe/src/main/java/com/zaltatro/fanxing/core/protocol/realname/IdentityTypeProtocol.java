/*
 * Fetches the identity-type list for real-name verification through CacheableProtocol.requestCdn
 * on a fixed path, with no parameters; the given ResponseCallback receives the result.
 */
package com.zaltatro.fanxing.core.protocol.realname;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

/**
 * 实名认证类型选择 协议
 */
public class IdentityTypeProtocol extends CacheableProtocol{
    public IdentityTypeProtocol(Context context) {
        super(context);
    }

    public void fetchIdentityTypes(ResponseCallback callback){
        super.requestCdn("/mps/cdn/mobileLive/realNameAuthen/getIdentityTypeList",null,callback);
    }
}
