/*
 * Turns each user, account, coupon, designer and content request into a call on one of two
 * Retrofit clients and hands it to call(), where lifecycle binding, threading and parsing are set
 * up. Request bodies come from json(), and most calls add the stored token, often with the stored
 * userId, read from AccountCenter when the call is made. The answer type given to call() must
 * match the listener's type argument: the listener is raw, so a mismatch would not be caught by
 * the compiler.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.AdResponse;
import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.entity.BecomeDesignerResponse;
import com.evlevia.moyu.entity.ChangePasswordEntity;
import com.evlevia.moyu.entity.ClientServiceEntity;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.entity.CouponProjectRequest;
import com.evlevia.moyu.entity.CouponRequest;
import com.evlevia.moyu.entity.CouponResponse;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.entity.Express;
import com.evlevia.moyu.entity.FollowAllRequest;
import com.evlevia.moyu.entity.FollowListEntity;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.entity.InviteCodeResponse;
import com.evlevia.moyu.entity.LatestVersion;
import com.evlevia.moyu.entity.Order;
import com.evlevia.moyu.entity.Rank;
import com.evlevia.moyu.entity.RecommendDesigner;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.SplashEntity;
import com.evlevia.moyu.entity.ThirdPartEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.entity.Work;
import com.evlevia.moyu.utils.WrongText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static facade over IUserApi, in the pattern of the other facades: the stored token goes with
 * each request, the call ends with the calling activity (context must be a LifecycleProvider),
 * runs on a new thread, and MoYuSubscriber parses the answer into the listener's type on the main
 * thread. Bodies are the entities as JSON.
 */
public class UserApi {
    /**
     * Both clients use this host, so plain calls and the upload go to the same server.
     */
    private static final String HOST = "https://api.user.example";
    /**
     * Serves every request here except the avatar upload.
     */
    private static final IUserApi api = RetrofitFactory.create(HOST, IUserApi.class);
    /**
     * Built by a different factory method, and in this file it carries only uploadUserPic's
     * multipart request.
     */
    private static final IUserApi superApi = RetrofitFactory.createSuper(HOST, IUserApi.class);
    /**
     * A reused answer type for endpoints whose data is a flat JSON object of strings, such as
     * setPassword, setPhone and applyStatus.
     */
    private static final Type MAP = new TypeToken<Map<String, String>>() {}.getType();

    /**
     * A new Gson with default settings is made on each call, so fields left null in the entity are
     * left out of the body.
     */
    private static String json(Object body) {
        return new Gson().toJson(body);
    }

