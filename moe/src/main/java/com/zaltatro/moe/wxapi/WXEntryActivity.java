/*
 * Receives WeChat responses and splits them between two login flows. Auth answers carrying the
 * short-video login state go, as intent extras, to the short-video app's entry activity. All
 * others go to the base handling, whose user-info and error callbacks are then passed on to the
 * login listener held by WxManager.
 */
package com.zaltatro.moe.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltatro.shortvideo.core.login.LoginPlatforms;
import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.moe.wx_module.WxUserInfo;

public class WXEntryActivity extends BaseWXEntryActivity {

    /** WeChat answers this package's entry screen: an answer to the short-video login's request (told by its state) goes
     * on to the short-video handling, with its fields. */
    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response whose state equals LoginPlatforms.WX_STATE is forwarded; other
        // response types and states fall through to the base handling.
        if (resp instanceof SendAuth.Resp && LoginPlatforms.WX_STATE.equals(((SendAuth.Resp) resp).state)) {
            Bundle answer = new Bundle();
            // The response writes its own fields into the bundle, so the receiving activity can
            // rebuild it from the extras.
            resp.toBundle(answer);
            startActivity(new Intent(this, com.zaltatro.shortvideoapp.wxapi.WXEntryActivity.class).putExtras(answer));
            // Finishing and returning here keeps the base class from handling the same response a
            // second time.
            finish();
            return;
        }
        super.onResp(resp);
    }

    @Override
    public void handlerInfo(WxUserInfo userInfo) {
        // Base handling runs first; then the WxManager login listener, if one is registered, gets
        // the same user info.
        super.handlerInfo(userInfo);
        if (WxManager.getInstance() != null && WxManager.getInstance().getLoginListener() != null) {
            WxManager.getInstance().getLoginListener().onSuccess(userInfo);
        }
    }

    @Override
    public void handlerError(int errCode) {
        // Same order as handlerInfo: base handling first, then the error code goes to the
        // registered login listener, if any.
        super.handlerError(errCode);
        if (WxManager.getInstance() != null && WxManager.getInstance().getLoginListener() != null) {
            WxManager.getInstance().getLoginListener().onError(errCode);
        }
    }
}
