/*
 * Feeds two failed responses straight into the loader's onError for request code 103 and records
 * what reaches its callback. A reply that has a body yields that body's message field. An error
 * with no response yields the app's other_net_err string. Both arrive with type 1283.
 */
package com.zaltatro.moe.community.logic;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.pixiv.dfghsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Following a circle that fails: the server's own message when it answered, the network text when it did not,
 * both as the follow's failure (1283).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostLoaderTest {
    /**
     * Callback results and their types, in arrival order, so index 0 belongs to the first onError
     * call.
     */
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    @Test
    public void aFailedFollowCarriesTheServersMessageOrTheNetworkText() {
        CommunityPostLoader loader = new CommunityPostLoader("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter uiGeter, int type) {
                results.add(uiGeter);
                types.add(type);
            }
        });
        // Status 500 with a JSON body; the "message" value is what the first result must carry.
        NetworkResponse reply = new NetworkResponse(500, "{\"message\":\"already following\"}".getBytes(), Collections.<String, String>emptyMap());
        loader.onError(new VolleyError(reply), 103);
        // An IOException cause leaves the VolleyError without a network response, which leads to
        // the fallback network text.
        loader.onError(new VolleyError(new java.io.IOException("down")), 103);

        assertEquals(1283, (int) types.get(0));
        assertEquals("already following", results.get(0).getMessage());
        assertEquals(1283, (int) types.get(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.other_net_err), results.get(1).getMessage());
    }
}
