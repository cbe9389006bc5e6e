package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentDialogsTest extends ShortVideoServerTest {

    /** From the player: the comment bar opens the input, an empty comment is refused, written ones are kept and show in the comment panel
     * (titled 评论 with their count), where a like takes a like and gives it back. */
    @Test
    public void aWrittenCommentIsKeptAndListedAnEmptyOneRefused() throws Exception {
        long author = user("13900017021");
        long viewer = user("13900017022");
        String id = server.shortVideo.publishVideo((int) author, "Roof dance", server.url() + "/files/roof.mp4", "", 0, null, false);
        signIn(viewer);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoPlayer(caller, id, null, null, 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shows(player.getWindow().getDecorView(), "Roof dance"));

        letTapThrough();
        tap(onScreen(player.getWindow().getDecorView(), R.id.fx_sv_comment_tv));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(input::isShowing));
        // beside the field, the button that names a friend says so
        assertTrue(readable(input.getWindow().getDecorView(), "@好友"));
        letTapThrough();
        tap(input.findViewById(R.id.fx_sv_cid_comment_send_btn));
        assertTrue(waitUntil(() -> ShadowToast.showedToast("请输入评论内容")));

        letTapThrough();
        ((EditText) input.findViewById(R.id.fx_sv_cid_comment_input_et)).setText("Nice moves");
        tap(input.findViewById(R.id.fx_sv_cid_comment_send_btn));
        assertTrue(waitUntil(() -> ShadowToast.showedToast("评论成功")));
        // the player counts the comment and reloads its list; the panel opened meanwhile would wait for a reload it no longer hears
        TextView count = player.findViewById(R.id.fx_svp_comment_count);
        assertTrue(waitUntil(() -> "1".equals(count.getText().toString())));
        letTapThrough();
        tap(onScreen(player.getWindow().getDecorView(), R.id.fx_sv_comment_tv));
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.fx_sv_cid_comment_input_et)).setText("Great turns");
        letTapThrough();
        tap(again.findViewById(R.id.fx_sv_cid_comment_send_btn));
        assertTrue(waitUntil(() -> "2".equals(count.getText().toString())));
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        letTapThrough();
        tap(onScreen(player.getWindow().getDecorView(), R.id.fx_svp_comment_main_layout));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(shows(panel.getWindow().getDecorView(), "Nice moves"));
        assertTrue(shows(panel.getWindow().getDecorView(), "Mei7022"));
        assertTrue(readable(panel.getWindow().getDecorView(), "评论"));
        assertTrue(shows(panel.getWindow().getDecorView(), "Great turns"));
        // each comment's time reads on the panel
        assertTrue(readable(panel.getWindow().getDecorView(), ((TextView) panel.findViewById(R.id.fx_svp_cpd_time)).getText().toString()));
        assertTrue("2".contentEquals(((TextView) panel.findViewById(R.id.fx_sv_cpd_comment_count)).getText()));
        // the comment's like says 赞: a tap likes it, another takes the like back
        assertTrue(readable(panel.getWindow().getDecorView(), "赞"));
        TextView likes = panel.findViewById(R.id.fx_svp_cpd_like_count_tv);
        letTapThrough();
        tap(panel.findViewById(R.id.fx_svp_cpd_like_layout));
        assertTrue(waitUntil(() -> "1".equals(likes.getText().toString())));
        letTapThrough();
        tap(panel.findViewById(R.id.fx_svp_cpd_like_layout));
        assertTrue(waitUntil(() -> "0".equals(likes.getText().toString())));
    }
}
