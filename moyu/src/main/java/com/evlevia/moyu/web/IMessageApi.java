/*
 * Declares Retrofit endpoints for a user's message inbox. Four paged lists share one shape, and
 * two calls check for new or unread messages. Each returns a cold RxJava 1 Observable<String> of
 * the raw body, and a null userId fails request building.
 */
package com.evlevia.moyu.web;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IMessageApi {

    @GET("/api/v1/app/messages/{userId}")
    Observable<String> getAppMessages(@Path("userId") String userId, @Query("page") int page,
                                              @Query("size") int size,
                                              @Header("Authorization") String authorization);

    @GET("/api/v1/reply/messages/{userId}")
    Observable<String> getReplyMessage(@Path("userId") String userId, @Query("page") int page,
                                               @Query("size") int size,
                                               @Header("Authorization") String authorization);

    @GET("/api/v1/like/messages/{userId}")
    Observable<String> getLikeMessage(@Path("userId") String userId, @Query("page") int page,
                                              @Query("size") int size,
                                              @Header("Authorization") String authorization);

    @GET("/api/v1/system/messages/{userId}")
    Observable<String> getSystemMessages(@Path("userId") String userId, @Query("page") int page,
                                                 @Query("size") int size,
                                                 @Header("Authorization") String authorization);

    /**
     * hasNewMessage and unreadCount both take only the user id, with no paging.
     */
    @GET("/api/v1/home/beMessage/{userId}")
    Observable<String> hasNewMessage(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET("/api/v1/message/unread/count/{userId}")
    Observable<String> unreadCount(@Path("userId") String userId, @Header("Authorization") String authorization);

}
