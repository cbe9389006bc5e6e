/*
 * Drives the older video list and the video post detail through Robolectric against the server
 * that ApiServerTest provides. Each test signs up a fresh account and makes posts through
 * VideoListActivityV2Test.postVideo. It then starts an activity from a plain Activity and builds
 * the target from the intent that activity recorded as started. dragUp and assertShows serve the
 * player-gesture test: one sends the touches and returns the popup, the other checks the popup's
 * word and level.
 */
package com.zaltatro.moe.video.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.Post;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older video list, which nothing opens, opened from its own starter, and the video post detail that it opens. */
public class VideoListActivityTest extends ApiServerTest {
    @Test
    public void theOlderListPlaysThePostAndItsTitleOpensTheDetail() throws Exception {
        signUp("13800000311", "secret311");
        // A bare Activity serves only as the caller, so that its shadow can hand over the intent
        // that StartActivity sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.StartActivity(from, VideoListActivityV2Test.postVideo("公园里的舞", "今天下午在公园跳的一段舞", VideoListActivityV2Test.uploaded("park dance")));
        Activity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "公园里的舞"));
        assertTrue(find(list.getWindow().getDecorView(), view -> view instanceof com.zaltatro.moe.video.widget.ListVideoPlayerLayout).isShown());

        // Tapping the title starts the detail, whose intent is then read back from the list's
        // shadow.
        tap(list.findViewById(R.id.tv_post_title));
        Activity detail = Robolectric.buildActivity(VideoPostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(detail.findViewById(R.id.video_detail_player_layout).isShown());
        // the list keeps the video's room first; the user scrolls past it to the post
        RecyclerView replies = (RecyclerView) find(detail.findViewById(R.id.ptr_recycle_parent), view -> view instanceof RecyclerView);
        // The replies arrive asynchronously, so the first child must exist before its height can
        // be used for the scroll.
        until(() -> replies.getChildCount() > 0);
        replies.scrollBy(0, replies.getChildAt(0).getHeight());
        assertTrue(shows(replies, "今天下午在公园跳的一段舞"));
        TextView title = detail.findViewById(R.id.tv_post_detail_title);
        assertTrue(title.isShown() && title.getText().toString().endsWith("公园里的舞"));
        // The title must be laid out with a height and end within the replies' visible height,
        // that is, be on screen after the scroll.
        assertTrue(title.getHeight() > 0 && title.getBottom() <= replies.getHeight());
    }

    @Test
    public void theDetailShowsThePostsRelatedToIt() throws Exception {
        signUp("13800000314", "secret314");
        VideoListActivityV2Test.postVideo("河边的舞", "h14");
        Post post = VideoListActivityV2Test.postVideo("雨中的舞", "h15");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail opens on the second post with 0L as the last argument; the first post, sent
        // to the same circle "7" by postVideo's default, should show among the related posts.
        VideoPostDetailActivity.StartActivity(from, post.getPost_id(), post, 0L);
        Activity detail = Robolectric.buildActivity(VideoPostDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // under the post, the other posts of its circle: each a cover (a video's with the play mark) and its title
        RecyclerView list = (RecyclerView) find(detail.findViewById(R.id.ptr_recycle_parent), view -> view instanceof RecyclerView);
        until(() -> list.getChildCount() > 0);
        list.scrollBy(0, list.getChildAt(0).getHeight());
        assertTrue(shows(list, "河边的舞"));
        View title = find(list, view -> view instanceof TextView && ((TextView) view).getText().toString().equals("河边的舞"));
        ImageView play = detail.findViewById(R.id.iv_post_detail_player);
        assertTrue(title.isShown() && title.getHeight() > 0 && play.isShown() && play.getDrawable() != null);
    }

    /** Drags upwards on the player from a point at the given fraction of its width, and gives the popup it shows. */
    private static Dialog dragUp(View player, float across) {
        // Event times start at the current uptime and step by 100 ms, so the moves read as one
        // gesture in order.
        long at = SystemClock.uptimeMillis();
        // For a 400×300 player and across 0.25, the touch goes down at (100, 200) and then moves
        // to (100, 100) and (100, 0): an upward drag on the left quarter.
        float x = player.getWidth() * across, y = player.getHeight() * 2 / 3f;
        player.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_MOVE, x, y / 2, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_MOVE, x, 0, 0));
        // Idling the main looper runs the work the gesture posted, so the popup exists before the
        // latest dialog is read; no ACTION_UP is sent, so the popup stays showing.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDragOnTheDetailPlayerShowsTheBrightnessOrVolumePopup() throws Exception {
        signUp("13800000313", "secret313");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Post post = VideoListActivityV2Test.postVideo("灯光下的舞", "h13");
        VideoPostDetailActivity.StartActivity(from, post.getPost_id(), post, 0L);
        Activity detail = Robolectric.buildActivity(VideoPostDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View player = detail.findViewById(R.id.video_detail_player_layout);
        Dialog brightness = dragUp(player, 0.25f);
        assertShows(brightness, "亮度", R.id.jz_brightness_progressbar);
        // A left-side drag changes the window's brightness as well as showing the popup.
        assertTrue(detail.getWindow().getAttributes().screenBrightness > 0);

        long at = SystemClock.uptimeMillis();
        // Lifting the finger ends the gesture and must hide the brightness popup before the
        // right-side drag opens the volume popup.
        player.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(brightness.isShowing());
        assertShows(dragUp(player, 0.75f), "音量", R.id.jz_volume_progressbar);
        assertTrue(((AudioManager) detail.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }

    /** The popup shows its word, and its bar's level as a percent. */
    private static void assertShows(Dialog popup, String word, int bar) {
        View shown = popup.getWindow().getDecorView();
        int level = ((ProgressBar) popup.findViewById(bar)).getProgress();
        // For a bar at 40, the popup must show "40%"; a level of 0 fails, so the drag must have
        // raised it.
        assertTrue(popup.isShowing() && holds(shown, word) && level > 0 && holds(shown, level + "%"));
    }
}
