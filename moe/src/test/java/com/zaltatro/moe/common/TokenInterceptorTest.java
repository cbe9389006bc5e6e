/*
 * Runs TokenInterceptor inside a real OkHttp client whose second interceptor records the rewritten
 * request and answers with an empty JSON 200 itself, so nothing leaves the process. The one test
 * saves a session, sends a GET and then a POST, and compares the headers and query parameters each
 * request ends up with.
 */
package com.zaltatro.moe.common;

import com.zaltatro.moe.user.MoeUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    /**
     * The request as the recording interceptor last received it, after TokenInterceptor ran; each
     * send overwrites it.
     */
    private Request seen;

    /**
     * Interceptors run in the order they are added, so TokenInterceptor changes the request before
     * the lambda records it, and the lambda builds its own response instead of calling
     * chain.proceed.
     */
    private Request send(Request request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(chain -> {
                    seen = chain.request();
                    return new Response.Builder().request(seen).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
        // execute is synchronous, so seen is already set when it returns; close releases the
        // response body.
        client.newCall(request).execute().close();
        return seen;
    }

    @Test
    public void everyRequestCarriesTheCommonHeadersAndOnlyGetsAreSigned() throws Exception {
        // The X-Session-ID header checked below is read back from this saved JSON.
        MoeUserDao.saveUserSession("{\"id\":\"s-42\"}");

        Request get = send(new Request.Builder().url("http://api.app.example/user/info?user_id=7").build());
        assertEquals("android", get.header("Platform"));
        assertEquals("s-42", get.header("X-Session-ID"));
        // The Token header and the token query parameter are only matched as 32 lowercase hex
        // characters, the shape of an MD5 hex digest.
        assertTrue(get.header("Token").matches("[0-9a-f]{32}"));
        // The request's own query parameter must survive the rewrite.
        assertEquals("7", get.url().queryParameter("user_id"));
        assertTrue(get.url().queryParameter("token").matches("[0-9a-f]{32}"));
        assertTrue(Long.parseLong(get.url().queryParameter("dateline")) > 0);

        Request post = send(new Request.Builder().url("http://api.app.example/user/focus")
                .post(RequestBody.create(MediaType.parse("text/plain"), "x")).build());
        assertEquals("android", post.header("Platform"));
        // A POST still gets the common header but no token query parameter.
        assertNull(post.url().queryParameter("token"));
    }
}
