package com.zaltatro.moe.wxapi;

import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.moe.wx_module.WxUserInfo;

/**
 * Forwards the WeChat login outcome to the listener held by WxManager. The base class handles it
 * first, and with no listener set the result goes nowhere.
 */
public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    public void handlerInfo(WxUserInfo userInfo) {
        super.handlerInfo(userInfo);
        if (WxManager.getInstance() != null && WxManager.getInstance().getLoginListener() != null) {
            WxManager.getInstance().getLoginListener().onSuccess(userInfo);
        }
    }

    @Override
    public void handlerError(int errCode) {
        super.handlerError(errCode);
        if (WxManager.getInstance() != null && WxManager.getInstance().getLoginListener() != null) {
            WxManager.getInstance().getLoginListener().onError(errCode);
        }
    }
}
