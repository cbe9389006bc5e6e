/*
 * Thin model that sends a password login request through the user API, passing the phone and
 * password entity and the result listener straight through.
 */
package com.evlevia.moyu.view.fragment.passwordlogin;

import android.content.Context;

import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

public class PasswordLoginModel {
    public void login(Context context, RegisterEntity registerEntity, OnResponseListener<User> listener) {
        UserApi.loginPassword(context, registerEntity, listener);
    }
}
