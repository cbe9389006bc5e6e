/*
 * Declares Retrofit endpoints for accounts and profiles: login, verification codes, passwords,
 * follows, profile data, avatar upload, feedback, help, version checks, coupons, activities,
 * designer applications, orders, user search and recommendations. Each method returns a cold
 * RxJava 1 Observable<String> with the raw body. The login, code, password-setting and startup-ad
 * calls take no Authorization parameter; the rest take it per call, so callers obtain a token from
 * the login calls first.
 */
package com.evlevia.moyu.web;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IUserApi {

    /**
     * terminal goes in the query while the credentials travel in the JSON body. No Authorization
     * header is sent, since this call precedes having a token.
     */
    @POST("/api/login")
    Observable<String> loginPassword(@Query("terminal") String terminal, @Body String json);

    @POST("/api/login/code")
    Observable<String> loginCode(@Query("terminal") String terminal, @Body String json);

    /**
     * Takes only a JSON body with no terminal or header, unlike the password and code logins.
     */
    @POST("/api/login/platform")
    Observable<String> thirdPartLogin(@Body String json);

    @POST("/api/sendcode")
    Observable<String> sendCode(@Body String json);

    @POST("/api/set-password")
    Observable<String> setPassword(@Body String json);

    @POST("/api/reset-password")
    Observable<String> resetPassword(@Body String json);

    @POST("/api/forgot-password")
    Observable<String> forgetPasswordSendCode(@Body String json);

    /**
     * No parameters at all, so it can run before any login.
     */
    @GET("/api/v1/share/getAd4Startup")
    Observable<String> getAd();

    @GET("/api/v1/users/{userId}/fans")
    Observable<String> fansList(@Path("userId") String userId, @Query("page") int page,
                                        @Query("size") int size,
                                        @Header("Authorization") String authorization);

    /**
     * Follows many users in one POST, with the list carried in the pre-serialized JSON body.
     */
    @POST("/api/v1/users/follow/batchFollow")
    Observable<String> followAll(@Body String json, @Header("Authorization") String Authorization);

    @GET("/api/v1/users/{userId}/followers")
    Observable<String> followList(@Path("userId") String userId, @Query("page") int page,
                                          @Query("size") int size,
                                          @Header("Authorization") String authorization);

    @GET("/api/v1/home/banners")
    Observable<String> banner(@Header("Authorization") String Authorization);

    @GET("/api/v1/profiles/{userId}")
    Observable<String> getUserInfo(@Path("userId") String userId, @Header("Authorization") String Authorization);

    /**
     * The unnamed multipart part must carry its own form-data name. A null userid fails because it
     * fills a path placeholder.
     */
    @Multipart
    @POST("/api/v1/profiles/{userId}/pic")
    Observable<String> uploadUserPic(@Part MultipartBody.Part file, @Path("userId") String userid, @Header("Authorization") String Authorization);

    /**
     * POST and PUT share this profile path and differ only by verb, and both send the profile as a
     * JSON string body.
     */
    @POST("/api/v1/profiles/{userId}")
    Observable<String> setInformation(@Path("userId") String userId, @Header("Authorization") String Authorization, @Body String json);

    @PUT("/api/v1/profiles/{userId}")
    Observable<String> updateInformation(@Path("userId") String userId, @Header("Authorization") String Authorization, @Body String json);

    @POST("/api/v1/profiles/phone/{userId}")
    Observable<String> setPhone(@Path("userId") String userId, @Body String json, @Header("Authorization") String Authorization);

    @POST("/api/change-password")
    Observable<String> changePassword(@Body String json, @Header("Authorization") String Authorization);

    /**
     * A GET that carries the feedback text as a URL-encoded query value, so its length is bounded
     * by URL limits.
     */
    @GET("/api/v1/share/saveFeedBack")
    Observable<String> feedback(@Query("content") String content, @Header("Authorization") String Authorization);

    @GET("/api/v1/share/getAllHelps")
    Observable<String> getAllHelps(@Query("page") int page,
                                           @Query("size") int size,
                                           @Header("Authorization") String authorization);

    /**
     * A null platform is dropped from the query rather than rejected.
     */
    @GET("/api/v1/share/getLatestVersion")
    Observable<String> checkAppVersion(@Query("platform") String platform,
                                               @Header("Authorization") String authorization);

    @GET("/api/v1/coupons/couponsByUserId4Mobile/{userId}")
    Observable<String> getAllCoupons(@Path("userId") String userId, @Header("Authorization") String authorization);

    /**
     * Both coupon calls post a pre-serialized JSON body and differ only by path.
     */
    @POST("/api/v1/coupons/getCouponsByRequest4Mobile")
    Observable<String> getProjectCoupons(@Body String json, @Header("Authorization") String Authorization);

    @POST("/api/v1/coupons/createCouponsByCode4Mobile")
    Observable<String> getCoupon(@Body String json, @Header("Authorization") String Authorization);

    @GET("/api/v1/background/getLatestBackground")
    Observable<String> getSplash(@Header("Authorization") String Authorization);

    /**
     * Uses the v2 path prefix, while most endpoints here use v1.
     */
    @GET("/api/v2/activity/getActivities")
    Observable<String> getHomeInformation(@Query("page") int page, @Query("size") int size,
                                                  @Header("Authorization") String authorization);

    @GET("/api/v2/activity/getActivityById/{id}")
    Observable<String> getActivityById(@Path("id") String activityId,
                                               @Header("Authorization") String authorization);

    /**
     * The order id fills the placeholder that sits under /users/ in the path.
     */
    @GET("/api/v1/users/{orderId}/orderExpress")
    Observable<String> getExpress(@Path("orderId") String orderId,
                                          @Header("Authorization") String authorization);

    @GET("/api/v1/designer/invite-code")
    Observable<String> getInviteCode(@Header("Authorization") String authorization);


    @GET("/api/v1/home/h5Url/getH5Url")
    Observable<String> getH5Url(@Header("Authorization") String authorization);

    //成为设计师申请
    @POST("/api/v2/designer/apply")
    Observable<String> applyDesignerBySelf(@Body String json, @Header("Authorization") String authorization);
    /**
     * Same body and header shape as applyDesignerBySelf, but on the become path.
     */
    @POST("/api/v2/designer/become")
    Observable<String> applyDesignerByInvite(@Body String json, @Header("Authorization") String authorization);
    /**
     * The user id goes in the query here, not in the path as in most user calls.
     */
    @GET("/api/v1/designer/applyStatus")
    Observable<String> applyStatus(@Query("userId") String userId,@Header("Authorization") String authorization);

    /**
     * Paged orders for the given user. A null userId fails request building.
     */
    @GET("/api/v1/users/{userId}/crowdfundings/orders")
    Observable<String> getOrderList(@Path("userId") String userId,@Query("page") int page,@Query("size") int size, @Header("Authorization") String authorization);

    /**
     * A null key is omitted from the query, so only page and size are sent.
     */
    @GET("/api/v1/user/search")
    Observable<String> searchUser(@Query("key") String key, @Query("page") int page, @Query("size") int size,
                                     @Header("Authorization") String authorization);

    //获取最新推荐的设计师
    @GET("/api/v1/home/startup/recDesigner")
    Observable<String> getRecDesigner(@Header("Authorization") String authorization);

    //推荐用户接口
    @GET("/api/v1/home/rec-users")
    Observable<String> recUsers(@Header("Authorization") String authorization);
    /**
     * The paged counterpart to recUsers, on the v2RecommendUsers path.
     */
    @GET("/api/v1/home/v2RecommendUsers")
    Observable<String> recommendUsers(@Query("page") int page,@Query("size") int size,
                                    @Header("Authorization") String authorization);
}
