/*
 * Runs Weibo SSO authorization as soon as the activity is created. With a valid token, it fetches
 * the Weibo profile using the token and uid, then logs in to the app server with the profile's id
 * string under platform "WEIBO". A first-time user's server id and bearer token are stored in
 * AccountCenter, and the Weibo profile is broadcast. A returning user's server User is broadcast
 * instead. Failure, cancel and error callbacks broadcast "token.third.part.login.back", show a
 * toast and finish.
 */
package com.evlevia.moyu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.ThirdPartEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.entity.WBUserEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.ThirdPartLoginApi;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLoginActivity extends AppCompatActivity {
    /**
     * Created in onCreate; onActivityResult needs this same handler to pass the SSO result back to
     * the listener registered there.
     */
    private SsoHandler mSsoHandler;
    /**
     * Holds the token from the latest successful authorization; its token and uid feed the profile
     * request.
     */
    private Oauth2AccessToken mAccessToken;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only once the handler exists, which is from onCreate onward.
        if (mSsoHandler != null) {
            // SSO 授权回调
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_login);

        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                // The token handling and the profile request are posted to the UI thread, which is
                // where the later toasts and finish run.
                runOnUiThread(() -> {
                    mAccessToken = token;
                    // An invalid session leads to no profile request and no broadcast.
                    if (mAccessToken.isSessionValid()) {
                        Log.d("weiboLogin", "授权成功...sina。。。");
                        ThirdPartLoginApi.getWBUserInfo(mAccessToken.getToken(), mAccessToken.getUid(), new OnResponseListener<WBUserEntity>() {
                            @Override
                            public void onError(int code, String message) {
                                Log.d("weiboLogin", "获取失败：" + message);
                                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                                finish();
                            }

                            @Override
                            public void onServerError(int code) {
                                Log.d("weiboLogin", "获取失败：" + code);
                                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                                finish();
                            }

                            @Override
                            public void onSuccess(WBUserEntity wbUserEntity) {
                                Log.d("weiboLogin", "response:" + wbUserEntity);

                                // The fetched profile supplies the openid for the server login.
                                thirdPartLogin(wbUserEntity);
                            }
                        });
                    }
                });

            }

            @Override
            public void cancel() {
                Log.d("weiboLogin", "取消授权---sinal---");
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                finish();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                finish();
            }
        });


    }



    /**
     * Called from the profile success callback; the openid sent to the server is the profile's id
     * string, not the uid from the token.
     */
    final void thirdPartLogin(WBUserEntity wbUserEntity) {
        ThirdPartEntity thirdPartEntity = new ThirdPartEntity();
        thirdPartEntity.setOpenId(wbUserEntity.getIdstr());
        thirdPartEntity.setPlatform("WEIBO");
        UserApi.thirdPartLogin(thirdPartEntity, new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                finish();
            }

            @Override
            public void onServerError(int code) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WeiboLoginActivity.this, "微博登录失败");
                finish();
            }

            @Override
            public void onSuccess(User user) {
                // Unlike the QQ flow, the first-time path makes no extra profile request, because
                // the Weibo profile is already in hand and is broadcast on
                // "token.weibo.login.back".
                if (user.isFirstTime()) {
                    AccountCenter.newInstance().userId.set(user.getUserId());
                    AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                    Messenger.getDefault().send(wbUserEntity, "token.weibo.login.back");

                } else {
                    Messenger.getDefault().send(user, "token.third.part.has.login");
                }
                // Both outcomes of a successful server login end here, so the activity finishes
                // after either broadcast.
                finish();
            }
        });
    }

}
