/*
 * Decides after a login response whether the user is fully logged in. The session is always saved.
 * With is_bind_kg above 0 the user id is saved at once; otherwise the response waits in the static
 * pendingLoginData until applyPendingLogin commits it.
 */
package com.zaltatro.moe.login.ui;

import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.user.MoeUserDao;

import org.json.JSONObject;

public class PendingLoginHelper {

    public static JSONObject pendingLoginData;

    /**
     * 处理登录网络数据
     *
     * @return 是否已绑定kg账号；未绑定时登录数据先暂存，待后续调用applyPendingLogin时保存
     */
    public static boolean handleLoginResult(UIGeter parsed, JSONObject data, int source) {
        // A missing key gives -1, and 0 also counts as not bound, so both defer the save. arg1 and
        // arg2 carry first_time and source back to the caller.
        final int is_bind_kg = data.optInt("is_bind_kg", -1);
        final int isFirstTime = data.optInt("first_time", 0);
        parsed.setArg1(isFirstTime);
        parsed.setArg2(source);

        boolean directSucceed = is_bind_kg > 0;

        MoeUserDao.saveUserSession(data.optString("session"));

        if (directSucceed) {
            pendingLoginData = null;

            saveUserInfo(data);
        } else {
            pendingLoginData = data;
        }

        return directSucceed;
    }

    public static void applyPendingLogin() {
        if (pendingLoginData != null) {
            saveUserInfo(pendingLoginData);
            pendingLoginData = null;
        }
    }

    private static void saveUserInfo(JSONObject data) {
        if (data != null) {
            MoeUserDao.saveUserID(data.optString("user_id"));
            MoeUserDao.loginSuccsess();
        }
    }

}
