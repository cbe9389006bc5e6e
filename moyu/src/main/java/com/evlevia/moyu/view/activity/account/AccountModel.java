/*
 * Wraps the WeChat, QQ and Weibo login SDKs for the account screen. The constructor sets up all
 * three from app ids held in string resources, and the view model calls the package-private login
 * methods when a login token arrives. WeChat login sends an auth request straight through its API,
 * while QQ and Weibo each open their own activity.
 */
package com.evlevia.moyu.view.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.evlevia.moyu.R;
import com.evlevia.moyu.wxapi.QQLoginActivity;
import com.evlevia.moyu.wxapi.WeiboLoginActivity;
import com.lanlalin.common.utils.SharedUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class AccountModel {
    private IWXAPI api;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private Oauth2AccessToken mAccessToken;

    private Activity context;

    /**
     * The SDKs are set up eagerly, so building this model needs a live Activity whose resources
     * hold the three app ids.
     */
    public AccountModel(Activity context) {
        this.context = context;

        initWeChatApi();
        initQQApi();
        initSinaLogin();
    }

    private void initQQApi() {
        mTencent = Tencent.createInstance(context.getString(R.string.qq_login_app_id), context);
    }

    private void initSinaLogin() {
        WbSdk.install(context, new AuthInfo(context, context.getString(R.string.weibo_app_key),
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        mSsoHandler = new SsoHandler(context);
    }

    private void initWeChatApi() {
        // The same WeChat app id is used both to create the API and to register it, and sendReq in
        // wxLogin goes through this registered instance.
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true);
        api.registerApp(context.getString(R.string.wechat_app_id));
    }

    void qqLogin() {
        Log.d("QQLogin", "开始QQ登录..");
        context.startActivity(new Intent(context, QQLoginActivity.class));

    }

    void wbLogin() {
        context.startActivity(new Intent(context, WeiboLoginActivity.class));
    }

    void wxLogin() {
        SharedUtils.putString(context, "third.part.wechat", "wechat_login");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        api.sendReq(req);
    }
}
