/*
 * Holds the static account and session logic. Login entry points first check network availability
 * and then run a login request object with the caller's LoginCallback. The restorable account is
 * kept as ByteUtils-encoded JSON in the default SharedPreferences and is rebuilt into UserData by
 * loadUserData. Logout tears down the in-memory UserSession, the stored account and cached user
 * info, and announces the change on EventBus. Third-party profile sync downloads the partner
 * avatar, uploads it and updates the nickname and avatar on the server, then reloads user info.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.modul.user.entity.FxSex;
import com.zaltatro.fanxing.core.modul.user.login.AccountRegister;
import com.zaltatro.fanxing.core.modul.user.login.KugouTokenLogin;
import com.zaltatro.fanxing.core.modul.user.login.OpenPlatformLogin;
import com.zaltatro.fanxing.core.modul.user.login.PasswordLogin;
import com.zaltatro.fanxing.core.modul.user.login.PhoneLogin;
import com.zaltatro.fanxing.core.modul.user.login.ThirdPartyTokenLogin;
import com.zaltatro.fanxing.core.modul.user.manager.UserInfoManager;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.photo.ImageUploadRequest;
import com.zaltatro.fanxing.core.protocol.user.AccountBindProtocol;
import com.zaltatro.fanxing.core.protocol.user.ModifyPasswordProtocol;
import com.zaltatro.fanxing.core.protocol.user.UpdateUserInfoRequest;
import com.zaltatro.fanxing.core.uid.UidTrackerProxy;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.UserData;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountManager {
    /**
     * The preference name itself is passed through ByteUtils.encode, and every read, write and
     * remove goes through this field, so they all address the same encoded key.
     */
    private static final String accountInfoKey = ByteUtils.encode("user_account_info");

    /**
     * 保存酷狗登录态
     *
     * @param kugouId 用户ID
     * @param token   token
     */
    public static void saveKugouSession(long kugouId, String token) {
        //更新内存登录状态
        UserSession.setAccount(kugouId, token);

        // Only the in-memory session is set here; nothing is written to preferences, which
        // saveKugouAccount does. The bind-mobile lookup runs asynchronously with the application
        // context and updates UserSession when it answers.
        fetchBindMobileStatus(AppFacade.getApplication(), kugouId, token);
    }

    public static void logout(Context context) {
        // Does nothing when no session is available, so repeated calls are harmless no-ops.
        if (UserSession.isAvailable()) {
            long kugouId = UserSession.getKugouId();
            AccessTokenKeeper.clear(context);
            // The tracker is stopped with the id read before UserSession.clear, which must come
            // after because it wipes that id.
            UidTrackerProxy.stop(context, UserSession.getKugouId());
            UserSession.clear();
            //移除保存的account和token
            clearAccountInfo(context);
            //发送退出登录成功通知
            BusEvent busEvent = new BusEvent(260, null);
            // A BusEvent with code 260 and no payload is posted only after the session and stored
            // account are gone, so subscribers already see the logged-out state.
            EventBus.getDefault().post(busEvent);
            //刷新内存中的用户信息
            UserInfoManager.getInstance().clearUser();
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void clearAccountInfo(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        // apply() writes the removal asynchronously, while later reads in this process already see
        // it.
        sharedPreferences.edit().remove(accountInfoKey).apply();
    }

    /**
     * The whole JSON object is encoded before storing, and loadUserData must decode it with
     * ByteUtils in the same way; null clears the stored account.
     */
    public static void saveAccountInfo(Context context, JSONObject userData) {

        String accountInfo = userData == null ? null : ByteUtils.encode(userData.toString());

        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putString(accountInfoKey, accountInfo).apply();
    }

    /**
     * Marks the record as a token login so that loadUserData does not require account or password
     * fields. A JSONException is only logged, and whatever fields were put are still saved.
     */
    public static void saveKugouAccount(Context context, long kugouUid, String kugouToken) {

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("thirdparty", false);
            jsonData.put("is_kugou_token", true);
            jsonData.put("kugou_user_id", kugouUid);
            jsonData.put("kugou_token", kugouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveAccountInfo(context, jsonData);
    }

    /**
     * Returns null when the key is missing or empty, when decoding or parsing fails, or when the
     * uid is not positive or the token is empty. For example,
     * {"is_kugou_token":true,"kugou_user_id":123,"kugou_token":"t"} yields UserData(123, "t", "",
     * "").
     */
    public static UserData loadUserData(Context context) {

        SharedPreferences sharedPreferences = getPreferences(context);
        String jsonString = sharedPreferences.getString(accountInfoKey, null);
        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        UserData userData = null;
        try {
            byte[] decoded = ByteUtils.decode(jsonString);
            jsonString = new String(decoded);
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean isThirdpartyLoign = jsonObject.optBoolean("thirdparty", false);
            boolean isKugouTokenLogin = jsonObject.optBoolean("is_kugou_token", false);
            long kugouUid = jsonObject.optLong("kugou_user_id");
            String token = jsonObject.optString("kugou_token");
            String account = "", password = "";
            // A record with neither flag set is a password login, and getString throws when
            // account or password is missing; the catch below then leaves userData null.
            if (!isThirdpartyLoign && !isKugouTokenLogin) {
                account = jsonObject.getString("account");
                password = jsonObject.getString("password");
            }
            if (kugouUid > 0 && !TextUtils.isEmpty(token)) {//只判断token不为空
                userData = new UserData(kugouUid, token, account, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }


    public static void loginByThirdPartyToken(Context ctx, long kugouId, String kugouJson,
                                              String kugouAppId, final LoginCallback callback) {
        // Passing true for notifySync means that with no network onNetworkError runs right away on
        // the caller's thread and no request is made; the other login methods below follow the
        // same pattern.
        if (isLoggedInOrNotify(callback, true)) {
            new ThirdPartyTokenLogin(ctx, kugouId, kugouJson, kugouAppId)
                    .setCallback(callback)
                    .execute();
        }
    }

    public static void loginByAccount(Context ctx, String acount, String md5_password,
                                      String verifyCode, String verifyKey, LoginCallback callback) {
        if (isLoggedInOrNotify(callback, true)) {
            new PasswordLogin(ctx, acount, md5_password, verifyCode, verifyKey)
                    .setCallback(callback)
                    .execute();
        }
    }

    public static void loginByAccountMobile(Context ctx, String acount, String md5_password,
                                            String verifyCode, String verifyKey, String mobile, String mobileCode, LoginCallback callback) {
        if (isLoggedInOrNotify(callback, true)) {
            new PasswordLogin(ctx, acount, md5_password, verifyCode, verifyKey, mobile, mobileCode)
                    .setCallback(callback)
                    .execute();
        }
    }


    public static void loginByThirdParty(Context context, int partnerid, String openid,
                                         String access_token, String unionid, boolean isAuton, LoginCallback callback) {
        if (isLoggedInOrNotify(callback, true)) {
            // Only partnerid, openid and access_token reach the login request.
            new OpenPlatformLogin(context, partnerid, openid, access_token)
                    .setCallback(callback)
                    .execute();
        }
    }

    public static void loginByKugouToken(Context context, long kugouUserId, String kugouToken, LoginCallback callback) {
        if (isLoggedInOrNotify(callback, true)) {
            new KugouTokenLogin(context, kugouUserId, kugouToken)
                    .setCallback(callback)
                    .execute();
        }
    }

    public static void loginByMobileCode(Context context, String mobile, String code, boolean newDeviceVerify, long kugouId, final LoginCallback callback) {
        if (isLoggedInOrNotify(callback, true)) {
            new PhoneLogin(context, mobile, code, newDeviceVerify, kugouId)
                    .setCallback(callback)
                    .execute();
        }
    }

    //第三方
    public static void syncThirdPartyProfile(final Context context, final int partnerid) {

        String tempNickName = null;
        String tempHeaderImgUrl = null;
        if (partnerid == 1) {//QQ
            tempNickName = (String) SharedPreferencesUtil.get(context, "KEY_QQ_NICKNAME", null);
            tempHeaderImgUrl = (String) SharedPreferencesUtil.get(context, "KEY_QQ_HEAD_IMG_URL", null);
        } else if (partnerid == 3) {//Sina
            tempNickName = (String) SharedPreferencesUtil.get(context, "KEY_SINA_NICKNAME", null);
            tempHeaderImgUrl = (String) SharedPreferencesUtil.get(context, "KEY_SINA_HEAD_IMG_URL", null);
        } else if (partnerid == 36) {//Weixin
            tempNickName = (String) SharedPreferencesUtil.get(context, "KEY_WEIXIN_NICKNAME", null);
            tempHeaderImgUrl = (String) SharedPreferencesUtil.get(context, "KEY_WEIXIN_HEAD_IMG_URL", null);
        }

        final String nickname = tempNickName;
        final String headerImgUrl = tempHeaderImgUrl;

        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(headerImgUrl)) {
            return;
        }
        uploadThirdPartyAvatar(context, headerImgUrl, nickname);

    }

    private static void uploadThirdPartyAvatar(final Context context, String headerImgUrl, final String nickname) {
        // Downloads the partner avatar as raw bytes; download failures are only logged.
        HttpRequests.get(headerImgUrl, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String imageType = null;
                // Only the first Content-Type header is examined, and the loop stops there even
                // when its value is not one of the four exact matches. A value such as
                // "image/webp", or one carrying parameters, leaves imageType null, and then
                // nothing is uploaded.
                for (Header header : headers) {
                    if ("Content-Type".equalsIgnoreCase(header.getName())) {
                        String contentType = header.getValue();
                        if ("image/jpeg".equalsIgnoreCase(contentType)) {
                            imageType = "jpeg";
                        } else if ("image/gif".equalsIgnoreCase(contentType)) {
                            imageType = "gif";
                        } else if ("image/png".equalsIgnoreCase(contentType)) {
                            imageType = "png";
                        } else if ("image/bmp".equalsIgnoreCase(contentType)) {
                            imageType = "bmp";
                        }
                        break;
                    }
                }
                if (imageType != null) {
                    // Uploads the downloaded bytes with the category string fxuserlogo and the
                    // detected type.
                    new ImageUploadRequest(context).uploadBytes("fxuserlogo", imageType, binaryData,
                            new ImageUploadRequest.ImageUploadCallback() {
                                @Override
                                public void onSuccess(JSONObject responseData) {
                                    try {
                                        String filename = responseData.getString("filename");
                                        // The new avatar path is built from the returned name; for
                                        // example, filename "a.png" gives "/v2/fxuserlogo/a.png".
                                        // A response without "filename" throws, and the catch
                                        // below then skips both profile updates.
                                        final String newHeaderImgUrl = "/v2/fxuserlogo/" + filename;

                                        UpdateUserInfoRequest protocol1 = new UpdateUserInfoRequest(context);
                                        // Avatar and nickname are sent as two independent
                                        // requests. The first carries an empty nickname and the
                                        // new avatar, the second the nickname and an empty avatar.
                                        // Each success reloads user info through ensureLoggedIn
                                        // with no callback, so full success reloads twice, and a
                                        // failure is only logged.
                                        protocol1.updateUserInfo("", newHeaderImgUrl, null, null, new CacheableProtocol.ResponseCallback() {
                                            @Override
                                            public void onSuccess3(String msg) {
                                                ensureLoggedIn(context, null);
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                FanxingLogger.debug("UserHelper", "UpdateUserInfo 3thParty onNetworkError ");
                                            }

                                            @Override
                                            public void onError(Integer errorCode, String errorMessage) {
                                                FanxingLogger.debug("UserHelper", "UpdateUserInfo 3thParty onFail errorCode=" + errorCode + "errorMessage=" + errorMessage);

                                            }
                                        });


                                        UpdateUserInfoRequest protocol2 = new UpdateUserInfoRequest(context);
                                        protocol2.updateUserInfo(nickname, "", null, null, new CacheableProtocol.ResponseCallback() {
                                            @Override
                                            public void onSuccess3(String msg) {
                                                ensureLoggedIn(context, null);
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                FanxingLogger.debug("UserHelper", "UpdateUserInfo 3thParty onNetworkError ");
                                            }

                                            @Override
                                            public void onError(Integer errorCode, String errorMessage) {
                                                FanxingLogger.debug("UserHelper", "UpdateUserInfo 3thParty onFail errorCode=" + errorCode + "errorMessage=" + errorMessage);

                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    FanxingLogger.debug("UserHelper", "CloudPictureUpload onFail:" + errorCode + message);

                                }

                                @Override
                                public void onNetworkUnavailable() {
                                    FanxingLogger.debug("UserHelper", "CloudPictureUpload onNetworkError ");
                                }
                            });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                FanxingLogger.debug("UserHelper", "Download 3th Party user header image onFailure, statusCode=" +
                                statusCode + "error=" + error.getMessage()
                );
            }
        });
    }

    /**
     * Result callback for changePassword; onFailure receives the server's message text.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailure(String error);
    }

    /**
     * Used by ensureLoggedIn to report that no session is available, giving a message, a numeric
     * code and a check code.
     */
    public interface ErrorCallback {
        void onError(String message, int errorCode, String checkCode);
    }


    /**
     * Bound to the main looper, so anything posted through postToMainThread runs on the UI thread
     * regardless of the calling thread.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void postToMainThread(Runnable action) {
        mainHandler.post(action);
    }


    /**
     * Unlike the login methods, no network check is made before the request runs. sex == 1 becomes
     * FxSex(true), and any other value becomes FxSex(false).
     */
    public static void registerByMobile(Context ctx, String mobile, final String mobileCode, String md5_password, String nick, int sex, LoginCallback callback) {
        new AccountRegister(
                ctx,
                true,
                mobile,
                md5_password, nick, new FxSex(sex == 1),
                mobileCode
        )
                .setCallback(callback)
                .execute();
    }

    public static void bindThirdPartyAccount(Context context, int partnerid, long userid) {
    }

    /**
     * With a session, user info is reloaded from the server; without one, the callback gets code
     * 600099 and check code "E6", and a null callback makes that case silent.
     */
    public static void ensureLoggedIn(Context context, ErrorCallback callback) {
        if (UserSession.isAvailable()) {
            UserInfoManager.getInstance().reload();
        } else if (callback != null) {
            callback.onError("未登录", 600099, "E6");
        }
    }

    public static void changePassword(final Context context, long kugouId, String md5OriginPassword,
                                      String md5NewPassword, final ActionCallback callback) {
        ModifyPasswordProtocol.ModifyPasswordCallback kugCallback = new ModifyPasswordProtocol.ModifyPasswordCallback() {
            @Override
            public void onPasswordModified() {
                // The local logout runs before the callback, so the caller's onSuccess already
                // sees the session and stored account cleared.
                logout(context);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onPasswordModifyError(String message) {

                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        };

        new ModifyPasswordProtocol(context).modifyPassword(kugouId, md5OriginPassword, md5NewPassword, kugCallback);
    }

    public static void fetchBindMobileStatus(Context context, long kugouId, String token) {
        new AccountBindProtocol(context).getBind(kugouId, token, new AccountBindProtocol.AccountBindCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // optInt yields 0 for a missing field, so anything other than an explicit 1
                // records status 0. Errors leave the previous status unchanged.
                int bindInt = object.optInt("bindmobile");
                if (bindInt == 1) {
                    UserSession.setBindStatus(1);
                } else {
                    UserSession.setBindStatus(0);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    // 无网络时通知回调并返回false
    private static boolean isLoggedInOrNotify(final LoginCallback callback, boolean notifySync) {
        boolean loggedIn = true;
        if (!AppFacade.isNetworkAvailable()) {
            loggedIn = false;
            if (callback != null) {
                Runnable notify = new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetworkError();
                    }
                };
                if (notifySync) {
                    notify.run();
                } else {
                    postToMainThread(notify);
                }
            }
        }
        return loggedIn;
    }

}
