/*
 * Declares the Retrofit endpoints for posts, covering feeds, search, creation, reporting, likes,
 * favorites, comments, browsing history and tags. Retrofit generates the implementation from these
 * annotations. Each method returns an RxJava 1 Observable<String>, so the Retrofit instance needs
 * an Rx call adapter and a converter that yields String, and callers parse the raw body
 * themselves. Every method takes the caller's Authorization value as a per-call header, so the
 * interface holds no shared state. Paths begin with a slash, so they resolve against the host of
 * the base URL and drop any path the base URL carries.
 */
package com.evlevia.moyu.web;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Calls are cold: nothing is sent until the returned Observable is subscribed, and each
 * subscription issues its own HTTP request.
 */
public interface IFishApi {


    /**
     * page and size are primitives, so both are always written into the query. A null
     * authorization makes Retrofit leave the header out, and the request then goes out
     * unauthenticated.
     */
    @GET("/api/v1/posts/recommendations")
    Observable<String> getRecommendFish(@Query("page") int page, @Query("size") int size,
                                               @Header("Authorization") String authorization);

    @GET("/api/v1/posts/type")
    Observable<String> getFishByType(@Query("type") String type, @Query("page") int page, @Query("size") int size,
                                              @Header("Authorization") String authorization);

    /**
     * A tag list becomes repeated query parameters, so ["a","b"] gives tags=a&tags=b. An empty or
     * null list adds no tags parameter at all.
     */
    @GET("/api/v1/posts/tags")
    Observable<String> getFishByTags(@Query("tags") List<String> tags, @Query("page") int page, @Query("size") int size,
                                              @Header("Authorization") String authorization);

    /**
     * The JSON arrives already serialized. Its encoding and Content-Type are set by the converter
     * registered on the Retrofit instance, not by this declaration.
     */
    @POST("/api/v1/posts")
    Observable<String> uploadFish(@Body String json, @Header("Authorization") String authorization);

    /**
     * The report text travels as a query parameter of a PUT with no body. It is therefore
     * URL-encoded and bounded by URL length limits.
     */
    @PUT("/api/v1/posts/{postId}/report")
    Observable<String> report(@Path("postId") String postId, @Query("content") String content,
                                      @Header("Authorization") String authorization);

    /**
     * A null path value makes building the request fail.
     */
    @GET("/api/v1/posts/{fishId}")
    Observable<String> getFishDetail(@Path("fishId") String fishId, @Header("Authorization") String authorization);

    /**
     * Liking and unliking share one path and differ only by POST versus DELETE. Neither call sends
     * a body.
     */
    @POST("/api/v1/posts/{fishId}/like")
    Observable<String> fishLike(@Path("fishId") String fishId, @Header("Authorization") String authorization);

    @DELETE("/api/v1/posts/{fishId}/like")
    Observable<String> fishDisLike(@Path("fishId") String fishId, @Header("Authorization") String authorization);

    @POST("/api/v1/posts/{fishId}/favorite")
    Observable<String> fishFavorite(@Path("fishId") String fishId, @Header("Authorization") String authorization);

    /**
     * Same path as fishFavorite, told apart only by the verb.
     */
    @DELETE("/api/v1/posts/{fishId}/favorite")
    Observable<String> fishDeleteFavourite(@Path("fishId") String fishId, @Header("Authorization") String authorization);


    /**
     * The body comes before the path argument here, but Retrofit binds by annotation, so parameter
     * order has no effect on the request.
     */
    @POST("/api/v1/posts/{fishId}/comments")
    Observable<String> comment(@Body String json, @Path("fishId") String fishId,
                                               @Header("Authorization") String authorization);

    /**
     * A null key is dropped from the query rather than rejected, so the server receives only page
     * and size.
     */
    @GET("/api/v1/posts/search")
    Observable<String> searchFish(@Query("key") String key, @Query("page") int page, @Query("size") int size,
                                          @Header("Authorization") String authorization);

    /**
     * Hits the same postCache4Post path as fishPostList but sends no size, which leaves the page
     * length to the server.
     */
    @GET("/api/v1/posts/postCache4Post")
    Observable<String> fishRecommend(@Query("page") int page, @Query("userId") String userId,
                                             @Header("Authorization") String authorization);

    @GET("/api/v1/home/postBanners")
    Observable<String> fishBanner(@Header("Authorization") String authorization);

    @GET("/api/v1/posts/postCache4Post")
    Observable<String> fishPostList(@Query("page") int page, @Query("size") int size,
                                            @Query("userId") String userId,
                                            @Header("Authorization") String authorization);

    /**
     * Shares the postCache4Home path with getHomeRecommendFish. That method sends only userId,
     * while this one also sends page and size.
     */
    @GET("/api/v1/posts/postCache4Home")
    Observable<String> homePostList(@Query("page") int page, @Query("size") int size,
                                            @Query("userId") String userId,
                                            @Header("Authorization") String authorization);


    @GET("/api/v1/postSpecials")
    Observable<String> specialList(@Query("page") int page, @Query("size") int size,
                                           @Header("Authorization") String authorization);

    @GET("/api/v1/post/postSpecial")
    Observable<String> specialItemList(@Query("postSpecial") String postSpecial, @Query("page") int page,
                                               @Query("size") int size,
                                               @Header("Authorization") String authorization);


    @GET("/api/v1/users/{userId}/posts")
    Observable<String> fishList(@Path("userId") String userId, @Query("page") int page,
                                        @Query("size") int size,
                                        @Header("Authorization") String authorization);

