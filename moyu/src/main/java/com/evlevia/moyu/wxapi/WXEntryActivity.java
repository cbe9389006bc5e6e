/*
 * Receives the results WeChat sends back to the app and completes either a share or a sign-in.
 * onCreate builds the SDK handle and passes it the launching intent, and the SDK then calls
 * onResp; onNewIntent and onActivityResult feed later intents in the same way. On success the
 * stored "third.part.wechat" value picks the path: for "wechat_share" a toast, for anything else a
 * chain of requests that trades the auth code for a WeChat token, signs in to the app with the
 * openId and unionId, and fetches the WeChat profile for first-time accounts. Each failed callback
 * and each non-OK result broadcasts "token.third.part.login.back" through Messenger, shows a toast
 * and closes the screen.
 */
package com.evlevia.moyu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evlevia.moyu.App;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.ThirdPartEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.entity.WXAccessTokenEntity;
import com.evlevia.moyu.entity.WXBaseRespEntity;
import com.evlevia.moyu.entity.WXUserInfo;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.ThirdPartLoginApi;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, and onActivityResult and onNewIntent rely on onCreate having run.
     */
    private IWXAPI api;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered here go to the same handler as the launching intent.
        api.handleIntent(data, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        api.registerApp(getString(R.string.wechat_app_id));
        try {
            // false means the SDK did not take the intent, so the screen closes with no callback
            // and no broadcast. An exception is only printed, and the screen stays open.
            if (!api.handleIntent(getIntent(), this)) {
                Log.d("WXEntryActivity", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent() later returns this intent rather than the
        // launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged, and nothing is answered.
        Log.d("WXEntryActivity", "baseReq:" + JSON.toJSONString(baseReq));

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity", "baseResp:--A" + JSON.toJSONString(baseResp));
        Log.d("WXEntryActivity", "baseResp--B:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode);
        // The fastjson round-trip turns the runtime response object into WXBaseRespEntity. Fields
        // of the response subclass, such as the code read on the sign-in path, can then be read
        // without a cast.
        WXBaseRespEntity wxBaseRespEntity = JSON.parseObject(JSON.toJSONString(baseResp), WXBaseRespEntity.class);
        String result;
        // Every branch except sign-in finishes here at once, while sign-in finishes later inside
        // its callbacks. result only feeds the log and the error toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_BAN:
                finish();
                result = "签名错误";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_OK:
                String action = SharedUtils.getString(this, "third.part.wechat", "wechat_share");
                if (action.equals("wechat_share")) {
                    AppToastUtils.showLongPositiveTipToast(WXEntryActivity.this, "分享成功");
                    result = "";
                    finish();
                } else {
                    result = "发送成功";
                    // The response code is exchanged for an access token using the app id and key
                    // from resources, and the activity stays open while this runs.
                    ThirdPartLoginApi.sendCode(getString(R.string.wechat_app_id), getString(R.string.wechat_app_key), wxBaseRespEntity.getCode(), new OnResponseListener<WXAccessTokenEntity>() {
                        @Override
                        public void onError(int code, String message) {
                            Log.d("WXLogin", message);
                            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                            AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                            finish();

                        }

                        @Override
                        public void onServerError(int code) {
                            Log.d("WXLogin", code + "");
                            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                            AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                            finish();
                        }

                        @Override
                        public void onSuccess(WXAccessTokenEntity wxAccessTokenEntity) {
                            ThirdPartEntity thirdPartEntity = new ThirdPartEntity();
                            thirdPartEntity.setOpenId(wxAccessTokenEntity.getOpenid());
                            thirdPartEntity.setUnionId(wxAccessTokenEntity.getUnionid());
                            // Both ids from the token answer identify the account, and "WECHAT"
                            // names the platform.
                            thirdPartEntity.setPlatform("WECHAT");

                            UserApi.thirdPartLogin(thirdPartEntity, new OnResponseListener<User>() {
                                @Override
                                public void onError(int code, String message) {
                                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                                    AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                                    finish();
                                }

                                @Override
                                public void onServerError(int code) {
                                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                                    AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                                    finish();
                                }

                                @Override
                                public void onSuccess(User user) {
                                    // A first-time account is stored at once so that later calls
                                    // carry it. The token gets the "Bearer " prefix here, so a
                                    // token abc is stored as "Bearer abc", the form the API
                                    // facades then pass as the token argument.
                                    if (user.isFirstTime()) {
                                        AccountCenter.newInstance().userId.set(user.getUserId());
                                        AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                                        getUserInfo(wxAccessTokenEntity);
                                    } else {
                                        // A returning account is broadcast as the User itself, and
                                        // nothing is stored here.
                                        Messenger.getDefault().send(user, "token.third.part.has.login");
                                    }
                                    // finish runs right after getUserInfo starts, so that
                                    // request's callbacks arrive after the screen has begun
                                    // closing.
                                    finish();
                                }
                            });
                        }
                    });
                }
                break;
            default:
                finish();
                result = "发送返回";
                break;
        }
        Log.d("WXLogin", result);
        // For ERR_OK nothing is sent here, because the share and sign-in paths report for
        // themselves.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, result);
        }

    }

    private void getUserInfo(WXAccessTokenEntity wxAccessTokenEntity) {
        ThirdPartLoginApi.getWXUserInfo(wxAccessTokenEntity.getAccess_token(), wxAccessTokenEntity.getOpenid(), new OnResponseListener<WXUserInfo>() {
            @Override
            public void onError(int code, String message) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                finish();
            }

            @Override
            public void onServerError(int code) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(WXEntryActivity.this, "微信登录失败");
                finish();
            }

            @Override
            public void onSuccess(WXUserInfo wxUserInfo) {
                String headUrl = wxUserInfo.getHeadimgurl();
                // The WeChat avatar URL is saved under "headUrl" in the app's shared store before
                // the profile is broadcast, so receivers can already read it.
                App.getShared().putString("headUrl", headUrl);

                Messenger.getDefault().send(wxUserInfo, "token.wechat.login.back");
                finish();
            }
        });
    }


}
