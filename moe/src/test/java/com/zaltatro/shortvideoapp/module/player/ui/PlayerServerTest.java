package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.player.event.LikeEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerServerTest extends ShortVideoServerTest {
    private int likesTaken;

    public void onEventMainThread(LikeEvent taken) {
        likesTaken++;
    }

    private PlayerActivity open(String videoId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoPlayer(caller, videoId, null, null, 1);
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Taps the page at the view's middle, as a finger would (the player's touch layer finds the button under it). */
    private static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - rootAt[0], y - rootAt[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - rootAt[0], y - rootAt[1], 0));
    }

    /** A video opened by its id shows what its author published; the viewer's like reaches the server and counts. */
    @Test
    public void showsThePublishedVideoAndTheViewersLikeCounts() throws Exception {
        EventBus.getDefault().register(this);
        long author = user("13900017001");
        long viewer = user("13900017002");
        server.shortVideo.publishVideo((int) author, "Roof dance", server.url() + "/files/roof.mp4", "", 0, null, false);
        String id = server.shortVideo.publishVideo((int) author, "Rain song", server.url() + "/files/rain.mp4", "", 0, null, false);
        signIn(viewer);

        PlayerActivity player = open(id);
        // the page on the screen, once its own request for the video's details is answered (a hidden page asks too)
        View page = onScreen(player.getWindow().getDecorView(), R.id.fx_sv_player_root);
        assertTrue(shows(page, "Rain song"));
        assertTrue(shows(page, "@Mei7001"));
        // its like, comment and share buttons say what they are, readable on their pictures
        assertTrue(readable(page, "赞") && readable(page, "评论") && readable(page, "分享"));

        // the button laid out in its column on the right, where a finger finds it
        View like = page.findViewById(R.id.fx_svp_like_main_layout);
        int[] at = new int[2];
        assertTrue(waitUntil(() -> {
            like.getLocationOnScreen(at);
            return at[0] > 0 && at[1] > 0 && like.getWidth() > 0;
        }));
        letTapThrough();
        tap(page, like);
        TextView likes = page.findViewById(R.id.fx_svp_like_count);
        assertTrue(waitUntil(() -> "1".equals(likes.getText().toString())));
        // the server keeps it (its answer taken): the video opened again shows the like
        assertTrue(waitUntil(() -> likesTaken == 1));
        PlayerActivity again = open(id);
        TextView kept = (TextView) onScreen(again.getWindow().getDecorView(), R.id.fx_svp_like_count);
        assertTrue(waitUntil(() -> "1".equals(kept.getText().toString())));
        EventBus.getDefault().unregister(this);
    }

    /** A video that is gone (an old link's id) tells the viewer so. */
    @Test
    public void aDeletedVideoSaysSo() throws Exception {
        signIn(user("13900017003"));
        open("987654");
        assertTrue(waitUntil(() -> ShadowToast.showedToast("视频已被删除")));
    }
}
