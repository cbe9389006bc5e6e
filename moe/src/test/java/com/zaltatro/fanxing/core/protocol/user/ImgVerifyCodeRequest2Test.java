/*
 * Sends three ImgVerifyCodeRequest2 requests to a MockWebServer with one queued reply each and
 * records each callback as text. A status 1 reply holding verifykey and url succeeds with the
 * verify code left null even though the reply holds one; status 0, and status 1 with only a
 * verifykey, both end in onError with 0.
 */
package com.zaltatro.fanxing.core.protocol.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The verify-code request against a local server (the fanxing.host setting points it there). */
@RunWith(RobolectricTestRunner.class)
public class ImgVerifyCodeRequest2Test {
    private final MockWebServer server = new MockWebServer();
    /**
     * One line per finished request: key, url and code on success, "error n" or "offline"; a
     * growing size ends the wait in request.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Cleared after each test so no later request goes to the shut-down server.
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    private void request() throws InterruptedException {
        int before = answers.size();
        // The second argument reaches the server as the codetype query parameter, as the last
        // assertion shows.
        new ImgVerifyCodeRequest2().requestImgVerifyCode("login", 1, new ImgVerifyCodeRequest2.ImgVerifyCodeCallback() {
            @Override
            public void onSuccess6(ImgVerifyCode info) {
                answers.add(info.mVerifyKey + " " + info.mUrl + " " + info.mVerifyCode);
            }

            @Override
            public void onError(int errortype) {
                answers.add("error " + errortype);
            }

            @Override
            public void onNetworkUnavailable() {
                answers.add("offline");
            }
        });
        // At most 1500 rounds of 20 ms, about 30 seconds, idling the main looper each round so
        // callbacks posted to it run.
        for (int i = 0; i < 1500 && answers.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPageCheckWinsOverThePictureAndOnlyAcceptedAnswersCount() throws Exception {
        server.setDispatcher(new RequestsUnderTest("get_img_code_ex"));
        server.enqueue(new MockResponse().setBody(
                "{\"status\":1,\"data\":{\"verifykey\":\"k1\",\"url\":\"http://check.example/p\",\"verifycode\":\"AAAA\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"data\":{\"url\":\"http://check.example/p\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"verifykey\":\"k2\"}}"));
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());

        request();
        request();
        request();
        assertEquals("[k1 http://check.example/p null, error 0, error 0]", answers.toString());
        assertEquals("1", RequestsUnderTest.firstTo(server, "get_img_code_ex").getRequestUrl().queryParameter("codetype"));
    }
}
