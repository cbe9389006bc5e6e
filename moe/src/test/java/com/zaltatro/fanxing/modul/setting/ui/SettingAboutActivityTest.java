/*
 * Drives SettingAboutActivity against the test API server. open points fanxing.host at the server,
 * starts the screen from a plain settings activity and builds it from the captured intent, and the
 * @After method clears the property. The two upgrade tests first publish a release for the app's
 * channel, tap the check button, and then poll until the update dialog or a toast appears. The
 * policy test only reads the intent that the tap started.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.core.modul.browser.ui.BrowserActivity;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/** The about screen as the settings screen opens it: its version check offers the release the server holds; its policy rows open in the browser. */
public class SettingAboutActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    private static SettingAboutActivity open() {
        URI api = URI.create(server.url());
        // The property is set before the activity is built, so any request the screen makes while
        // starting already goes to the test server.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        settings.startActivity(new Intent(settings, SettingAboutActivity.class));
        return Robolectric.buildActivity(SettingAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void checkingForAnUpgradeOffersTheNewerReleaseWithItsNotes() throws Exception {
        // The release number is one above RequestSigner.appVersion(), so it is newer than the
        // running build.
        server.publishRelease(AppFacade.getChannelId(), RequestSigner.appVersion() + 1, false, "http://127.0.0.1/app.apk", "Faster pages");
        SettingAboutActivity about = open();
        shadowOf(Looper.getMainLooper()).idle();
        // the channel and launch count read with their label
        android.view.View channel = (android.view.View) about.findViewById(AppResources.IdRes2.channel_id).getParent();
        assertTrue(holds(channel, "渠道号:启动次数") && holds(channel, AppFacade.getChannelId() + ":"));
        // A positive height means the button has been laid out and can be tapped as a user would.
        assertTrue(about.findViewById(AppResources.IdRes2.about_check_upgrade_btn).getHeight() > 0);
        tap(about.findViewById(AppResources.IdRes2.about_check_upgrade_btn));
        // Waits up to STEPS rounds until the latest dialog holds update_btn. A dialog without that
        // button does not end the wait.
        for (int i = 0; i < STEPS && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.update_btn) != null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The notes passed to publishRelease must appear somewhere in the dialog.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Faster pages"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.update_btn).getHeight() > 0);
    }

    @Test
    public void theReleaseInUseCountsAsUpToDate() throws Exception {
        // The published number equals the running build's version, so the screen must report that
        // the app is current.
        server.publishRelease(AppFacade.getChannelId(), RequestSigner.appVersion(), false, "http://127.0.0.1/app.apk", "Same");
        SettingAboutActivity about = open();
        tap(about.findViewById(AppResources.IdRes2.about_check_upgrade_btn));
        // Any toast ends the wait. The text check follows, so an unexpected toast fails there
        // instead of timing out.
        for (int i = 0; i < STEPS && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyPolicyOpensInTheBrowser() {
        SettingAboutActivity about = open();
        tap(about.findViewById(AppResources.IdRes2.fx_about_privacy_policy));
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Only the end of the URL is checked, so the host the browser loads from is not pinned.
        assertTrue(browser.getDataString().endsWith("index.html?type=3"));
    }
}
