/*
 * Declares the Retrofit endpoints for a user's saved addresses: add, list, delete, edit and mark
 * as default, all under /api/v1/{userId}/addresses. Each call sends the token as the Authorization
 * header and returns the raw reply as an Observable<String>, so callers parse it themselves.
 */
package com.evlevia.moyu.web;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface IAddressApi {

    /**
     * The address goes in the body as an already-built String.
     */
    @POST("/api/v1/{userId}/addresses")
    Observable<String> addAddress(@Body String address, @Path("userId") String userId, @Header("Authorization") String token);

    @GET("/api/v1/{userId}/addresses")
    Observable<String> addressList(@Path("userId") String userId, @Header("Authorization") String token);

    @DELETE("/api/v1/{userId}/addresses/{addressId}")
    Observable<String> deleteAddress(@Path("userId") String userId, @Path("addressId") String addressId, @Header("Authorization") String token);

    /**
     * Replaces the address addressId with the given String body.
     */
    @PUT("/api/v1/{userId}/addresses/{addressId}")
    Observable<String> modifyAddress(@Body String address, @Path("userId") String userId, @Path("addressId") String addressId, @Header("Authorization") String token);

    @POST("/api/v1/{userId}/addresses/{addressId}/default")
    Observable<String> setDefaultAddress(@Path("userId") String userId, @Path("addressId") String addressId, @Header("Authorization") String token);
}
