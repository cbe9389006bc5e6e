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

    /** The player's share button opens the share panel; its copy-link item copies the video's page as a short link. */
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

        letTapThrough();
        tap(onScreen(player.getWindow().getDecorView(), R.id.fx_svp_share_iv));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接")));
        Dialog panel = ShadowDialog.getLatestDialog();
        View copy = find(panel.getWindow().getDecorView(), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // the short link is fetched once the panel shows (until it comes the item copies the long one): the user copies again
        letTapThrough();
        assertTrue(waitUntil(() -> {
            tap(copy);
            return clipboard.hasPrimaryClip() && String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).contains(server.url() + "/s/");
        }));
    }
}
