/*
 * A thin pass-through to UserApi for the password-reset flow. Each method forwards its arguments
 * unchanged and reports back only through the given listener.
 */
package com.evlevia.moyu.view.fragment.forgetpassword;

import android.content.Context;

import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

public class ForgetPasswordModel {

    /**
     * send verification code
     */
    public void forgetPasswordSendCode(Context context, RegisterEntity registerEntity, OnResponseListener responseListener) {
        // The class holds no state, so a new instance for each call behaves the same.
        UserApi.forgetPasswordSendCode(context, registerEntity, responseListener);
    }

    /**
     * reset password
     */
    public void resetPassword(Context context, RegisterEntity registerEntity, OnResponseListener responseListener) {
        UserApi.resetPassword(context, registerEntity, responseListener);
    }
}
