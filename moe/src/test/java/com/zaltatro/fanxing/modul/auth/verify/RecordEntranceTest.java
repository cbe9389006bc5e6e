package com.zaltatro.fanxing.modul.auth.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/** The record entry as the main frame's record button opens it: the server's record rules let a signed-in user on to the recorder's resources, or keep the recorder closed. */
public class RecordEntranceTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
        server.fanxing.setRecordRule("enable", true);
    }

    private static Intent open(String phone) throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp(phone, "secret1");
        UserSession.setAccount(PendingLoginHelper.pendingLoginData.getLong("user_id"), PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        EntranceManager.getInstance().resetAll();
        // the camera, microphone and storage a user has granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowToast.reset();
        new SvRecordEntranceHelper(main).openRecordPage();
        Intent next = null;
        for (int i = 0; i < STEPS && (next = shadowOf(main).getNextStartedActivity()) == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return next;
    }

    @Test
    public void theRecorderOpensWhereTheServerLetsUsersRecord() throws Exception {
        // past the server's rules the recorder loads its resources (the recorder itself runs on the native engine)
        assertNull(open("13900300071"));
        assertEquals("正在加载资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecorderStaysClosedWhereTheServerSwitchedRecordingOff() throws Exception {
        server.fanxing.setRecordRule("enable", false);
        assertNull(open("13900300072"));
        assertEquals("暂不支持录制功能", ShadowToast.getTextOfLatestToast());
    }
}
