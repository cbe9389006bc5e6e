/*
 * Rewrites every outgoing OkHttp request: it replaces all headers with
 * RequestHeaders.buildHeaders(), and for GET requests it signs the current query parameters and
 * appends the resulting token and dateline to the URL.
 */
package com.zaltatro.moe.common;

import com.jalratia.wsing.http.RequestHeaders;
import com.jalratia.wsing.http.SignedParams;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		String method = request.method();
		//拼接头部信息
		Headers headers = Headers.of(RequestHeaders.buildHeaders());
		Request.Builder builder = request.newBuilder().headers(headers);
		// Other methods keep their URL and body unchanged; only their headers are replaced.
		if("GET".equals(method)){
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			HttpUrl url = request.url();
			int size = url.querySize();
			
			// Query names are map keys, so a repeated name has only its last value signed, while
			// the URL itself keeps every original value.
			for(int i = 0; i < size;i++){
				params.put(url.queryParameterName(i), url.queryParameterValue(i));
			}
			//计算token
			params = SignedParams.addSignature(params, null);
			//把token和dateline追加到url参数上
			HttpUrl.Builder urlBuilder = url.newBuilder()
					.addQueryParameter("token", params.get("token"))
					.addQueryParameter("dateline", params.get("dateline"));
			builder.url(urlBuilder.build());
		}

		Response response = chain.proceed(builder.build());
		return response;
	}

}
