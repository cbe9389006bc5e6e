/*
 * Feeds ThirdPartyLoginRequest.onSuccess canned server JSON and records the result type of each
 * callback. It also checks what MoeUserDao and the application's isLogin hold after each reply,
 * including the pending sign-in that PendingLoginHelper applies later.
 */
package com.zaltatro.moe.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The login steps switch on the result codes their requests give for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestsTest {
    /**
     * The type of each callback, in the order the callbacks came.
     */
    private final List<Integer> results = new ArrayList<>();
    private final BaseLogic.LogicCallback callback = new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(type);
        }
    };

    /** The stored user outlives a test in this process; each test starts and ends signed out. */
    @Before
    @After
    public void forgetTheUser() {
        // Clears both the session and the id, so neither test sees the other's signed-in user.
        MoeUserDao.saveUserSession("");
        MoeUserDao.saveUserID("");
    }

    @Test
    public void aLoginSignsInOnlyAnAccountBoundToItsPartnerAndKeepsTheOtherPending() throws Exception {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest("tag", callback);
        // is_bind_kg 0 gives 3698 and leaves the user id empty and isLogin false, so the account
        // is held back.
        request.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"is_bind_kg\":0,\"user_id\":\"8\",\"session\":\"{}\"}}"), 1);
        assertEquals(3698, (int) results.get(0));
        assertEquals("", MoeUserDao.getUserID());
        assertFalse(MyApplication.getInstance().isLogin);

        // Applying the pending login stores the held-back user 8 and sets isLogin.
        PendingLoginHelper.applyPendingLogin();
        assertEquals("8", MoeUserDao.getUserID());
        assertTrue(MyApplication.getInstance().isLogin);

        // is_bind_kg 1 gives 2 and stores user 9 at once.
        request.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"is_bind_kg\":1,\"user_id\":\"9\",\"session\":\"{}\"}}"), 1);
        assertEquals(2, (int) results.get(1));
        assertEquals("9", MoeUserDao.getUserID());

        // A success reply without a data object gives 1.
        request.onSuccess(new JSONObject("{\"success\":true}"), 1);
        assertEquals(1, (int) results.get(2));
    }
}
