/*
 * Keeps the signed-in account's state in static fields so any code in the process can read it.
 * setAccount starts a session, because isAvailable only checks that the account id is positive,
 * and clear returns to the signed-out state. While signed in, getUserInfo and getMineHome hand out
 * lazily created objects, and updateMineHome copies a fetched profile into both. Most accessors
 * lock one shared monitor, but bind status and the partner ids are read and written without it.
 */
package com.zaltatro.fanxing.core.common.account;

import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.tencent.bugly.crashreport.CrashReport;

public class UserSession {

    /**
     * Monitor for every synchronized block here. Nested calls, such as getUserInfo reaching
     * isAvailable, re-enter it on the same thread.
     */
    private static final Object lock = String.valueOf(1);

    // 账号
    private static long kugouId = 0;

    // 登录时的token
    private static String token = "";

    // 绑定状态，1为已绑定
    private static volatile int bindStatus = -1;

    // 用户id
    private static long userId = 0;

    private static int sourceId = 0;

    private static boolean enabled = true;

    private static double balance;
    private static int level;

    private static int mode = -1;

    private static int partnerId = 0;

    private static int bindPhonePartnerId = 0;

    // 用户昵称
    private static String nickname = "";

    private static CurrentUserHolder userInfo;

    private static SVMineHomeEntity mineHome;

    private static boolean kicked = false;
    private static boolean pending = false;

    private static int count = 0;

    // 用户性别,默认1
    private static int sex = 1;

    private static CurrentUserHolder defaultUserInfo;

    /**
     * Writes id and token in one locked step and tags crash reports with the id as text. A
     * positive id is what makes isAvailable true.
     */
    public static void setAccount(long kugouId, String token) {
        synchronized (lock) {
            UserSession.kugouId = kugouId;
            UserSession.token = token;
            CrashReport.setUserId(String.valueOf(UserSession.kugouId));
        }
    }

    public static void setUserId(long userId) {
        synchronized (lock) {
            UserSession.userId = userId;
        }
    }

    public static void setBindStatus(int status) {
        // Values above 1 collapse to 1, so 2 or 5 are stored as 1 and isBound returns true. 0 and
        // negatives are kept as given.
        UserSession.bindStatus = status > 1 ? 1 : status;
    }

    public static int getBindStatus() {
        return bindStatus;
    }

    public static boolean isBound() {
        return bindStatus == 1;
    }

    public static void setPartnerId(int partnerId) {
        UserSession.partnerId = partnerId;
    }

    public static void setUserInfo(final CurrentUserHolder u) {
        synchronized (lock) {
            UserSession.userInfo = u;
            // The holder's rich level is cached in level, or 0 when null is passed.
            level = u != null ? u.getRichLevel() : 0;
        }
    }

    public static long getKugouId() {
        synchronized (lock) {
            return kugouId;
        }
    }

    public static long getUserId() {
        synchronized (lock) {
            return userId;
        }
    }

    public static CurrentUserHolder getUserInfo() {
        synchronized (lock) {
            // While a user is signed in, a null userInfo is replaced by the shared default holder
            // instead of being returned.
            return userInfo == null && isAvailable() ? getDefaultUserInfo() : userInfo;
        }
    }

    private static CurrentUserHolder getDefaultUserInfo() {
        synchronized (lock) {
            if (defaultUserInfo == null) {
                defaultUserInfo = CurrentUserHolder.createDefault();
            }
            return defaultUserInfo;
        }
    }

    public static SVMineHomeEntity getMineHome() {
        synchronized (lock) {
            // The empty entity is created lazily and kept until clear() resets it.
            if (mineHome == null && isAvailable()) {
                mineHome = new SVMineHomeEntity();
            }
            return mineHome;
        }
    }

    public static void updateMineHome(SVMineHomeEntity vo) {
        // Ignores updates while signed out and any profile whose id differs from the current
        // account's.
        if (!UserSession.isAvailable() || vo == null || vo.kugou_id != UserSession.getKugouId()) {
            return;
        }
        SVMineHomeEntity old = UserSession.getMineHome();
        if (old != null) {
            old.update(vo);
        }
        // While signed in, getUserInfo falls back to the default holder, so these fields land in
        // whichever holder it returns.
        CurrentUserHolder user = UserSession.getUserInfo();
        user.setUserLogo(vo.img);
        user.setNickName(vo.nick_name);
        // The two recognized sex strings map to 1 and 2. Any other text maps to 0.
        user.setSex(vo.sex.equals("男") ? 1 : vo.sex.equals("女") ? 2 : 0);
        user.setLocation(vo.location);
    }

    public static String getToken() {
        synchronized (lock) {
            return token;
        }
    }

    public static int getPartnerId() {
        return partnerId;
    }

    public static void setBindPhonePartnerId(int bindphone_partnerId) {
        bindPhonePartnerId = bindphone_partnerId;
    }

    public static int getBindPhonePartnerId() {
        return bindPhonePartnerId;
    }

    public static boolean isAvailable() {
        return getKugouId() > 0;
    }

    /**
     * Resets the account fields, the cached level and both lazily created objects, so the next
     * sign-in builds them anew. nickname, sex and bindPhonePartnerId keep their values.
     */
    public static void clear() {
        synchronized (lock) {
            kugouId = 0;
            token = "";
            bindStatus = -1;
            userId = 0;
            partnerId = 0;
            sourceId = 0;
            userInfo = null;
            kicked = false;
            pending = false;
            mode = -1;
            count = 0;
            enabled = true;
            balance = 0;
            level = 0;
            sourceId = 0;
            defaultUserInfo = null;
            mineHome = null;
        }
    }

    /**
     * Reads VIP from the stored holder only and returns 0 when none is set, with no default-holder
     * fallback.
     */
    public static int getUserLevel() {
        synchronized (lock) {
            return userInfo == null ? 0 : userInfo.getVip();
        }
    }

    public static String getNickname() {
        synchronized (lock) {
            return nickname;
        }
    }

    public static void setNickname(String kugouNickname) {
        synchronized (lock) {
            nickname = kugouNickname;
        }
    }

    public static int getSex() {
        synchronized (lock) {
            return sex;
        }
    }

    public static void setSex(int sex) {
        synchronized (lock) {
            UserSession.sex = sex;
        }
    }

    public static int getLevel() {
        // Returns 0 when signed out. When signed in, getUserInfo may supply the default holder, so
        // unlike getUserLevel this can return the default holder's VIP value.
        return isAvailable() ? UserSession.getUserInfo() == null ? 0 : getUserInfo().getVip() : 0;
    }
}
