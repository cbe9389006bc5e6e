/*
 * Starts the main screen against the test server so that its start-up requests store the published
 * splash cover and apply the settings and the decode mode. It then builds the launch screen twice.
 * With an expired cover the logo shows instead. With a current cover, the cover shows along with a
 * skip button that opens the main screen.
 */
package com.zaltatro.moe.splash;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen's start-up requests fetch the operators' splash covers and settings; the next start shows the current cover. */
public class StartupTest extends ApiServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the main screen and waits until its cover request has stored the answer, which names the cover. */
    private void startMain(String cover) throws InterruptedException {
        // Resets the stored cover so the poll below cannot end on an answer left by an earlier
        // start.
        MoePrefs.putSharedString(app, AppConstants.coverKey, "none yet");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to STEPS rounds: each sleeps 50 ms for the request thread, then runs 50 ms of
        // main-looper time so the callback lands.
        for (int i = 0; i < STEPS && !MoePrefs.getSharedString(app, AppConstants.coverKey, "").contains(cover); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private EntryActivity nextStart() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With permissions granted and the guide flag false, the launch goes straight to its
        // splash, not to the guide or the permission dialog.
        MoePrefs.putSharedBoolean(app, "moe_no_1107", false);
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    @Test
    public void theNextStartShowsTheCurrentCoverAndItsSkipOpensTheMainScreen() throws Exception {
        // Seconds, the unit the cover's times are given in below.
        long now = System.currentTimeMillis() / 1000;
        // Shown only between second 100 and 200 since the epoch, long past, so this cover counts
        // as expired.
        server.home.publishCover(server.url() + "/files/old-cover", 100, 200, null);
        server.home.publishAppConfig("block.move.switch", "1");
        // soft decoding for this device's model, which the decode-mode request names
        server.fanxing.setDecodeMode(android.os.Build.MODEL, 1);
        // Set true first, so the loop below can see the decode-mode answer turn it false.
        MyApplication.isVideoHardwareDeCode = true;
        startMain("old-cover");
        assertFalse(TextUtils.isEmpty(MoePrefs.getSharedString(app, AppConstants.coverKey, "")));
        // (the settings come in a request of their own)
        for (int i = 0; i < STEPS && (MyApplication.getInstance().getAppConfigEntity() == null
                || MyApplication.getInstance().getAppConfigEntity().getBlock_move_switch() != 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, MyApplication.getInstance().getAppConfigEntity().getBlock_move_switch());
        for (int i = 0; i < STEPS && MyApplication.isVideoHardwareDeCode; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(MyApplication.isVideoHardwareDeCode);
        // an expired cover is not shown: the logo is
        assertFalse(nextStart().findViewById(R.id.splash_iv_top).isShown());

        // Valid from 0 until a day (86400 s) from now, so the next start shows it.
        server.home.publishCover(server.url() + "/files/summer-cover", 0, now + 86400, "http://h5.example/summer");
        startMain("summer-cover");
        // Signed in, so the skip leads to the main screen rather than the login.
        MyApplication.getInstance().isLogin = true;
        EntryActivity entry = nextStart();
        assertTrue(entry.findViewById(R.id.splash_iv_top).isShown());
        tap(entry.findViewById(R.id.jump));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Restores the signed-out state this test changed.
        MyApplication.getInstance().isLogin = false;
    }
}
