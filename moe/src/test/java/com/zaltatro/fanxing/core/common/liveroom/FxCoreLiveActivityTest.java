/*
 * Follows link handling end to end under Robolectric. First, BrowserActivity.handleUrl turns a web
 * link into a started intent, and the package manager resolves that intent to FxCoreLiveActivity.
 * That activity then starts EntryActivity with the link's arguments in an extra_datas bundle and
 * finishes itself. The last test carries the chain on through EntryActivity and MainFrameActivity
 * to a BrowserActivity opened at the decoded page.
 */
package com.zaltatro.fanxing.core.common.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.zaltatro.fanxing.core.modul.browser.ui.BrowserActivity;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.splash.EntryActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An action link in a web page (the browser hands it on as a view intent for the app): the app restarts at its launcher with the action's arguments. */
@RunWith(RobolectricTestRunner.class)
public class FxCoreLiveActivityTest {

    @Test
    public void aWebPagesUserSpaceLinkRelaunchesTheAppToOpenThatUser() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        // handleUrl returns true for this link, and the intent it builds is left as the browser
        // activity's next started one.
        assertTrue(BrowserActivity.handleUrl(new WebView(browser), "app://app.example?action=openUserSpace&pid=5120"));
        Intent link = shadowOf(browser).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filter, not just a
        // class named in the intent.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(FxCoreLiveActivity.class.getName(), handler.activityInfo.name);

        FxCoreLiveActivity live = Robolectric.buildActivity(FxCoreLiveActivity.class, link).setup().get();
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        Bundle args = launcher.getBundleExtra("extra_datas");
        // The openUserSpace action maps to KEY_ACTION_OPEN_USER_INFO, and pid=5120 comes through
        // as the user id string "5120".
        assertEquals("KEY_ACTION_OPEN_USER_INFO", args.getString("extra_action"));
        assertEquals("5120", args.getString("KEY_SV_USER_ID"));
        assertTrue(live.isFinishing());
    }

    @Test
    public void aLinkWithAnUnknownActionRelaunchesTheAppWithoutArguments() {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        // The return value is not checked here; only the intent the browser starts is used.
        BrowserActivity.handleUrl(new WebView(browser), "http://app.example/?action=openSomethingElse");
        FxCoreLiveActivity live = Robolectric.buildActivity(FxCoreLiveActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), launcher.getComponent().getClassName());
        // An unknown action still relaunches EntryActivity, but with no extra_datas bundle at all.
        assertFalse(launcher.hasExtra("extra_datas"));
        assertTrue(live.isFinishing());
    }

    @Test
    public void aLinkToAWebPageOpensItInTheBrowserOnceTheLauncherHasRun() {
        // The preference, the granted permissions and the login flag are set before the launch
        // chain starts; the login flag is put back to false at the end.
        MoePrefs.putSharedBoolean(RuntimeEnvironment.getApplication(), "moe_no_1107", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MyApplication.getInstance().isLogin = true;
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        // The page's query already holds an escaped plus (%2B), and Uri.encode escapes the whole
        // URL again. The opened data must equal the page exactly, so tag=a%2Bb must come back as
        // a%2Bb, neither as a+b nor double-escaped.
        String page = "http://127.0.0.1/promo.html?tag=a%2Bb";
        Robolectric.buildActivity(FxCoreLiveActivity.class, FxCoreLiveActivity.getIntent(browser, false,
                "kgshortvideo://com.zaltatro.shortvideoapp?action=openShortVideoWebView&url=" + Uri.encode(page))).setup();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Two seconds of main-looper time let EntryActivity's delayed steps run before its next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent frame = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), frame.getComponent().getClassName());
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class, frame).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getDataString());
        MyApplication.getInstance().isLogin = false;
    }
}