    /**
     * The raw listener lets one helper serve every answer type, and the unchecked warning is
     * silenced for that and for the compose.
     */
    @SuppressWarnings("unchecked")
    private static void call(Context context, Observable<String> request, OnResponseListener listener, Type type) {
        // With a null context the request is tied to no screen and runs until it completes. Any
        // other context must be a LifecycleProvider<ActivityEvent> or the cast throws
        // ClassCastException.
        if (context != null) {
            request = request.compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY));
        }
        // subscribeOn starts a fresh thread for each call, and observeOn moves MoYuSubscriber's
        // callbacks back to the main thread so the listener may touch views.
        request.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, type));
    }

    /**
     * No token is sent on the login routes, and the literal "android" goes as the first argument,
     * as in loginCode and checkAppVersion.
     */
    public static void loginPassword(Context context, RegisterEntity entity, OnResponseListener<User> listener) {
        call(context, api.loginPassword("android", json(entity)), listener, User.class);
    }

    public static void loginCode(Context context, RegisterEntity entity, OnResponseListener<User> listener) {
        call(context, api.loginCode("android", json(entity)), listener, User.class);
    }

    /**
     * The body is a one-entry map, so a phone of 12345 goes out as {"phone":12345}, a JSON number.
     * Object.class is used because the listener gets no typed data.
     */
    public static void sendCode(Context context, long phone, OnResponseListener listener) {
        call(context, api.sendCode(json(Collections.singletonMap("phone", phone))), listener, Object.class);
    }

    public static void setPassword(Context context, RegisterEntity entity, OnResponseListener<Map<String, String>> listener) {
        call(context, api.setPassword(json(entity)), listener, MAP);
    }

    public static void resetPassword(Context context, RegisterEntity entity, OnResponseListener listener) {
        call(context, api.resetPassword(json(entity)), listener, Object.class);
    }

    public static void forgetPasswordSendCode(Context context, RegisterEntity entity, OnResponseListener listener) {
        call(context, api.forgetPasswordSendCode(json(entity)), listener, Object.class);
    }

    /**
     * Fetched without a token.
     */
    public static void getAdInfo(Context context, OnResponseListener<AdResponse> listener) {
        call(context, api.getAd(), listener, AdResponse.class);
    }

    /**
     * The stored userId, not an argument, selects whose fans are listed, and the PageData
     * TypeToken keeps the Designer item type.
     */
    public static void fansList(Context context, int page, int size, OnResponseListener<PageData<Designer>> listener) {
        call(context, api.fansList(AccountCenter.newInstance().userId.get(), page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<Designer>>() {}.getType());
    }

    public static void followAll(Context context, FollowAllRequest request, OnResponseListener listener) {
        call(context, api.followAll(json(request), AccountCenter.newInstance().token.get()), listener, Object.class);
    }

    public static void followList(Context context, int page, int size, OnResponseListener<PageData<Designer>> listener) {
        call(context, api.followList(AccountCenter.newInstance().userId.get(), page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<Designer>>() {}.getType());
    }

    public static void banner(Context context, OnResponseListener<List<BannerEntity>> listener) {
        call(context, api.banner(AccountCenter.newInstance().token.get()), listener, new TypeToken<List<BannerEntity>>() {}.getType());
    }

    /**
     * Unlike most calls here, the user is chosen by the userId argument, and only the token comes
     * from the store.
     */
    public static void getUserInfo(Context context, String userId, OnResponseListener<User> listener) {
        call(context, api.getUserInfo(userId, AccountCenter.newInstance().token.get()), listener, User.class);
    }

    public static void setInformation(Context context, RegisterEntity entity, OnResponseListener<User> listener) {
        call(context, api.setInformation(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get(), json(entity)), listener, User.class);
    }

    /**
     * Arguments go as userId, body, token, unlike setInformation's userId, token, body. Each order
     * must match IUserApi's parameters.
     */
    public static void setPhone(Context context, RegisterEntity entity, OnResponseListener<Map<String, String>> listener) {
        call(context, api.setPhone(AccountCenter.newInstance().userId.get(), json(entity), AccountCenter.newInstance().token.get()), listener, MAP);
    }

    public static void changePassword(Context context, ChangePasswordEntity entity, OnResponseListener listener) {
        call(context, api.changePassword(json(entity), AccountCenter.newInstance().token.get()), listener, Object.class);
    }

    /**
     * The feedback text is sent as given, not through json().
     */
    public static void feedback(Context context, String content, OnResponseListener listener) {
        call(context, api.feedback(content, AccountCenter.newInstance().token.get()), listener, Object.class);
    }

    public static void getAllHelps(Context context, int page, int size, OnResponseListener<PageData<ClientServiceEntity>> listener) {
        call(context, api.getAllHelps(page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<ClientServiceEntity>>() {}.getType());
    }

    /**
     * The stored userId picks whose coupons are returned, and the data is parsed as a plain list,
     * not as a PageData page.
     */
    public static void getAllCoupons(Context context, OnResponseListener<List<Coupon>> listener) {
        call(context, api.getAllCoupons(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get()), listener, new TypeToken<List<Coupon>>() {}.getType());
    }

    public static void getProjectCoupons(Context context, CouponProjectRequest request, OnResponseListener<List<Coupon>> listener) {
        call(context, api.getProjectCoupons(json(request), AccountCenter.newInstance().token.get()), listener, new TypeToken<List<Coupon>>() {}.getType());
    }

    public static void getCoupon(Context context, CouponRequest request, OnResponseListener<CouponResponse> listener) {
        call(context, api.getCoupon(json(request), AccountCenter.newInstance().token.get()), listener, CouponResponse.class);
    }

    public static void getSplash(Context context, OnResponseListener<SplashEntity> listener) {
        call(context, api.getSplash(AccountCenter.newInstance().token.get()), listener, SplashEntity.class);
    }

    /**
     * Home feed paging sends no userId, only page, size and the token.
     */
    public static void getHomeInformation(Context context, int page, int size, OnResponseListener<PageData<HomeInformation>> listener) {
        call(context, api.getHomeInformation(page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<HomeInformation>>() {}.getType());
    }

    public static void getActivityById(Context context, String activityId, OnResponseListener<HomeInformation> listener) {
        call(context, api.getActivityById(activityId, AccountCenter.newInstance().token.get()), listener, HomeInformation.class);
    }

    public static void getExpress(Context context, String orderId, OnResponseListener<Express> listener) {
        call(context, api.getExpress(orderId, AccountCenter.newInstance().token.get()), listener, Express.class);
    }

    public static void getInviteCode(Context context, OnResponseListener<InviteCodeResponse> listener) {
        call(context, api.getInviteCode(AccountCenter.newInstance().token.get()), listener, InviteCodeResponse.class);
    }

    public static void getH5Url(Context context, OnResponseListener<Rank> listener) {
        call(context, api.getH5Url(AccountCenter.newInstance().token.get()), listener, Rank.class);
    }

    /**
     * The whole Work entity is the application body, and the answer is parsed into
     * BecomeDesignerResponse, as on the invite route.
     */
    public static void applyDesignerBySelf(Context context, Work work, OnResponseListener<BecomeDesignerResponse> listener) {
        call(context, api.applyDesignerBySelf(json(work), AccountCenter.newInstance().token.get()), listener, BecomeDesignerResponse.class);
    }

    public static void applyStatus(Context context, OnResponseListener<Map<String, String>> listener) {
        call(context, api.applyStatus(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get()), listener, MAP);
    }

    public static void getOrderList(Context context, int page, int size, OnResponseListener<PageData<Order>> listener) {
        call(context, api.getOrderList(AccountCenter.newInstance().userId.get(), page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<Order>>() {}.getType());
    }

    /**
     * key is sent as given, and paging works like the other PageData calls.
     */
    public static void searchUser(Context context, String key, int page, int size, OnResponseListener<PageData<Designer>> listener) {
        call(context, api.searchUser(key, page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<Designer>>() {}.getType());
    }

    public static void getRecDesigner(Context context, OnResponseListener<List<FollowListEntity>> listener) {
        call(context, api.getRecDesigner(AccountCenter.newInstance().token.get()), listener, new TypeToken<List<FollowListEntity>>() {}.getType());
    }

    public static void recUsers(Context context, OnResponseListener<List<Designer>> listener) {
        call(context, api.recUsers(AccountCenter.newInstance().token.get()), listener, new TypeToken<List<Designer>>() {}.getType());
    }

    public static void recommendUsers(Context context, int page, int size, OnResponseListener<PageData<RecommendDesigner>> listener) {
        call(context, api.recommendUsers(page, size, AccountCenter.newInstance().token.get()), listener, new TypeToken<PageData<RecommendDesigner>>() {}.getType());
    }

    /** Without a screen: the answer comes whether or not the caller still shows. */
    public static void thirdPartLogin(ThirdPartEntity entity, OnResponseListener<User> listener) {
        // No token is sent, so the entity alone identifies the account.
        call(null, api.thirdPartLogin(json(entity)), listener, User.class);
    }

    /**
     * With no screen attached, this check still answers if the caller has closed, and it sends
     * whatever token is stored.
     */
    public static void checkAppVersion(OnResponseListener<LatestVersion> listener) {
        call(null, api.checkAppVersion("android", AccountCenter.newInstance().token.get()), listener, LatestVersion.class);
    }

    /**
     * type 1 changes the name and 2 the description; either is checked first and refused with code
     * 110 when WrongText rejects it. 0 changes the other fields unchecked.
     */
    public static void updateInformation(Context context, RegisterEntity entity, int type, OnResponseListener<User> listener) {
        // The check runs before any request, and onError is called at once on the caller's thread
        // with an empty message. For example, type 1 with a rejected name gives onError(110, "")
        // and nothing is sent. Any other type value skips both checks.
        if ((type == 1 && WrongText.isWrong(entity.getName())) || (type == 2 && WrongText.isWrong(entity.getDescription()))) {
            listener.onError(110, "");
            return;
        }
        // type itself is not sent, because it only picks which field is checked.
        call(context, api.updateInformation(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get(), json(entity)), listener, User.class);
    }

    public static void uploadUserPic(Context context, File file, String key, OnResponseListener<User> listener) {
        // The whole file becomes the body, and OkHttp reads it when the request is written, not
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes as form field "file" with key as its file name, so the server sees key
        // rather than the local file's name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", key, body);
        // This is the only call on superApi, and userId and token go as separate arguments beside
        // the part.
        call(context, superApi.uploadUserPic(part, AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get()), listener, User.class);
    }

    public static void applyDesignerByInvite(Context context, String inviteCode, String phone, String code, String type,
                                             OnResponseListener<BecomeDesignerResponse> listener) {
        // A HashMap does not fix the JSON key order. The stored userId is added beside the four
        // arguments, so the applicant is the signed-in account.
        Map<String, String> body = new HashMap<>();
        body.put("inviteCode", inviteCode);
        body.put("phone", phone);
        body.put("code", code);
        body.put("type", type);
        body.put("userId", AccountCenter.newInstance().userId.get());
        call(context, api.applyDesignerByInvite(json(body), AccountCenter.newInstance().token.get()), listener, BecomeDesignerResponse.class);
    }
}
