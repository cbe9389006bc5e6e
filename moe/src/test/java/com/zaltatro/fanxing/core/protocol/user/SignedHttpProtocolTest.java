/*
 * Tests SignedHttpProtocol in two parts: the request body buildParamsEntity builds, and how
 * SignedResponseHandler turns a reply or a transport failure into one of its callbacks. The
 * Recorder subclass writes each callback as a line of text, so each test checks the calls in
 * order.
 */
package com.zaltatro.fanxing.core.protocol.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.zaltatro.shortvideo.common.base.AppFacade;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignedHttpProtocolTest {

    /** Records what the account service's reply turned into. */
    private static class Recorder extends SignedHttpProtocol.SignedResponseHandler {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void buildParams(JSONObject data) {
            calls.add("ok " + data.optInt("userid"));
        }

        @Override
        protected void onFailureResult(Integer errorCode, String errorMsg) {
            calls.add("fail " + errorCode + " " + errorMsg);
        }

        @Override
        protected void onErrorWithData(Integer errorCode, String errorMsg, String data) {
            super.onErrorWithData(errorCode, errorMsg, data);
            // onAttach is read after the super call; in the test it then returns the reply's data,
            // while before any such reply it is null.
            calls.add("data " + errorCode + " " + onAttach());
        }
    }

    @Test
    public void theBodyIsSignedAndCarriesTheSecretParamsEncoded() throws Exception {
        AppFacade.init(RuntimeEnvironment.getApplication());
        SignedHttpProtocol protocol = new SignedHttpProtocol(RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("userid", 42);
        params.put("appid", 1);
        Map<String, Object> secret = new HashMap<>();
        secret.put("pwd", "abc");
        JSONObject body = new JSONObject(EntityUtils.toString(protocol.buildParamsEntity(params, secret)));

        assertEquals(42, body.getInt("userid"));
        // The body carries appid 1005 whatever the caller passed, yet the caller's map still holds
        // 1, so the value is replaced in the body only.
        assertEquals(1005, body.getInt("appid"));
        assertEquals(1, params.get("appid"));
        // The secret map travels as JSON under "p", Base64-encoded without line wraps, and never
        // as a top-level field.
        String p = new String(Base64.decode(body.getString("p"), Base64.NO_WRAP), "UTF-8");
        assertEquals("abc", new JSONObject(p).getString("pwd"));
        assertFalse(body.has("pwd"));
        // key must equal signKey applied to appKey and the body's own appid 1005, clientver and
        // clienttime.
        assertEquals(SignedHttpProtocol.signKey(1005, SignedHttpProtocol.appKey, body.getInt("clientver"),
                body.getLong("clienttime")), body.getString("key"));
    }

    @Test
    public void repliesGoToSuccessErrorOrErrorWithData() {
        Recorder r = new Recorder();
        r.onSuccess(200, null, "{\"status\":1,\"data\":{\"userid\":7}}");
        // Status 0 with no error_msg: the handler supplies a fixed message for code 20010.
        r.onSuccess(200, null, "{\"status\":0,\"error_code\":20010}");
        // String data with status 0 goes to onErrorWithData; with null data, next line, it falls
        // back to onFailureResult with the server's message.
        r.onSuccess(200, null, "{\"status\":0,\"error_code\":30,\"error_msg\":\"no\",\"data\":\"extra\"}");
        r.onSuccess(200, null, "{\"status\":0,\"error_code\":31,\"error_msg\":\"bad\",\"data\":null}");
        assertEquals("ok 7", r.calls.get(0));
        assertEquals("fail 20010 请填写有效的手机号码", r.calls.get(1));
        assertEquals("data 30 extra", r.calls.get(2));
        assertEquals("fail 31 bad", r.calls.get(3));
    }

    @Test
    public void transportFailuresAndBrokenRepliesMapToTheirCodes() {
        Recorder r = new Recorder();
        assertNull(r.onAttach());
        // A timeout maps to 100001 with a fixed timeout message, any other exception to 100000
        // with an empty message.
        r.onFailure(0, null, (String) null, new SocketTimeoutException());
        r.onFailure(0, null, (String) null, new RuntimeException());
        r.onSuccess(200, null, "not json");
        assertEquals("fail 100001 请求超时", r.calls.get(0));
        assertEquals("fail 100000 ", r.calls.get(1));
        // Unparseable text counts as failure -1; only the first seven characters, "fail -1", are
        // checked.
        assertEquals("fail -1", r.calls.get(2).substring(0, 7));
    }
}
