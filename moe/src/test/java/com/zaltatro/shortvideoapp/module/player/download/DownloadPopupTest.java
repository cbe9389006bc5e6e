package com.zaltatro.shortvideoapp.module.player.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static host.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// a sandbox of its own: the download managers keep the application they first saw
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.fanxing.common.filemanager", "com.zaltatro.shortvideoapp.module.player.download"})
public class DownloadPopupTest extends ShortVideoServerTest {

    /** The main screen's recommend tab plays the video; its share panel's "保存视频" saves the file the server gives for
     * it into the phone's camera folder, and the save popup says so. */
    @Test
    public void theSharePanelSavesThePlayingVideo() throws Exception {
        // the video's file, as its author's upload put it on the file host
        byte[] clip = new byte[40960];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i * 13);
        }
        String link = uploadFile("video", "mp4", clip);
        long author = user("13900017201");
        server.shortVideo.publishVideo((int) author, "Snow lantern", link, "", 0, null, false);
        signIn(user("13900017202"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainFrameActivity main = openMainFrame(caller);
        View root = main.getWindow().getDecorView();
        tap(find(main.findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "推荐")));
        assertTrue(shows(root, "Snow lantern"));
        assertTrue(waitUntil(() -> onScreen(root, R.id.fx_svp_share_iv) != null));

        letTapThrough();
        tap(onScreen(root, R.id.fx_svp_share_iv));
        // the panel offers the save once the server gave the video's download address
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存视频")));
        Dialog panel = ShadowDialog.getLatestDialog();
        letTapThrough();
        tap(find(panel.getWindow().getDecorView(), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "保存视频")));

        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "shortvideo/Camera/" + com.zaltatro.shortvideo.common.utils.Md5Util.md5(link) + ".mp4");
        assertTrue(waitUntil(() -> {
            // the download service the save hands the file to runs as the system would start it
            Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (task != null && DownloadService.class.getName().equals(task.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, task).create().startCommand(0, 1);
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && holds(popup.getContentView(), "视频已保存到相册");
        }));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
    }
}