    @GET("/api/v1/posts/queryByPostRate")
    Observable<String> choicenessList(@Query("page") int page,
                                              @Query("size") int size,
                                              @Header("Authorization") String authorization);

    /**
     * Same parameters as getFishByType but on the typeAndLike path.
     */
    @GET("/api/v1/posts/typeAndLike")
    Observable<String> getFishRegionHot(@Query("type") String type, @Query("page") int page,
                                                 @Query("size") int size,
                                                 @Header("Authorization") String authorization);

    /**
     * Same path as getFishByType, but no type parameter is sent, so the request carries only
     * paging.
     */
    @GET("/api/v1/posts/type")
    Observable<String> getFishRegionLast(@Query("page") int page,
                                                  @Query("size") int size,
                                                  @Header("Authorization") String authorization);

    /**
     * Comment unlike and like share one path with two placeholders and differ only by verb. A null
     * fishId or commentId fails request building.
     */
    @DELETE("/api/v1/posts/{fishId}/comments/{commentId}/like")
    Observable<String> dislikeComment(@Path("fishId") String fishId, @Path("commentId") String commentId,
                                              @Header("Authorization") String authorization);

    @POST("/api/v1/posts/{fishId}/comments/{commentId}/like")
    Observable<String> likeComment(@Path("fishId") String fishId, @Path("commentId") String commentId,
                                           @Header("Authorization") String authorization);

    @GET("/api/v1/posts/{fishId}/comments")
    Observable<String> commentList(@Path("fishId") String fishId, @Query("page") int page,
                                           @Query("size") int size,
                                           @Header("Authorization") String authorization);

    /**
     * The comment to delete is identified entirely by query values. Any null among userId,
     * parentId or sonId is omitted from the URL instead of causing an error.
     */
    @DELETE("/api/v1/posts/comments/delete")
    Observable<String> deletePostComment(@Query("userId") String userId, @Query("parentId") String parentId,
                                                 @Query("sonId") String sonId,
                                                 @Header("Authorization") String authorization);

    /**
     * redPoint reads with GET, and cancelRedPoint posts with no body to the same path.
     */
    @GET("/api/v1/home/posts/actionMessage/{id}")
    Observable<String> redPoint(@Path("id") String id, @Header("Authorization") String authorization);

    @POST("/api/v1/home/posts/actionMessage/{id}")
    Observable<String> cancelRedPoint(@Path("id") String id, @Header("Authorization") String authorization);

    @GET("/api/v1/posts/{userId}/history")
    Observable<String> historyList(@Path("userId") String userId, @Query("page") int page,
                                           @Query("size") int size,
                                           @Header("Authorization") String authorization);

    /**
     * Same shape as historyList but on the newHistory path.
     */
    @GET("/api/v1/posts/{userId}/newHistory")
    Observable<String> newHistoryList(@Path("userId") String userId, @Query("page") int page,
                                              @Query("size") int size,
                                              @Header("Authorization") String authorization);

    /**
     * Both ids are query parameters of a GET, so a null id is dropped from the URL rather than
     * rejected.
     */
    @GET("/api/v1/posts/postHistory")
    Observable<String> markFishHistory(@Query("postId") String postId, @Query("userId") String userId,
                                               @Header("Authorization") String authorization);

    @GET("/api/v1/posts/{userId}/favorites")
    Observable<String> favouriteList(@Path("userId") String userId, @Query("page") int page,
                                             @Query("size") int size,
                                             @Header("Authorization") String authorization);

    /**
     * Needs both userId and postId for its two path placeholders. A null value in either fails
     * before any request is sent.
     */
    @DELETE("/api/v1/users/{userId}/posts/{postId}")
    Observable<String> deleteMyFish(@Path("userId") String userId, @Path("postId") String postId,
                                            @Header("Authorization") String authorization);

    /**
     * A POST with no body: both ids ride in the query string.
     */
    @POST("/api/v1/posts/comment/report")
    Observable<String> reportComment(@Query("postId") String postId, @Query("userId") String userId,
                                             @Header("Authorization") String authorization);

    /**
     * order is sent verbatim when present and omitted when null.
     */
    @GET("/api/v1/activity/getActivityPosts")
    Observable<String> activityFishList(@Query("page") int page, @Query("size") int size,
                                                @Query("activityId") String activityId,
                                                @Query("order") String order,
                                                @Header("Authorization") String authorization);

    @GET("/api/v1/posts/hot-search")
    Observable<String> getHotSearch(@Header("Authorization") String authorization);

    /**
     * Sends no page or size, so paging is left to the server.
     */
    @GET("/api/v1/posts/postCache4Home")
    Observable<String> getHomeRecommendFish(@Query("userId") String userId, @Header("Authorization") String authorization);

    @GET("/api/v1/users/{userId}/all/posts")
    Observable<String> getAllFollowUserPost(@Path("userId") String userId, @Query("page") int page,
                                                    @Query("size") int size,
                                                    @Header("Authorization") String authorization);
    /**
     * A null tagType removes the parameter, so only the header is sent.
     */
    @GET("/api/v1/tag/getHotTags")
    Observable<String> getHotTags(@Query("tagType") String tagType,@Header("Authorization") String authorization);

    /**
     * Same shape as getHotTags but keyed by userId on the rec-tags path.
     */
    @GET("/api/v1/tag/rec-tags")
    Observable<String> recommendTags(@Query("userId") String userId,@Header("Authorization") String authorization);
}
