package com.zaltatro.moe.video.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.Post;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older video list and the video post detail, which nothing opens, each opened from its own starter. */
public class VideoListActivityTest extends ApiServerTest {
    @Test
    public void theOlderListShowsThePostAndPlaysIt() throws Exception {
        signUp("13800000311", "secret311");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.StartActivity(from, VideoListActivityV2Test.postVideo("Old list video", "h11"));
        Activity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "Old list video"));
        assertTrue(find(list.getWindow().getDecorView(), view -> view instanceof com.zaltatro.moe.video.widget.ListVideoPlayerLayout).isShown());
    }

    @Test
    public void theVideoPostDetailShowsItsPlayer() throws Exception {
        signUp("13800000312", "secret312");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Post post = VideoListActivityV2Test.postVideo("Detail video", "h12");
        VideoPostDetailActivity.StartActivity(from, post.getPost_id(), post, 0L);
        Activity detail = Robolectric.buildActivity(VideoPostDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View player = detail.findViewById(com.pixiv.dfghsa.R.id.video_detail_player_layout);
        assertTrue(player.isShown());
    }
}
