package com.lanlalin.common.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the web services: answers come back as the body's text in an RxJava Observable.
 */
public class RetrofitFactory {

    public static <T> T create(String baseUrl, Class<T> service) {
        return build(baseUrl, service, 15);
    }

    /** For uploads: longer timeouts. */
    public static <T> T createSuper(String baseUrl, Class<T> service) {
        return build(baseUrl, service, 120);
    }

    private static <T> T build(String baseUrl, Class<T> service, int timeoutSeconds) {
        // the "moyu.api" setting points every service at one server (the API stand-in on this machine)
        baseUrl = System.getProperty("moyu.api", baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
