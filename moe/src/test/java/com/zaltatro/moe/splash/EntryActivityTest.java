/*
 * Drives the launch screen under Robolectric in three cases. On a first run, its guide's start
 * button sends a signed-out user to the login and clears the first-run flag. Otherwise, after its
 * delay, a signed-in user goes to the main screen carrying the link that opened the app. A denied
 * permission holds it at a confirm dialog.
 */
package com.zaltatro.moe.splash;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorageAndPhone() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonLeadsASignedOutUserToTheLogin() {
        MyApplication.getInstance().isLogin = false;
        // The "moe_no_1107" flag set true makes the launch show its guide.
        MoePrefs.putSharedBoolean(app, "moe_no_1107", true);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View start = entry.findViewById(R.id.welcome_start);
        assertTrue(start.isShown());

        tap(start);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MoeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // Read with a default of true, so this passes only if the tap actually stored false.
        assertFalse(MoePrefs.getSharedBoolean(app, "moe_no_1107", true));
    }

    @Test
    public void afterTheGuideTheLogoLeadsASignedInUserToTheMainScreenWithTheLinkThatOpenedTheApp() {
        MoePrefs.putSharedBoolean(app, "moe_no_1107", false);
        MyApplication.getInstance().isLogin = true;
        Uri link = Uri.parse("moe://post?id=3");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(app, EntryActivity.class)).setup().get();
        // With the flag false, no guide pager is inflated.
        assertNull(entry.findViewById(R.id.welcomePager));
        // Two seconds of main-looper time let the logo's delayed hand-off run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        // Restores the signed-out state this test changed.
        MyApplication.getInstance().isLogin = false;
    }

    @Test
    public void missingPermissionsHoldTheEntryBehindTheirDialog() {
        // Revokes one of the permissions granted in the @Before step.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MoePrefs.putSharedBoolean(app, "moe_no_1107", false);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // A second longer than the signed-in case needs, so a hand-off would already have happened
        // had nothing held it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
