package com.zaltatro.shortvideoapp.module.homepage.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;

// a sandbox of its own: run before the player's share test in one sandbox, that test's short link came too late for its copy
@Config(instrumentedPackages = {"standin.moe", "com.zaltatro.shortvideoapp.module.homepage.share"})
public class OpusShareDelegateTest extends ShortVideoServerTest {

    /** A row of the follow feed (the main screen's "关注" tab) shares its video: the share panel opens, and its copy-link
     * item copies the video's page as a short link. */
    @Test
    public void aFollowFeedRowOpensTheSharePanel() throws Exception {
        long author = user("13900017211");
        signIn(user("13900017212"));
        server.shortVideo.publishVideo((int) author, "Bamboo bridge", server.url() + "/files/bridge.mp4", "", 0, null, false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainFrameActivity main = openMainFrame(caller);
        FollowHelper.follow(main, author, false);
        View root = main.getWindow().getDecorView();
        tap(find(main.findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "推荐")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the tab is laid out before a user taps it
        tap(find(main.findViewById(R.id.dk_primary_top_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "关注")));
        assertTrue(waitUntil(() -> rowShowing(root, "Bamboo bridge") != null));

        letTapThrough();
        tap(rowShowing(root, "Bamboo bridge").findViewById(R.id.sv_follow_item_share));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接")));
        Dialog panel = ShadowDialog.getLatestDialog();
        letTapThrough();
        tap(find(panel.getWindow().getDecorView(), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "复制链接")));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(waitUntil(() -> clipboard.hasPrimaryClip() && String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).contains(server.url() + "/s/")));
    }
}
