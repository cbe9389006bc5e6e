/*
 * Receives the WX SDK's callback intent and then does one of two things: it reports a share result
 * to WxManager's share listener, or it runs the login chain. The chain exchanges the authorization
 * code for tokens, checks the access token, refreshes it if the check fails, and fetches the user
 * profile. Each step starts a request through HttpRequester with a what code, and WxHandler
 * switches on those same codes to run the next step on this activity. The steps share the token
 * fields and one WxUserInfo, so checking and fetching rely on values stored by earlier steps.
 * Results and failures reach subclasses only through the handlerInfo and handlerError hooks.
 */
package com.zaltatro.moe.wx_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆之后返回的activity继承的父类
 */

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate or onNewIntent and passed to every request; being non-null also marks
     * that this instance already handled an intent.
     */
    public WxHandler handler;
    /**
     * Static, so shared by all instances: onResp resets it to -1 when a login starts, and the
     * check step sets it to 2, so that step runs at most once per login.
     */
    public static int lastWhat = -1;
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    private String state;
    private String code;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    /**
     * The single result object filled in by each step and handed to handlerInfo; it is never
     * replaced, so values from earlier steps stay in it.
     */
    private WxUserInfo build = new WxUserInfo();

    /**
     * Empty hook for subclasses; receives the filled WxUserInfo either straight from onResp or
     * after the profile step.
     */
    public void handlerInfo(WxUserInfo info) {

    }

    /**
     * Empty hook for subclasses; receives the SDK's denial or cancel code, or -1 when any step
     * ends in message 6.
     */
    public void handlerError(int errCode) {

    }

    /**
     * Holds the activity only weakly, since onResp finishes it right after starting the first
     * request; if the activity has been collected, the step for a message is skipped.
     */
    private static class WxHandler extends Handler {
        private final WeakReference<BaseWXEntryActivity> activityRef;

        public WxHandler(BaseWXEntryActivity wxEntryActivity) {
            activityRef = new WeakReference<BaseWXEntryActivity>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Codes 1 to 4 route the reply Bundle to the token, check, refresh and profile steps,
            // code 6 is the shared failure path, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    if (null != data) {
                        if (null != activityRef.get()) {
                            activityRef.get().getTokenHandler(data);
                        }
                    }
                    break;
                case 2:
                    if (lastWhat != 2) {
                        lastWhat = 2;
                        if (null != data) {
                            if (null != activityRef.get()) {
                                activityRef.get().checkTokenHandler(data);
                            }
                        }
                    }
                    break;

                case 3:
                    if (null != data) {
                        if (null != activityRef.get()) {
                            activityRef.get().refreshTokenHandler(data);
                        }
                    }
                    break;
                case 4:
                    if (null != data) {
                        if (null != activityRef.get()) {
                            activityRef.get().getInfo(data);
                        }
                    }
                    break;
                case 6:
                    ToastUtils.show(activityRef.get(), "请求信息出错了!");
                    if (null != activityRef.get()) {
                        activityRef.get().handlerError(-1);
                    }
                    break;
            }
        }
    }

    private void getInfo(Bundle data) {
        try {
            // The reply is read as a JSON string under the key result; a parse failure sends
            // message 6.
            JSONObject jsonObject = new JSONObject(data.getString("result"));
            headimgurl = jsonObject.optString("headimgurl", "");
            // The nickname is re-encoded with the first charset that round-trips it unchanged, and
            // the bytes are read back as UTF-8. For example, "abc" round-trips in GB2312, and its
            // bytes 61 62 63 decode to "abc" again.
            String encode = getEnCode(jsonObject.optString("nickname", ""));
            nickname = new String(jsonObject.optString("nickname", "").getBytes(encode), StandardCharsets.UTF_8);
            sex = jsonObject.optString("sex", "");
            province = jsonObject.optString("province", "");
            city = jsonObject.optString("city", "");
            country = jsonObject.optString("country", "");
            unionid = jsonObject.optString("unionid", "");
            build.setHeadimgurl(headimgurl);
            build.setNickname(nickname);
            build.setSex(sex);
            build.setProvince(province);
            build.setCity(city);
            build.setCountry(country);
            build.setUnionid(unionid);
            handlerInfo(build);

        } catch (JSONException e) {
            if (KGLog.isDebug()) {
                KGLog.e(TAG, e.getMessage());
            }
            handler.sendEmptyMessage(6);
        } catch (UnsupportedEncodingException e) {
            if (KGLog.isDebug()) {
                KGLog.e(TAG, e.getMessage());
            }
        }
    }

    // 找出能无损往返编码该字符串的第一个字符集
    private String getEnCode(String nikeInfo) {
        // Candidates are tried in this order and the first match wins, so GB2312 is chosen for any
        // text it can represent.
        String[] encodelist = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < encodelist.length; i++) {
            try {
                // Round-trip test: encode, decode with the same charset and compare; a charset the
                // runtime lacks throws, and the loop moves on to the next one.
                if (nikeInfo.equals(new String(nikeInfo.getBytes(encodelist[i]), encodelist[i]))) {
                    return encodelist[i];
                }
            } catch (Exception ex) {

            }
        }
        return "";
    }

    private void getTokenHandler(Bundle data) {
        try {
            // JSONObject.getString throws when a key is missing, so an incomplete reply goes to
            // the catch and sends message 6.
            JSONObject response = new JSONObject(data.getString("result", ""));
            openId = response.getString("openid");
            accessToken = response.getString("access_token");
            refreshToken = response.getString("refresh_token");
            scope = response.getString("scope");
            build.setOpenId(openId);
            build.setAccessToken(accessToken);
            build.setRefreshToken(refreshToken);
            build.setScope(scope);
            //check WX token available
            if (accessToken == null || openId == null) {
                ToastUtils.show(this, "请先获取code");
                return;
            }
            // Next step is the token check, tagged 2 so that WxHandler routes the reply to
            // checkTokenHandler.
            HttpRequester.request(handler, String.format("https://api.weixin.qq" +
                            ".com/sns/auth?access_token=%s&openid=%s",
                    accessToken, openId),
                    2);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                KGLog.e(TAG, e.getMessage());
            }
            handler.sendEmptyMessage(6);
        }
    }

    private void refreshTokenHandler(Bundle data) {
        try {
            JSONObject response = new JSONObject(data.getString("result"));
            // A reply with a non-zero errcode ends the chain through message 6; fields missing
            // below become empty strings rather than failures.
            if (response.optInt("errcode", 0) != 0) {
                handler.sendEmptyMessage(6);
                return;
            }
            openId = response.optString("openid", "");
            accessToken = response.optString("access_token", "");
            refreshToken = response.optString("refresh_token", "");
            scope = response.optString("scope", "");
            build.setOpenId(openId);
            build.setAccessToken(accessToken);
            build.setRefreshToken(refreshToken);
            build.setScope(scope);

            //get userinfo
            HttpRequester.request(handler, String.format("https://api.weixin.qq" +
                            ".com/sns/userinfo?access_token=%s&openid=%s",
                    accessToken, openId),
                    4);
        } catch (JSONException e) {
            if (KGLog.isDebug()) {
                KGLog.e(TAG, e.getMessage());
            }
            handler.sendEmptyMessage(6);
        }
    }

    private void checkTokenHandler(Bundle data) {
        try {
            JSONObject response = new JSONObject(data.getString("result"));
            int errcode = response.optInt("errcode", 0);
            // An absent or zero errcode means the token stored by getTokenHandler is accepted, so
            // the profile is fetched with it. Any other value requests a new token using the
            // stored refresh token, tagged 3.
            if (errcode == 0) {
                //get userinfo
                HttpRequester.request(handler, String.format("https://api.weixin" +
                                ".qq.com/sns/userinfo?access_token=%s&openid=%s",
                        accessToken, openId),
                        4);

            } else {
                HttpRequester.request(handler, String.format("https://api.weixin" +
                                ".qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                        WxManager.APP_ID,
                        refreshToken),
                        3);
            }
        } catch (JSONException e) {
            if (KGLog.isDebug()) {
                KGLog.e(TAG, e.getMessage());
            }
            handler.sendEmptyMessage(6);
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged, and only in debug builds.
        if (KGLog.isDebug()) {
            KGLog.d(TAG, "onReq  openId" + baseReq.openId + " transaction"
                    + baseReq.transaction + " checkArgs" + baseReq.checkArgs());
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (KGLog.isDebug()) {
            KGLog.d(TAG, "onResp openId:" + resp.openId + "" +
                    " transaction:" + resp.transaction + " checkArgs:" + resp.checkArgs());
            KGLog.d(TAG, "onResp type:" + resp.getType());
            KGLog.d(TAG, "onResp errCode:" + resp.errCode);
        }
        // Login responses start the token chain; every other response type is treated as a share
        // result.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {   //登陆返回
            SendAuth.Resp response = (SendAuth.Resp) resp;
            if (response.errCode == 0) {
                code = response.code;
                state = response.state;    //如果有设置state的话，这里会返回state
                build.setCode(code);
                build.setState(state);
                if (!TextUtils.isEmpty(WxManager.APP_SECRET)) {        //如果有app_secret则网络请求，否则直接返回用户信息给上层
                    // Reset before the first request so that the check step can run for this
                    // login.
                    lastWhat = -1;
                    HttpRequester.request(handler, String.format("https://api.weixin" +
                                    ".qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                            WxManager.APP_ID,
                            WxManager.APP_SECRET,
                            code), 1);
                } else {
                    handlerInfo(build);
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                // Only denial and cancel reach handlerError; any other non-zero login code ends
                // with no callback.
                handlerError(BaseResp.ErrCode.ERR_AUTH_DENIED);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                handlerError(BaseResp.ErrCode.ERR_USER_CANCEL);
            }
        } else {
            // Share results are dropped when no share listener is set; otherwise each code maps to
            // exactly one listener call.
            if (WxManager.getInstance().getShareListener() != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    WxManager.getInstance().getShareListener().onShareSuccess(BaseResp.ErrCode.ERR_OK);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    WxManager.getInstance().getShareListener().onShareCancel(resp.errCode, "取消分享");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                    WxManager.getInstance().getShareListener().onShareError(resp.errCode, "发送失败");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                    WxManager.getInstance().getShareListener().onShareError(resp.errCode, "当前版本不支持该操作");
                } else {
                    WxManager.getInstance().getShareListener().onShareError(resp.errCode, "分享出错了，errCode:"
                            + resp.errCode);
                }
            }
        }
        // Runs for every response, even while token requests are still pending; later steps then
        // run on the finishing activity through WxHandler.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means the SDK intent is handled once per instance, using the API object
        // WxManager built for the current APP_ID.
        if (handler == null) {
            handler = new WxHandler(this);
            try {
                WxManager.getInstance().handleIntent(getIntent(), this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When this instance already handled an intent, a new one is only stored with setIntent
        // and is not passed to the SDK.
        if (handler == null) {
            handler = new WxHandler(this);
            try {
                WxManager.getInstance().handleIntent(getIntent(), this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
