/*
 * Declares Retrofit endpoints for crowdfunding projects: listing, detail, plans, comments,
 * favorites, follows, reports, file uploads and payment order creation. Every method returns a
 * cold RxJava 1 Observable<String> carrying the raw response body. Almost every method takes the
 * Authorization value per call; uploadProject and the order methods pass their payload as a
 * pre-serialized JSON string body. Paths begin with a slash, so they resolve against the host of
 * the base URL.
 */
package com.evlevia.moyu.web;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IFundingApi {

    @GET("/api/v1/crowdfundings")
    Observable<String> fundingList(@Query("page") int page, @Query("size") int size, @Query("type") String type,
                                   @Header("Authorization") String authorization);

    /**
     * Each element of tags becomes its own tags= query parameter. An empty or null list adds none.
     */
    @GET("/api/v1/crowdfundings/tags")
    Observable<String> getFundingByTags(@Query("tags") List<String> tags, @Query("page") int page, @Query("size") int size,
                                         @Header("Authorization") String authorization);

    @GET("/api/v1/crowdfundings/{projectId}")
    Observable<String> fundingDetail(@Path("projectId") String projectId, @Header("Authorization") String authorization);

    @POST("/api/v1/crowdfundings/apply")
    Observable<String> uploadProject(@Body String json, @Header("Authorization") String authorization);

    /**
     * Binding is by annotation, so the body-first parameter order does not affect the request.
     */
    @POST("/api/v1/crowdfundings/{projectId}/comments")
    Observable<String> comment(@Body String json, @Path("projectId") String projectId,
                               @Header("Authorization") String authorization);

    @GET("/api/v1/crowdfundings/{projectId}/comments")
    Observable<String> commentList(@Path("projectId") String projectId, @Query("page") int page,
                                   @Query("size") int size,
                                   @Header("Authorization") String authorization);

    @POST("/api/v1/crowdfundings/{projectId}/comments/{commentId}/like")
    Observable<String> likeComment(@Path("projectId") String projectId, @Path("commentId") String commentId,
                                   @Header("Authorization") String authorization);

    @DELETE("/api/v1/crowdfundings/{projectId}/comments/{commentId}/like")
    Observable<String> dislikeComment(@Path("projectId") String projectId, @Path("commentId") String commentId,
                                      @Header("Authorization") String authorization);

    @GET("/api/v1/users/{userId}/crowdfundings")
    Observable<String> collectionList(@Path("userId") String userId, @Query("page") int page,
                                      @Query("size") int size,
                                      @Header("Authorization") String authorization);

    @GET("/api/v1/users/{userId}/crowdfundings/history")
    Observable<String> historyList(@Path("userId") String userId, @Query("page") int page,
                                   @Query("size") int size,
                                   @Header("Authorization") String authorization);

    @Multipart
    @POST("/api/v1/uploader/file")
    Observable<String> uploadPic(@Part MultipartBody.Part file, @Query("beCompass") boolean beCompass,
                                 @Header("Authorization") String authorization);


    /**
     * Posts to the same upload path as uploadPic but sends no beCompass parameter, which leaves
     * that choice to the server.
     */
    @Multipart
    @POST("/api/v1/uploader/file")
    Observable<String> uploaderFile(@Part MultipartBody.Part file,
                                 @Header("Authorization") String authorization);

    @GET("/api/v1/home/crowdfundings")
    Observable<String> recommendProject(@Header("Authorization") String authorization);

    @GET("/api/v1/crowdfundings/pc/tags")
    Observable<String> tagRecommendProject(@Query("tag") String tag,@Query("page") int page,@Query("size") int size,@Header("Authorization") String authorization);

    /**
     * A null projectId fails request building because the path placeholder cannot be empty.
     */
    @GET("/api/v1/crowdfundings/{projectId}/plans")
    Observable<String> fundingPlans(@Path("projectId") String projectId, @Header("Authorization") String authorization);

    @GET("/api/v1/crowdfundings/search")
    Observable<String> searchProject(@Query("key") String key, @Query("page") int page, @Query("size") int size,
                                     @Header("Authorization") String authorization);

    @GET("/api/v1/users/{userId}/crowdfundings/favorites")
    Observable<String> favouriteList(@Path("userId") String userId, @Query("page") int page,
                                     @Query("size") int size,
                                     @Header("Authorization") String authorization);

    @GET("/api/v1/users/{userId}/crowdfundings/supported")
    Observable<String> myPayedProject(@Path("userId") String userId, @Query("page") int page,
                                      @Query("size") int size,
                                      @Header("Authorization") String authorization);

    /**
     * Favoriting and unfavoriting share one path and differ only by POST versus DELETE.
     */
    @POST("/api/v1/crowdfundings/{projectId}/favorite")
    Observable<String> fundingFavorite(@Path("projectId") String projectId, @Header("Authorization") String authorization);

    @DELETE("/api/v1/crowdfundings/{projectId}/favorite")
    Observable<String> fundingDeleteFavourite(@Path("projectId") String projectId, @Header("Authorization") String authorization);

    //新增关注
    @POST("/api/v1/users/{userId}/follow/{followId}")
    Observable<String> follow(@Path("userId") String userId, @Path("followId") String followId,
                              @Header("Authorization") String authorization);

    @DELETE("/api/v1/users/{userId}/follow/{followId}")
    Observable<String> unfollow(@Path("userId") String userId, @Path("followId") String fanId,
                                @Header("Authorization") String authorization);

    /**
     * The report content is a URL-encoded query value on a bodyless PUT.
     */
    @PUT("/api/v1/crowdfundings/{postId}/report")
    Observable<String> report(@Path("postId") String postId, @Query("content") String content,
     @Header("Authorization") String authorization);

    /**
     * Both order methods post the same kind of pre-serialized JSON body and differ only by the pay
     * path used.
     */
    @POST("/api/v1/pay/ali/orders")
    Observable<String> createAliOrder(@Body String json, @Header("Authorization") String authorization);

    @POST("/api/v1/pay/weixin/orders")
    Observable<String> createWeChatOrder(@Body String json, @Header("Authorization") String authorization);

    @GET("/api/v1/post/createGuides")
    Observable<String> homeCourseList(@Query("page") int page, @Query("size") int size,
                                      @Header("Authorization") String authorization);

    /**
     * Takes no page or size, so the server decides how much to return.
     */
    @GET("/api/v1/activity/getActivityCf")
    Observable<String> activityFundingList(@Query("activityId") String activityId,
                 @Header("Authorization") String authorization);

    /**
     * The comment is addressed by query values only, and any null one is silently left out of the
     * URL.
     */
    @DELETE("/api/v1/crowdfundings/comments/delete")
    Observable<String> deleteFundingComment(@Query("userId") String userId,@Query("parentId") String parentId,
                                   @Query("sonId") String sonId,@Header("Authorization") String Authorization);
}
