package com.evlevia.moyu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.a_2;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.QQUser;
import com.evlevia.moyu.entity.ThirdPartEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.tencent.tauth.b_2;
import com.tencent.tauth.c_2;
import com.tencent.tauth.d_2;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends AppCompatActivity {

    private c_2 mTencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        c_2.a(requestCode, resultCode, data, new BaseUiListener());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_login);
        mTencent = c_2.a(getString(R.string.qq_login_app_id), this);
        Log.d("QQLogin", "开始QQ登录..");
        if (!mTencent.c()) {
            mTencent.a(this, "all", new BaseUiListener());
        } else {
            mTencent.a(this);
            mTencent.a(this, "all", new BaseUiListener());
        }
    }

    public class BaseUiListener implements b_2 {

        @Override
        public void onComplete(Object response) {
            Log.d("QQLogin", "授权:" + response.toString());
            //把授权时候回调的信息转换成JSONObject对象
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.toString());
                initOpenidAndToken(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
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
        public void onError(d_2 e) {

            Log.d("QQLogin", "onError:code:" + e.a + ", msg:"
                    + e.b + ", detail:" + e.c);
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
            finish();
        }

    }

    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.a(token, expires);
                mTencent.a(openId);
            }
            isFirstLogin(openId);
        } catch (Exception e) {
            Messenger.getDefault().sendNoMsg("token.third.part.login.back");
            AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
        }
    }

    private void updateUserInfo() {
        if (mTencent != null && mTencent.c()) {
            b_2 listener = new b_2() {
                @Override
                public void onComplete(Object response) {

                    String userInfo = a_2.parseObject(String.valueOf(response)).toJSONString();

                    QQUser qqUser = a_2.parseObject(userInfo, QQUser.class);
                    Messenger.getDefault().send(qqUser, "token.qq.login.back");
                    finish();
                }

                @Override
                public void onError(d_2 e) {
                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                    AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
                }

                @Override
                public void onCancel() {
                    Log.d("QQLogin", "登录取消..");
                    Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                    AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "登录取消..");
                }
            };
            c.b.b.a_2 mInfo = new c.b.b.a_2(this, mTencent.b());
            mInfo.a(listener);
        }
    }

    private void isFirstLogin(String openId) {
        ThirdPartEntity thirdPartEntity = new ThirdPartEntity();
        thirdPartEntity.setOpenId(openId);
        thirdPartEntity.setPlatform("QQ");
        UserApi.thirdPartLogin(thirdPartEntity, new OnResponseListener<User>() {
            @Override
            public void onError(int i, String s) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
            }

            @Override
            public void onServerError(int i) {
                Messenger.getDefault().sendNoMsg("token.third.part.login.back");
                AppToastUtils.showShortNegativeTipToast(QQLoginActivity.this, "QQ登录失败");
            }

            @Override
            public void onSuccess(User user) {
                if (user.isFirstTime()) {
                    AccountCenter.newInstance().userId.set(user.getUserId());
                    AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                    updateUserInfo();
                } else {
                    Messenger.getDefault().send(user, "token.third.part.has.login");
                    finish();
                }
            }
        });
    }


}
