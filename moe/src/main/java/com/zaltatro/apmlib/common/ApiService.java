/*
 * Retrofit endpoints for the cscc protocol: fetchGen sends a GET to /v2/gen, and the three post
 * methods send the same POST to /v2/post with query parameters and a raw body. The base_url_name
 * header on each post is read by RetrofitClient's interceptor, which swaps the request host for
 * the URL registered under that name in BaseUrlRegistry.
 */
package com.zaltatro.apmlib.common;

import com.zaltatro.apmlib.statistics.cscc.protocol.CsccGenProtocol;
import com.zaltatro.apmlib.statistics.cscc.protocol.CsccPostProtocol;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    @Headers("base_url_name:domain2")
    @POST("/v2/post")
    Call<CsccPostProtocol.CsccPostEntity> postToDomain2(@QueryMap Map<String, Object> params, @Body RequestBody body);

    @Headers("base_url_name:domain3")
    @POST("/v2/post")
    Call<CsccPostProtocol.CsccPostEntity> postToDomain3(@QueryMap Map<String, Object> params, @Body RequestBody body);

    /**
     * With no base_url_name header, this request keeps the host of Retrofit's base URL.
     */
    @GET("/v2/gen")
    Call<CsccGenProtocol.CsccGenEntity> fetchGen(@QueryMap Map<String, Object> params);

    @Headers("base_url_name:domain1")
    @POST("/v2/post")
    Call<CsccPostProtocol.CsccPostEntity> postToDomain1(@QueryMap Map<String, Object> params, @Body RequestBody body);
}
