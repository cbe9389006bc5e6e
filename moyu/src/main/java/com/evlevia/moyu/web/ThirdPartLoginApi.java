/*
 * Calls the WeChat and Weibo open APIs for third-party sign-in, using two Retrofit instances of
 * the same interface that differ only in base URL. Requests run on a new thread and deliver parsed
 * entities on the main thread through MoYuSubscriber. Unlike the app's own APIs these calls take
 * no Context and are not bound to an Activity lifecycle, so the subscription is not ended when a
 * screen is destroyed.
 */
package com.evlevia.moyu.web;

import com.evlevia.moyu.entity.WBUserEntity;
import com.evlevia.moyu.entity.WXAccessTokenEntity;
import com.evlevia.moyu.entity.WXUserInfo;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.retrofit.RetrofitFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdPartLoginApi {

    private static final IThirdPartLoginApi wxApi = RetrofitFactory.create("https://api.weixin.qq.com/", IThirdPartLoginApi.class);

    private static final IThirdPartLoginApi wbapi = RetrofitFactory.create("https://api.weibo.com/", IThirdPartLoginApi.class);

    public static void sendCode(String appID, String appSecret, String code, OnResponseListener<WXAccessTokenEntity> listener) {
        // The code is sent with the fixed OAuth 2.0 grant type authorization_code, and the
        // response is parsed into WXAccessTokenEntity.
        wxApi.getWXtoken(appID, appSecret, code, "authorization_code")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, WXAccessTokenEntity.class));

    }

    public static void getWXUserInfo(String access_token, String openID, OnResponseListener<WXUserInfo> listener) {
        // Goes through wxApi; access_token and openID are passed through unchanged.
        wxApi.getWXUserInfo(access_token,openID).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, WXUserInfo.class));
    }

    public static void getWBUserInfo(String token,String uid,OnResponseListener<WBUserEntity> listener){
        // Goes through wbapi, the Weibo instance, with the token and uid passed through unchanged.
        wbapi.getWBUserInfo(token,uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, WBUserEntity.class));
    }
}
