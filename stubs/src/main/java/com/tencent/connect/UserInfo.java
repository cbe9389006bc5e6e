// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: the signed-in
// user's QQ profile. QQ cannot be reached here, so the profile of the account the Tencent stand-in
// signed in is its openid's nickname; without a sign-in the answer is an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "not signed in to QQ", token.getOpenId()));
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
            profile.put("gender", "");
            profile.put("figureurl_qq_2", "");
            listener.onComplete(profile);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), token.getOpenId()));
        }
    }
}
