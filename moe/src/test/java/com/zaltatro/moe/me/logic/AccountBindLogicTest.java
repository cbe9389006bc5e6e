/*
 * Drives AccountBindLogic.onSuccess directly with hand-built JSON replies, with no network
 * involved. Every callback's UIGeter and type are recorded in two parallel lists, so each test
 * reads the first result. One test parses a bind_info holding a mobile, and the other sends an
 * empty data object.
 */
package com.zaltatro.moe.me.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.me.entity.BindInfoEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding status: a reply with a bound phone gives the binding (7); an empty one counts as none (8).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindLogicTest {
    /**
     * Index i of results and of types belongs to the same callback. JUnit builds a fresh instance
     * per test, so both lists start empty in each one.
     */
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final AccountBindLogic logic = new AccountBindLogic("tag", new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(uiGeter);
            types.add(type);
        }
    });

    @Test
    public void aBoundPhoneComesBackAsTheBinding() throws Exception {
        // The 6 is the request type handed to onSuccess, and the reply nests mobile under
        // data.bind_info.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"bind_info\":{\"mobile\":\"13800000000\"}}}"), 6);

        assertEquals(7, (int) types.get(0));
        BindInfoEntity.BindInfoBean bind = ((BindInfoEntity) results.get(0).getReturnObject()).getBind_info();
        assertEquals("13800000000", bind.getMobile());
        assertTrue(bind.isPhoneBound());
        // A default-constructed bean, with no mobile set, must report that no phone is bound.
        assertFalse(new BindInfoEntity.BindInfoBean().isPhoneBound());
    }

    @Test
    public void anEmptyReplyMeansNoBinding() throws Exception {
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{}}"), 6);

        assertEquals(8, (int) types.get(0));
        // Type 8 comes with a null return object, so a caller must check the type before reading
        // it as a binding.
        assertNull(results.get(0).getReturnObject());
    }
}
