/*
 * Declares third-party OAuth and user-info calls that take their credentials as query parameters,
 * with no Authorization header. The paths lack a leading slash, so they resolve relative to the
 * base URL's path, and a null value is dropped from the query.
 */
package com.evlevia.moyu.web;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IThirdPartLoginApi {

    @GET("sns/oauth2/access_token")//微信
    Observable<String> getWXtoken(@Query("appid") String weixin_appid,
                                  @Query("secret") String weixin_secret,
                                  @Query("code") String code,
                                  @Query("grant_type") String grant_type);
    @GET("sns/userinfo")//微信
    Observable<String> getWXUserInfo(@Query("access_token") String accessToken,
                                     @Query("openid") String opendId);

    @GET("2/users/show.json")//微博
    Observable<String> getWBUserInfo(@Query("access_token") String access_token,
                                     @Query("uid") String uid);

}
