/*
 * Runs QQ login through the Tencent SDK as soon as the activity is created, and logs out first if
 * a session is already valid so the user authorizes again. The SDK result comes back through
 * onActivityResult to BaseUiListener, which parses the response JSON and stores the token and
 * openid on mTencent. It then sends the openid to the app server. For a first-time user, the
 * server's id and bearer token go into AccountCenter, and the QQ profile is fetched and broadcast;
 * a returning user is broadcast straight away. Each error and cancel callback broadcasts
 * "token.third.part.login.back", shows a toast and finishes.
 */
package com.evlevia.moyu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.QQUser;
import com.evlevia.moyu.entity.ThirdPartEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends AppCompatActivity {

    /**
     * Set in onCreate and shared by the later steps: initOpenidAndToken writes the token and
     * openid into it, and updateUserInfo reads its QQ token for the profile request.
     */
    private Tencent mTencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result delivered to this activity to the Tencent SDK, which reports it to a
        // new BaseUiListener; the authorization callbacks below run from here.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_login);
        mTencent = Tencent.createInstance(getString(R.string.qq_login_app_id), this);
        Log.d("QQLogin", "开始QQ登录..");
        // The "all" scope is requested on both branches; the only difference is that a valid
        // session is logged out first, so a new authorization always takes place.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", new BaseUiListener());
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", new BaseUiListener());
        }
    }

    /**
     * Handles the authorization step only; the profile step in updateUserInfo uses its own
     * anonymous listener.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.d("QQLogin", "授权:" + response.toString());
            //把授权时候回调的信息转换成JSONObject对象
            JSONObject jsonObject = null;
            try {
                // The response's string form must be valid JSON; if it is not, the catch below
                // treats that as a failed login.
                jsonObject = new JSONObject(response.toString());
                initOpenidAndToken(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
                finish();
            }

        }

        @Override
        public void onCancel() {
            Log.d("QQLogin", "onCancel");
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "登录取消");
            finish();
        }

        @Override
        public void onError(UiError e) {

            Log.d("QQLogin", "onError:code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
            finish();
        }

    }

    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, and the catch at the end of this method turns
            // that into the failure path.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // Token and openid are stored on mTencent only when all three values are non-empty,
            // while thirdPartLogin runs in either case with whatever openid was read.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            thirdPartLogin(openId);
        } catch (Exception e) {
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
            finish();
        }
    }

    private void updateUserInfo() {
        // The profile request needs the session that initOpenidAndToken set up; when it is not
        // valid, no request is made.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object response) {

                    // The response is parsed and re-serialized with fastjson, then mapped onto
                    // QQUser by field name.
                    String userInfo = JSON.parseObject(String.valueOf(response)).toJSONString();

                    QQUser qqUser = JSON.parseObject(userInfo, QQUser.class);
                    // Subscribers to "token.qq.login.back" receive the QQ profile; this is the
                    // last step of the first-time path.
                    Messenger.getDefault().send(qqUser, "token.qq.login.back");
                    finish();
                }

                @Override
                public void onError(UiError e) {
                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                    AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
                    finish();
                }

                @Override
                public void onCancel() {
                    Log.d("QQLogin", "登录取消..");
                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                    AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "登录取消..");
                    finish();
                }
            };
            // Builds the profile request from the QQ token held by mTencent, so it uses the access
            // token and openid set earlier.
            com.tencent.connect.UserInfo mInfo = new com.tencent.connect.UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Server login for either platform is keyed on the openid plus a platform tag, here "QQ".
     */
    private void thirdPartLogin(String openId) {
        ThirdPartEntity thirdPartEntity = new ThirdPartEntity();
        thirdPartEntity.setOpenId(openId);
        thirdPartEntity.setPlatform("QQ");
        UserApi.thirdPartLogin(thirdPartEntity, new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
                finish();
            }

            @Override
            public void onServerError(int code) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
                finish();
            }

            @Override
            public void onSuccess(User user) {
                // A first-time user is stored before the profile fetch; for example, a server
                // token "abc" is saved as "Bearer abc". updateUserInfo's callbacks then finish the
                // activity.
                if (user.isFirstTime()) {
                    AccountCenter.newInstance().userId.set(user.getUserId());
                    AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                    updateUserInfo();
                } else {
                    // A returning user skips the profile fetch; the server User is broadcast on
                    // "token.third.part.has.login".
                    Messenger.getDefault().send(user, "token.third.part.has.login");
                    finish();
                }
            }
        });
    }


}
