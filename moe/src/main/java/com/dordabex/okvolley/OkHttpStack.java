/*
 * Serves as the transport under a Volley queue, sending each request through OkHttp and turning
 * the reply into the Apache HttpResponse that Volley expects. RequestFactory builds and runs the
 * call, and while the call runs it attaches a canceller to the Volley request. That canceller is
 * removed once the call returns. The status line, body stream and headers are then copied across
 * one by one.
 */
package com.dordabex.okvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.dordabex.okvolley.request.RequestFactory;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An {@link HttpStack} based on OkHttp.
 */
public class OkHttpStack implements HttpStack {

	public OkHttpStack() {
		KGLog.d("okhttp:oncreat");
	}

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

		Response okHttpResponse = RequestFactory.execute(request,additionalHeaders);
		// The canceller is cleared only after execute returns, so a cancel made while the call is
		// blocking can still reach it.
		request.setHttpCancel(null);
		StatusLine responseStatus = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		response.setEntity(toHttpEntity(okHttpResponse));
		Headers responseHeaders = okHttpResponse.headers();
		// Each header is added as its own entry, so a name that repeats keeps all of its values.
		for (int i = 0, len = responseHeaders.size(); i < len; i++) {
			final String name = responseHeaders.name(i), value = responseHeaders.value(i);
			if (name != null) {
				response.addHeader(new BasicHeader(name, value));
			}
		}
		return response;
	}

	private static HttpEntity toHttpEntity(Response okHttpResponse) throws IOException {
		BasicHttpEntity entity = new BasicHttpEntity();
		ResponseBody body = okHttpResponse.body();
		// The body is streamed, not buffered, so Volley reads it straight from the open OkHttp
		// response.
		entity.setContent(body.byteStream());
		// OkHttp reports -1 here when the length is unknown.
		entity.setContentLength(body.contentLength());
		entity.setContentEncoding(okHttpResponse.header("Content-Encoding"));

		if (body.contentType() != null) {
			entity.setContentType(body.contentType().toString());
		}
		return entity;
	}

	@SuppressWarnings("deprecation")
	private static ProtocolVersion toProtocolVersion(Protocol protocol) {
		final ProtocolVersion protocolVersion;
		// SPDY_3 maps to "SPDY" 3.1. Any protocol not listed, such as later OkHttp values, throws
		// instead of returning a version.
		switch (protocol) {
		case HTTP_1_0:
			protocolVersion = new ProtocolVersion("HTTP", 1, 0);
			break;
		case HTTP_1_1:
			protocolVersion = new ProtocolVersion("HTTP", 1, 1);
			break;
		case SPDY_3:
			protocolVersion = new ProtocolVersion("SPDY", 3, 1);
			break;
		case HTTP_2:
			protocolVersion = new ProtocolVersion("HTTP", 2, 0);
			break;
		default:
			throw new IllegalAccessError("Unkwown protocol");

		}
		return protocolVersion;
	}

}
