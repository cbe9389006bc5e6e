/*
 * Holds one process-wide Retrofit setup whose calls go through an OkHttp client with a
 * TokenInterceptor added, and createService returns service proxies built from it.
 */
package com.zaltatro.moe.common

import com.zaltatro.framework.http.utils.OkHttpClientUtil

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {
    companion object {
        private val httpClient =
            OkHttpClientUtil.getInstall().getOkHttpClient().newBuilder().addInterceptor(TokenInterceptor()).build()
        /**
         * Declared after httpClient on purpose, because constructing the instance reads httpClient
         * while building retrofit.
         */
        private val instance = ApiClient()

        fun getInstance(): ApiClient = instance
    }

    private val retrofit = Retrofit.Builder()
        .baseUrl("")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .callFactory(httpClient)
        .build()

    fun <T> createService(service: Class<T>): T = retrofit.create(service)

}
