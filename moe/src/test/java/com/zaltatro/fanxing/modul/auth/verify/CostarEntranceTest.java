package com.zaltatro.fanxing.modul.auth.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.multishow.SVMultiShowStartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The co-star entrance as the main screen opens it (a video's "costarVideoId"): past the server's co-star switch, the co-star page of the video and its co-stars. */
@org.robolectric.annotation.Config(instrumentedPackages = {"standin.moe", "com.liulishuo.filedownloader"}) // a sandbox of its own: the app's downloader, which the entrance starts, stays bound to its services
public class CostarEntranceTest extends ShortVideoServerTest {
    private static Intent openCostar(Activity main, String video) throws Exception {
        ShadowToast.reset();
        new SvRecordEntranceHelper(main).openRecordFromExtra("{\"type\":4,\"costarVideoId\":\"" + video + "\"}", null, 0);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        return next[0];
    }

    /** A video with two co-stars: its co-star page shows one bar and the three videos' cells, each co-star's with the
     * button that replaces it, and the cell that joins the show. */
    @Test
    public void aVideosCostarPageOpensWithItsCostars() throws Exception {
        long dancer = user("13900300081");
        signIn(dancer);
        String mirror = server.shortVideo.publishVideo((int) dancer, "Mirror dance", "http://127.0.0.1/m1.mp4", "", 0, null, false);
        server.shortVideo.publishCostar(mirror, (int) dancer, "Mirror dance two", "http://127.0.0.1/m2.mp4", "");
        server.shortVideo.publishCostar(mirror, (int) dancer, "Mirror dance three", "http://127.0.0.1/m3.mp4", "");
        publishResourcePack("svRecorderPack", true);
        EntranceManager.getInstance().resetAll();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent costar = openCostar(main, mirror);
        assertEquals(SVMultiShowStartFragment.class.getName(), costar.getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        View page = Robolectric.buildActivity(SVFragContainerActivity.class, costar).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> shown(page, "参与合演") == 1 && shown(page, "替换Ta") == 2));
        // one bar: the page's own, over the container's
        assertEquals(1, shownBars(page).size());
    }

    /** A video that is gone: the entrance tells the user co-starring failed, and opens no page. */
    @Test
    public void aGoneVideoTellsTheCostarFailed() throws Exception {
        signIn(user("13900300082"));
        publishResourcePack("svRecorderPack", true);
        EntranceManager.getInstance().resetAll();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        assertNull(openCostar(main, "404"));
        assertEquals("获取合演信息失败，无法合演", ShadowToast.getTextOfLatestToast());
    }

    /** How many views on the screen show the text. */
    private static int shown(View root, String text) {
        int count = root.isShown() && root.getWidth() > 0 && root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            count += shown(((ViewGroup) root).getChildAt(i), text);
        }
        return count;
    }
}
