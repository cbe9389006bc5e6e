/*
 * Declares Retrofit endpoints for topics: a paged list, a detail by id, and the posts under a
 * topic.
 */
package com.evlevia.moyu.web;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getTopicDetail and getTopicPostList put the header before the ids, and getTopicPostList puts
 * size before page. Retrofit binds by annotation, so callers must match this Java order rather
 * than the URL order.
 */
public interface ITopicApi {


    //获取话题列表
    @GET("/api/v1/topic/list")
    Observable<String> getTopicList(@Query("page")int page,
                                    @Query("size")int size,
                                    @Header("Authorization") String authorization);
    //获取话题详情
    @GET("/api/v1/topic/detail/{topicId}")
    Observable<String> getTopicDetail(@Header("Authorization") String authorization
             , @Path("topicId") String topicId);
    //话题下的帖子列表
    @GET("/api/v1/topic/postList")
    Observable<String> getTopicPostList(@Query("size")int size,@Query("page")int page,@Header("Authorization") String authorization
             ,@Query("topicId") String topicId,@Query("order") String order);

}
