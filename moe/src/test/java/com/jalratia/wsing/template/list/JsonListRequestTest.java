/*
 * Drives a JsonListRequest directly through onSuccess and onError, recording each UIGeter and type
 * that the logic callback receives. The anonymous subclass parses data as a JSON array of strings
 * via parseArray. The tests check which type each reply shape yields and what message the UIGeter
 * carries. They also check that nothing reaches the callback once the request is released.
 */
package com.jalratia.wsing.template.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.pixiv.dfghsa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list request turns each server reply and error into the result code that the list screens
 * switch on, through BaseLogic's senders.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonListRequestTest {
    /**
     * Parallel lists: index i of each holds the i-th delivery.
     */
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    /**
     * A field initializer, so every test starts with a new request and empty result lists.
     */
    private final JsonListRequest<String> request = new JsonListRequest<String>("tag", new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(uiGeter);
            types.add(type);
        }
    }) {
        @Override
        protected ArrayList<String> parseData(String data, UIGeter geter) throws JSONException {
            // With String.class, parseArray turns ["a","b"] into a list of two strings.
            return parseArray(new JSONArray(data), String.class);
        }
    };

    @Test
    public void repliesBecomeListResults() throws Exception {
        // A reply with success true and two items gives type 32500, a successful UIGeter and a
        // two-element return object.
        request.onSuccess(new JSONObject("{\"success\":true,\"data\":[\"a\",\"b\"]}"), 325100);
        assertEquals(32500, (int) types.get(0));
        assertTrue(results.get(0).isSuccess());
        assertEquals(2, ((List<?>) results.get(0).getReturnObject()).size());

        // A reply with status_code 0 in place of success, and an empty data array, gives 32503.
        request.onSuccess(new JSONObject("{\"status_code\":0,\"data\":[]}"), 325100);
        assertEquals(32503, (int) types.get(1));

        // success false gives 32504 and carries the reply's message.
        request.onSuccess(new JSONObject("{\"success\":false,\"message\":\"no\"}"), 325100);
        assertEquals(32504, (int) types.get(2));
        assertFalse(results.get(2).isSuccess());
        assertEquals("no", results.get(2).getMessage());

        // The same successful reply under tag 1 is not delivered, so the count stays at 3.
        request.onSuccess(new JSONObject("{\"success\":true,\"data\":[1]}"), 1);
        assertEquals(3, types.size());
    }

    @Test
    public void errorsCarryTheServersMessageOrTheNetworkText() {
        // A 500 response whose body holds a JSON message.
        NetworkResponse reply = new NetworkResponse(500, "{\"message\":\"busy\"}".getBytes(), Collections.<String, String>emptyMap());
        // An error with a response body gives 32501, and the message comes from that body.
        request.onError(new VolleyError(reply), 325100);
        assertEquals(32501, (int) types.get(0));
        assertEquals("busy", results.get(0).getMessage());

        // An error with only a cause and no response gives 32502, and the message comes from the
        // app's other_net_err string.
        request.onError(new VolleyError(new java.io.IOException("down")), 325100);
        assertEquals(32502, (int) types.get(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.other_net_err), results.get(1).getMessage());
    }

    @Test
    public void releasedLogicReachesNobody() throws Exception {
        // Released before the reply arrives.
        request.release();
        request.onSuccess(new JSONObject("{\"success\":true,\"data\":[\"a\"]}"), 325100);
        assertTrue(types.isEmpty());
    }
}
