package com.zaltatro.shortvideo.core.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltatro.qq_module.QqLoginManager;
import com.zaltatro.shortvideo.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen's third-party sign-in: WeChat (partner 36), QQ (1) and Weibo (3), in that order.
 * A platform's authorize(...) gives the icon the screen shows for it and cancel() starts its
 * authorization. Every answer goes out as a LoginResult: WeChat's from the WXEntryActivity that the
 * WeChat app calls back, QQ's and Weibo's from the listeners here.
 */
public class LoginPlatforms implements LoginPlatformHost {
    /** The app id WXEntryActivity registers with too. */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** The state of the WeChat request, which its answer brings back: moe's entry screen hands such answers on here. */
    public static final String WX_STATE = "shortvideo_login";

    private final Activity activity;
    private final List<LoginEvent> platforms = new ArrayList<>();
    private SsoHandler weiboHandler;

    final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            String openId = json != null ? json.optString("openid") : null;
            String token = json != null ? json.optString("access_token") : null;
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                LoginEvent.postFailure(1, null);
            } else {
                LoginEvent.postSuccess(1, openId, token, null);
            }
        }

        @Override
        public void onError(UiError error) {
            LoginEvent.postFailure(1, error != null ? error.errorMessage : null);
        }

        @Override
        public void onCancel() {
            LoginEvent.postCancel(1);
        }
    };

    public LoginPlatforms(Activity activity) {
        this.activity = activity;
        platforms.add(new Platform(R.drawable.sv_login_wechat) {
            @Override
            public void cancel() {
                IWXAPI api = WXAPIFactory.createWXAPI(LoginPlatforms.this.activity, WX_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = WX_STATE;
                // Without the WeChat app the request is not sent and no answer will come.
                if (!api.sendReq(req)) {
                    LoginEvent.postFailure(36, null);
                }
            }
        });
        platforms.add(new Platform(R.drawable.sv_login_qq) {
            @Override
            public void cancel() {
                // an earlier QQ session (a sign-in before, in this run) is dropped first, or the QQ screen refuses
                QqLoginManager.getInstance().clearSession(LoginPlatforms.this.activity);
                QqLoginManager.getInstance().login(LoginPlatforms.this.activity, qqListener);
            }
        });
        platforms.add(new Platform(R.drawable.sv_login_weibo) {
            @Override
            public void cancel() {
                weiboHandler = new SsoHandler(LoginPlatforms.this.activity);
                weiboHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken token) {
                        LoginEvent.postSuccess(3, token.getUid(), token.getToken(), null);
                    }

                    @Override
                    public void cancel() {
                        LoginEvent.postCancel(3);
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage errorMessage) {
                        LoginEvent.postFailure(3, errorMessage != null ? errorMessage.getErrorMessage() : null);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (weiboHandler != null) {
            weiboHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        weiboHandler = null;
    }

    @Override
    public List<LoginEvent> getPlatforms() {
        return platforms;
    }

    /** One platform: its icon, and its authorization in cancel(). */
    private abstract static class Platform extends LoginEvent {
        private final int iconRes;

        Platform(int iconRes) {
            this.iconRes = iconRes;
        }

        @Override
        public int authorize(boolean requestCancel) {
            return iconRes;
        }
    }
}
