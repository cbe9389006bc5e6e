package com.evlevia.moyu.view.activity.html;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The in-app browser's bridge ("js"): the app's own pages read the signed-in account, a page elsewhere does not. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Test
    public void onlyTheAppsOwnPagesReadTheAccountThroughTheBridge() throws Exception {
        signIn(register(MoyuApiServer.start(), "Pond reader"));
        HtmlActivity own = open("http://static.fishpond.example/works/activity/play/index.html");
        assertNotNull(own.getToken());
        assertEquals(AccountCenter.newInstance().token.get(), own.getToken());
        assertEquals("Pond reader", own.getNickName());
        HtmlActivity elsewhere = open("http://pages.elsewhere.example/prize.html");
        assertNull(elsewhere.getToken());
        assertNull(elsewhere.getUserId_2());
        assertNull(elsewhere.getNickName());
    }

    /** The page at this address, opened as the app's links to a page open it. */
    private static HtmlActivity open(String url) {
        return Robolectric.buildActivity(HtmlActivity.class,
                started(from -> IntentUtil.startHtmlActivity(from, "活动", url, null, false))).setup().get();
    }
}
