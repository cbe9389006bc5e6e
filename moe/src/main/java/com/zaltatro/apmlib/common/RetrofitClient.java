/*
 * Builds the shared OkHttp client, Retrofit instance and ApiService when ApmConfig.initialize
 * calls init, and hands the service out through getApiService. getApiService returns null if init
 * never ran or failed on its first run. An interceptor rewrites each request's host from its
 * base_url_name header using BaseUrlRegistry, so one Retrofit base URL serves several named
 * domains.
 */
package com.zaltatro.apmlib.common;

import android.text.TextUtils;

import com.zaltatro.apmlib.ApmLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static ApiService apiService;
    private static OkHttpClient okHttpClient;

    public static void init() {
        try {
            // The registry is filled first because the interceptor reads it on every request.
            BaseUrlRegistry.initDomains();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(25L, TimeUnit.SECONDS)
                    .readTimeout(25L, TimeUnit.SECONDS)
                    .writeTimeout(25L, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            String base_url_name = chain.request().header("base_url_name");
                            String baseUrl = null;
                            HttpUrl newUrl = null;
                            // 按请求头中的名称替换请求的域名
                            if (!TextUtils.isEmpty(base_url_name)) {
                                // A named request keeps its scheme, port, path and query and takes
                                // only the host of the registered URL. The base_url_name header
                                // itself stays on the outgoing request.
                                baseUrl = BaseUrlRegistry.getBaseUrl(base_url_name);
                                HttpUrl parse = HttpUrl.parse(baseUrl);
                                newUrl = chain.request().url().newBuilder().host(parse.host()).build();
                            }
                            if (newUrl != null) {
                                return chain.proceed(chain.request().newBuilder().url(newUrl).build());
                            }
                            // Only requests without a name get the platform: android header;
                            // requests whose host was rewritten go out without it.
                            return chain.proceed(chain.request().newBuilder().header("platform", "android").build());
                        }
                    });
            // 打印日志拦截器
            if (ApmLog.enabled) {
                // Added after the host rewrite, so logged requests show the rewritten URL.
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }

            okHttpClient = builder.build();

            // The Scalars converter is registered before Gson, so String and primitive types are
            // handled as plain text and every other type goes to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApmConfig.getInstance().getBaseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ApiService getApiService() {
        return apiService;
    }
}
