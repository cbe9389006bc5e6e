/*
 * Holds the signed-in user's profile as one shared set of data-binding ObservableFields, so views
 * bound to them refresh whenever a setter runs. updateAccount copies a User into the shared
 * instance, swapping empty values for placeholder text, then putAccountInfo saves the instance as
 * Gson JSON through AppSharedUtils. logout resets every field to its default, clears the stored
 * account and address data and stops JPush. The static methods read the shared instance directly,
 * so newInstance or setInstance must run before updateAccount, putAccountInfo or
 * getRegisterEntityAccount; only logout checks for null.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.JPushHelper;
import com.lanlalin.common.base.app.BaseApplication;

public class AccountCenter extends BaseObservable{

    /**
     * Shared instance used by every static method; newInstance creates it lazily and setInstance
     * can replace it.
     */
    private static AccountCenter instance;

    public ObservableField<Boolean> firstTime = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>("未绑定");
    /**
     * The default is read from app resources when the object is built, so BaseApplication's
     * context must already exist at that point.
     */
    public ObservableField<String> name = new ObservableField<>(BaseApplication.getContext().getResources().getString(R.string.no_login));
    public ObservableField<String> pic = new ObservableField<>();
    public ObservableField<String> platform = new ObservableField<>();
    public ObservableField<String> token = new ObservableField<>();
    /**
     * Starts as false rather than null because putAccountInfo unboxes it directly.
     */
    public ObservableField<Boolean> isLogin = new ObservableField<>(false);
    public ObservableField<Integer> sex = new ObservableField<>(0);
    public ObservableField<String> weChat = new ObservableField<>("未绑定");
    public ObservableField<String> weibo = new ObservableField<>("未绑定");
    public ObservableField<String> qq = new ObservableField<>("未绑定");
    public ObservableField<String> description = new ObservableField<>("难道你就不想写个性签名吗~");
    public ObservableField<String> type = new ObservableField<>("normal");
    public ObservableField<Long> followCount = new ObservableField<>();
    public ObservableField<Long> fansCount = new ObservableField<>();

    public AccountCenter() {
    }

    /**
     * Lazy creation without locking: the first call builds the instance and later calls return
     * that same object.
     */
    public static AccountCenter newInstance() {
        if (instance == null) {
            instance = new AccountCenter();
        }
        return instance;
    }


    public static void setInstance(AccountCenter instance) {
        AccountCenter.instance = instance;
    }

    public static void getAccountInfo() {
        AppSharedUtils.newInstance().getAccountInfo();
    }

    /**
     * Needs an existing instance. Name and phone are replaced only when they equal the empty
     * string, so a null passes through unchanged. WeChat, Weibo, QQ and description are replaced
     * when null or empty, and description gets "未设置" rather than the logout default. isLogin is
     * set to true before putAccountInfo runs, so the JSON is saved rather than null.
     */
    public static void updateAccount(User user) {
        instance.setFirstTime(user.isFirstTime());
        instance.setName("".equals(user.getName()) ? "未登录" : user.getName());
        instance.setPhone("".equals(user.getPhone()) ? "未绑定" : user.getPhone());
        instance.setPic(user.getPic());
        instance.setPlatform(user.getPlatform());
        instance.setToken(user.getToken());
        instance.setUserId(user.getUserId());
        instance.setIsLogin(true);
        instance.setWeChat(user.getWechat() == null || "".equals(user.getWechat()) ? "未绑定" : user.getWechat());
        instance.setWeibo(user.getWeibo() == null || "".equals(user.getWeibo()) ? "未绑定" : user.getWeibo());
        instance.setQq(user.getQq() == null || "".equals(user.getQq()) ? "未绑定" : user.getQq());
        instance.setSex(user.getSex());
        instance.setDescription(user.getDescription() == null || "".equals(user.getDescription()) ? "未设置" : user.getDescription());
        instance.setType(user.getType());
        instance.setFollowCount(user.getFollowCount());
        instance.setFansCount(user.getFansCount());
        putAccountInfo();
    }

    /**
     * Returns true when phone holds the "未绑定" placeholder or is null. The equals call comes first,
     * and it returns false on null, so the null check is still reached.
     */
    public boolean hasPhone() {
        return "未绑定".equals(phone.get()) || phone.get() == null;
    }

    /**
     * Synchronized on the class, so two saves cannot interleave. While logged in, the whole
     * instance is serialized, every ObservableField included; otherwise null is stored.
     */
    public static synchronized void putAccountInfo() {
        Gson gson;
        if (instance.isLogin.get()) {
            gson = new Gson();
            AppSharedUtils.newInstance().putAccountInfo(gson.toJson(instance));
        } else {
            AppSharedUtils.newInstance().putAccountInfo(null);
        }
    }

    /**
     * Does nothing if no instance was ever created. The stored account info becomes the empty
     * string, not the null that putAccountInfo writes. setToken adds its prefix, so the token
     * field ends up holding just "Bearer ".
     */
    public static void logout() {
        if (instance == null) {
            return;
        }
        instance.setUserId("");
        instance.setFirstTime(false);
        instance.setName(BaseApplication.getContext().getResources().getString(R.string.no_login));
        instance.setPhone("未绑定");
        instance.setPic("");
        instance.setPlatform("");
        instance.setToken("");
        instance.setIsLogin(false);
        instance.setWeChat("未绑定");
        instance.setWeibo("未绑定");
        instance.setQq("未绑定");
        instance.setSex(0);
        instance.setDescription("难道你就不想写个性签名吗~");
        instance.setType("normal");
        instance.setFollowCount(0);
        instance.setFansCount(0);
        AppSharedUtils.newInstance().putAccountInfo("");
        AppSharedUtils.newInstance().putAddressInfo(null);
        JPushHelper.newInstance().stopJPush();
    }

    /**
     * phone must hold digits. For the "未绑定" placeholder or null, Long.valueOf throws
     * NumberFormatException. sex is unboxed into the entity.
     */
    public static RegisterEntity getRegisterEntityAccount(){
        RegisterEntity entity = new RegisterEntity();
        entity.setName(instance.name.get());
        entity.setPhone(Long.valueOf(instance.phone.get()));
        entity.setWechat(instance.weChat.get());
        entity.setSex(instance.sex.get());
        entity.setDescription(instance.description.get());
        return entity;
    }

    public void setDescription(String description) {
        this.description.set(description);
    }

    /**
     * The primitive is boxed into the ObservableField<Long>; logout passes 0 here.
     */
    public void setFansCount(long fansCount) {
        this.fansCount.set(fansCount);
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime.set(firstTime);
    }

    public void setFollowCount(long followCount) {
        this.followCount.set(followCount);
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin.set(isLogin);
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public void setPhone(String phone) {
        this.phone.set(phone);
    }

    public void setPic(String pic) {
        this.pic.set(pic);
    }

    public void setPlatform(String platform) {
        this.platform.set(platform);
    }

    public void setQq(String qq) {
        this.qq.set(qq);
    }

    public void setSex(int sex) {
        this.sex.set(sex);
    }

    /**
     * Stores the token with a prefix: "abc" becomes "Bearer abc". Given a null from updateAccount,
     * it becomes "Bearer null".
     */
    public void setToken(String token) {
        this.token.set("Bearer " + token);
    }

    public void setType(String type) {
        this.type.set(type);
    }

    public void setUserId(String userId) {
        this.userId.set(userId);
    }

    public void setWeChat(String weChat) {
        this.weChat.set(weChat);
    }

    public void setWeibo(String weibo) {
        this.weibo.set(weibo);
    }
}
