/*
 * Thin model that forwards a password request to UserApi.setPassword with the same arguments; its
 * listener receives a string map, from which the view model reads the token.
 */
package com.evlevia.moyu.view.fragment.setpassword;

import android.content.Context;

import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

import java.util.Map;

/**
 * 设置密码Model
 */
public class SetPasswordModel {

    public void setPassword(Context context, RegisterEntity registerEntity, OnResponseListener<Map<String, String>> onResponseListener){
        UserApi.setPassword(context, registerEntity,onResponseListener );
    }
}
