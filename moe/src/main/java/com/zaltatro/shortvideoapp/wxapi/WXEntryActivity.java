/*
 * Handles WeChat SDK callbacks for login and sharing. onCreate and onNewIntent pass each incoming
 * intent to the SDK, which calls onResp. An approved login response starts two chained HTTP
 * requests: the code is exchanged for an access token and openid, then the token fetches the user
 * profile, and the nickname and avatar URL are saved to preferences before a LoginEvent goes out.
 * A share response shows a toast and posts a ShareEvent plus a NoopEvent. The static shareScene,
 * set through setScene, picks the share type reported on success, and each login or share outcome
 * finishes the activity.
 */
package com.zaltatro.shortvideoapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.analytics.AnalyticsAgent;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.moe.wx_module.HttpRequester;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.login.LoginEvent;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.event.NoopEvent;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    public static final String KEY_WEIXIN_NICKNAME = "KEY_WEIXIN_NICKNAME";
    public static final String KEY_WEIXIN_HEAD_IMG_URL = "KEY_WEIXIN_HEAD_IMG_URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getIntExtra("_wxapi_command_type", 1);
        String appid = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appid);
        // or the answer that moe's entry screen, which WeChat answers, hands on in the extras
        if (!wxApi.handleIntent(getIntent(), this) && getIntent().getExtras() != null) {
            onResp(new SendAuth.Resp(getIntent().getExtras()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the newest delivery rather
        // than the one that created the activity.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent sees each visible period of this screen.
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
        }
    }

    //0：微信会话 1：微信朋友圈
    private static int shareScene;

    @Override
    public void onResp(BaseResp resp) {
        // 1: 授权登录的回调
        if (resp.getType() == 1) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only this path continues asynchronously; the activity stays open until one of
                // the request callbacks ends it through a notify helper.
                requestAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                notifyLoginCancel();
            } else {
                notifyLoginFailure(null);
            }
        } else {
            int shareType;
            // Scene 0 reports share type 3 and every other scene reports 4; the type travels only
            // with the success event.
            if (shareScene == 0)
                shareType = 3;
            else
                shareType = 4;
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                CustomToast.makeResToast(this, AppResources.StringRes2.fx_share_cancel);
                EventBus.getDefault().post(new ShareEvent(2));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CustomToast.makeResToast(this, AppResources.StringRes2.fx_share_success);
                EventBus.getDefault().post(new ShareEvent(0, shareType, null));
            } else {
                CustomToast.makeResToast(this, AppResources.StringRes2.fx_share_fail);
                EventBus.getDefault().post(new ShareEvent(1));
            }
            // NoopEvent goes out after every share outcome, whatever the error code.
            EventBus.getDefault().post(new NoopEvent());
            finish();
        }
    }

    /**
     * All three notify helpers post under the same login source code 36 and then close the
     * activity, so each must be the last call on its path.
     */
    private void notifyLoginFailure(String message) {
        LoginEvent.postFailure(36, message);
        finish();
    }

    private void notifyLoginCancel() {
        LoginEvent.postCancel(36);
        finish();
    }

    private void notifyLoginSuccess(String accessToken, String openid, String unionid) {
        LoginEvent.postSuccess(36, openid, accessToken, unionid);
        finish();
    }

    /**
     * 获取access_token
     *
     * @param auth_code [//微信返回参数]
     */
    private void requestAccessToken(String auth_code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + auth_code + "&grant_type=authorization_code";
        HttpRequests.get(HttpRequester.address(url), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // A 204 reply has no body to parse, so it is treated as a failure even though the
                // request itself succeeded.
                if (statusCode != HttpStatus.SC_NO_CONTENT) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // getString throws JSONException when a key is absent, so a reply lacking
                        // access_token or openid lands in the catch and reports failure.
                        String access_token = json.getString("access_token");
                        String openid = json.getString("openid");
                        // The profile request starts from inside this callback, so the token and
                        // profile fetches never overlap.
                        requestUserInfo(access_token, openid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyLoginFailure(null);
                    }
                } else {
                    notifyLoginFailure(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // Non-2xx statuses and network errors arrive here; the body is logged before the
                // failure is posted.
                FanxingLogger.error("--->获取 access token失败:" + s);
                notifyLoginFailure(null);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo(final String access_token, final String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        HttpRequests.get(HttpRequester.address(url), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                if (statusCode != HttpStatus.SC_NO_CONTENT) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // nickname is required, while headimgurl uses optString, so a missing
                        // avatar becomes an empty string instead of an error.
                        String nickname = json.getString("nickname");
                        json.optInt("sex");
                        String headimgurl = json.optString("headimgurl");
                        // The profile is written to preferences before unionid is read, so a reply
                        // without unionid first stores these values and then the catch block
                        // overwrites both with empty strings.
                        SharedPreferencesUtil.put(WXEntryActivity.this, KEY_WEIXIN_NICKNAME, nickname);
                        SharedPreferencesUtil.put(WXEntryActivity.this, KEY_WEIXIN_HEAD_IMG_URL, headimgurl);
                        String unionid = json.getString("unionid");
                        // Success carries the token and openid from the first request together
                        // with the unionid from this one.
                        notifyLoginSuccess(access_token, openid, unionid);
                    } catch (JSONException e) {
                        SharedPreferencesUtil.put(WXEntryActivity.this, KEY_WEIXIN_NICKNAME, "");
                        SharedPreferencesUtil.put(WXEntryActivity.this, KEY_WEIXIN_HEAD_IMG_URL, "");
                        e.printStackTrace();
                        notifyLoginFailure(null);
                    }
                } else {
                    notifyLoginFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                notifyLoginFailure(null);
            }
        });
    }

    /**
     * Sets the static scene read by the next share response; the value outlives activity instances
     * until set again and is 0 until first set.
     */
    public static void setScene(int mshareScene) {
        shareScene = mshareScene;
    }
}
