/*
 * Thin layer between the code-login view model and UserApi: each call is passed on unchanged, and
 * results come back only through the supplied listener.
 */
package com.evlevia.moyu.view.fragment.codelogin;

import android.content.Context;

import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

public class CodeModel {

    public void sendCode(Context mContext, long phoneNum, OnResponseListener onResponseListener){
        UserApi.sendCode(mContext, phoneNum, onResponseListener);
    }

    public void loginCode(Context mContext, RegisterEntity registerEntity, OnResponseListener<User> onResponseListener) {
        UserApi.loginCode(mContext, registerEntity, onResponseListener);
    }
}
