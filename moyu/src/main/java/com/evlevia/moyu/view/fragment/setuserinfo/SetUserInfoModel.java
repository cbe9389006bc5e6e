/*
 * Thin wrapper that forwards profile submission and avatar upload to UserApi, passing the caller's
 * listener through unchanged so results reach the view model directly.
 */
package com.evlevia.moyu.view.fragment.setuserinfo;

import android.content.Context;

import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

import java.io.File;

public class SetUserInfoModel {

    public void setUserInfo(Context context, RegisterEntity entity, OnResponseListener<User> listener) {
        UserApi.setInformation(context, entity, listener);
    }

    public void uploadIcon(Context context, File file, String key, OnResponseListener<User> listener) {
        UserApi.uploadUserPic(context, file, key, listener);
    }

}
