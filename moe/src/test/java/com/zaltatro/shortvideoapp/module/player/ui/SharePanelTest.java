package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharePanelTest extends ShortVideoServerTest {

    /** The player's share button opens the share panel, each target whole on the screen; its copy-link item copies the
     * video's page as a short link. */
    @Test
    public void theShareButtonOpensThePanelAndCopiesTheShortLink() throws Exception {
        long author = user("13900017101");
        signIn(user("13900017102"));
        String id = server.shortVideo.publishVideo((int) author, "Lantern parade", server.url() + "/files/parade.mp4", "", 0, null, false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoPlayer(caller, id, null, null, 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shows(player.getWindow().getDecorView(), "Lantern parade"));
        assertTrue(waitUntil(() -> onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv) != null));

        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // the short link is fetched once the panel shows and kept (until it comes the item copies the long one and the
        // panel closes): the user opens the panel and copies again
        boolean copied = false;
        for (int i = 0; i < 20 && !copied; i++) {
            letTapThrough();
            tap(onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv));
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接")));
            Dialog panel = ShadowDialog.getLatestDialog();
            // each target's picture shows whole on the screen, the fourth column's too
            ViewGroup grid = panel.findViewById(R.id.gridlayout);
            android.graphics.Rect seen = new android.graphics.Rect();
            for (int item = 0; item < grid.getChildCount(); item++) {
                View icon = grid.getChildAt(item).findViewById(R.id.share_icon);
                assertTrue(icon.getGlobalVisibleRect(seen) && seen.width() == icon.getWidth() && seen.height() == icon.getHeight());
            }
            View[] copy = new View[1];
            assertTrue(waitUntil(() -> (copy[0] = find(panel.getWindow().getDecorView(), view -> view instanceof ViewGroup && view.isClickable()
                    && holds(view, "复制链接") && view.isShown() && view.getHeight() > 0)) != null));
            letTapThrough();
            tap(copy[0]);
            copied = clipboard.hasPrimaryClip() && String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).contains(server.url() + "/s/");
            if (!copied) {
                assertTrue(waitUntil(() -> !panel.isShowing()));
            }
        }
        assertTrue(copied);
    }

    /** The share panel's 图片分享 draws the video's poster and shows it with the targets to share it to, for each of two
     * videos. */
    @Test
    // a sandbox of its own: the players earlier tests left open (never closed by the host) hear its share events too
    @org.robolectric.annotation.Config(instrumentedPackages = {"standin.moe", "com.zaltatro.shortvideoapp.module.player.ui"})
    public void pictureShareShowsThePosterWithItsTargets() throws Exception {
        long author = user("13900017103");
        signIn(user("13900017104"));
        for (String title : new String[] {"Paper kites", "Glass boats"}) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(540, 960, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            String id = server.shortVideo.publishVideo((int) author, title, server.url() + "/files/kites.mp4", uploadFile("image", "png", png.toByteArray()), 0, null, false);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PageRouter.openVideoPlayer(caller, id, null, null, 1);
            org.robolectric.android.controller.ActivityController<PlayerActivity> screen =
                    Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
            PlayerActivity player = screen.get();
            assertTrue(shows(player.getWindow().getDecorView(), title));
            assertTrue(waitUntil(() -> onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv) != null));
            letTapThrough();
            host.Taps.tap(onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv));
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片分享")));
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            letTapThrough();
            host.Taps.tap(find(panel, view -> view instanceof ViewGroup && view.isClickable() && holds(view, "图片分享")));
            // the poster, over the targets to share it to
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.fx_sv_screen_image) != null));
            View capture = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(waitUntil(() -> capture.findViewById(R.id.fx_sv_screen_image).getWidth() > 0));
            assertTrue(((android.widget.ImageView) capture.findViewById(R.id.fx_sv_screen_image)).getDrawable() != null);
            for (String target : new String[] {"微信好友", "朋友圈", "QQ", "微博"}) {
                assertTrue(target, shows(capture, target));
            }
            player.finish();
            // the host closes the finished player before the next opens (left open, it hears the next one's events)
            screen.pause().stop().destroy();
        }
    }

    /** A target shares the video even when its cover can't be fetched (the built-in cover stands in): the user reads 分享成功. */
    @Test
    // a sandbox of its own, as above: a player left open would share its own video
    @org.robolectric.annotation.Config(instrumentedPackages = {"standin.moe", "com.zaltatro.shortvideoapp.module.player.ui"})
    public void aTargetSharesTheVideoWhoseCoverCannotBeFetched() throws Exception {
        long author = user("13900017105");
        signIn(user("13900017106"));
        String id = server.shortVideo.publishVideo((int) author, "Tide pools", server.url() + "/files/tide.mp4", server.url() + "/files/gone.jpg", 0, null, false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoPlayer(caller, id, null, null, 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(waitUntil(() -> onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv) != null));
        letTapThrough();
        tap(onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ")));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        letTapThrough();
        tap(find(panel, view -> view instanceof ViewGroup && view.isClickable() && holds(view, "QQ")));
        assertTrue(waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("分享成功")));
    }
}
