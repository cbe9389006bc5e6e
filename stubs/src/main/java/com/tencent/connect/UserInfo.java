// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: asking for the
// signed-in user's profile. QQ is a sign-in service that cannot be reached here, so the answer is
// an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not available", token.getOpenId()));
    }
}
