package com.zaltatro.fanxing.core.common.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.zaltatro.fanxing.core.modul.browser.ui.BrowserActivity;
import com.zaltatro.moe.splash.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An action link in a web page (the browser hands it on as a view intent for the app): the app restarts at its launcher with the action's arguments. */
@RunWith(RobolectricTestRunner.class)
public class FxCoreLiveActivityTest {

    @Test
    public void aWebPagesUserSpaceLinkRelaunchesTheAppToOpenThatUser() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BrowserActivity.handleUrl(new WebView(browser), "app://app.example?action=openUserSpace&pid=5120"));
        Intent link = shadowOf(browser).getNextStartedActivity();
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(FxCoreLiveActivity.class.getName(), handler.activityInfo.name);

        FxCoreLiveActivity live = Robolectric.buildActivity(FxCoreLiveActivity.class, link).setup().get();
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        Bundle args = launcher.getBundleExtra("extra_datas");
        assertEquals("KEY_ACTION_OPEN_USER_INFO", args.getString("extra_action"));
        assertEquals("5120", args.getString("KEY_SV_USER_ID"));
        assertTrue(live.isFinishing());
    }

    @Test
    public void aLinkWithAnUnknownActionRelaunchesTheAppWithoutArguments() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.handleUrl(new WebView(browser), "http://app.example/?action=openSomethingElse");
        FxCoreLiveActivity live = Robolectric.buildActivity(FxCoreLiveActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        assertFalse(launcher.hasExtra("extra_datas"));
        assertTrue(live.isFinishing());
    }
}
