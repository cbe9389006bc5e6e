package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.video.ui.VideoListActivityV2Test;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The post detail opened as the lists open it, showing the post the server stand-in stored, and its comment bar. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CommunityDetailActivityTest extends ApiServerTest {
    @Test
    public void showsThePostItOpensOn() throws Exception {
        String[] writer = signedInUser("13800000101");
        int postId = post("7", "Wig care");
        signedInUser("13800000102");
        // another user answers it with a floor
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendReply(postId, "Rinse in cool water", null, 0, null, null, 1, "tag", answered);
        assertFalse("-1".equals(next()));
        as(writer);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, opened).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Wig care"));
        // at rest the list's pull header is out of sight (it lay over the title line); a pull down shows it
        PullRefreshLoadRecyclerViewFor5sing floors = detail.findViewById(R.id.ptr_recycle_parent);
        assertFalse(floors.getRefreshView().getGlobalVisibleRect(new Rect()));
        drag(floors, 60, false);
        assertTrue(floors.getRefreshView().getGlobalVisibleRect(new Rect()) && shows(floors, "下拉刷新"));

        // the opened comment bar's picture, @ and voice buttons say what they are; the voice one opens the recorder
        tap(detail.findViewById(R.id.cmy_send_comment_static_layout2));
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.cmy_release_picture2, R.id.cmy_release_at2, R.id.cmy_release_record2};
        String[] words = {"图片", "@好友", "语音"};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(words[i], ShortVideoServerTest.readable((View) detail.findViewById(buttons[i]).getParent(), words[i]));
        }
        tap(detail.findViewById(R.id.cmy_release_record2));
        assertTrue(shows(detail.findViewById(R.id.cmy_send_comment_record_layout), "按住 说话"));
        // the voice panel's close and keyboard say what they are
        assertTrue(ShortVideoServerTest.readable((View) detail.findViewById(R.id.close_record_icon).getParent(), "关闭"));
        assertTrue(ShortVideoServerTest.readable((View) detail.findViewById(R.id.record_keyword_icon).getParent(), "键盘"));

        // the floor's writer has a follow button that says so; with nothing typed, a tap on the floor opens its answer box, with no draft to discard
        assertTrue(shows(detail.getWindow().getDecorView(), "Rinse in cool water"));
        View floor = rowShowing(detail.getWindow().getDecorView(), "Rinse in cool water");
        assertTrue(ShortVideoServerTest.readable(floor.findViewById(R.id.tv_follow), "+关注"));
        tap(floor);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(asked != null && asked.isShowing() && holds(asked.getWindow().getDecorView(), "要放弃正在编辑的回复吗"));
        assertTrue(detail.findViewById(R.id.cmy_two_comment_layout).isShown());

        // a post that is not there, as a link opens it: the server's answer shows
        Navigator.openCommunityDetail(list, 9876543, null, 1, -1);
        Activity missing = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(missing.getWindow().getDecorView(), "not found"));
        // its bar holds no follow button that would follow no one
        assertFalse(missing.findViewById(R.id.tv_post_detail_follow).isShown());
    }

    /** The video post's detail, as a notice of a video post opens it (type 4): a missing post, then an upright video. */
    @Test
    public void aVideoPostShowsItsPlayerThenItsWords() throws Exception {
        signedInUser("13800000103");
        String circle = String.valueOf(com.zaltatro.moe.community.CircleListsTest.openCircle("Yo-yo tricks", server.community.publishGroup("Toys")));
        Post clip = VideoListActivityV2Test.postVideo(circle, "Suicide throw, upright", "One take", VideoListActivityV2Test.uploaded("Suicide throw"));
        signedInUser("13800000104");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // a video post that is not there: the server's "not found" reads on the screen, and no follow button follows no one
        Navigator.openCommunityDetail(list, 987681, null, 4, -1);
        Activity missing = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(missing.getWindow().getDecorView(), "not found") && ShortVideoServerTest.readable(missing.getWindow().getDecorView(), "not found"));
        assertFalse(missing.findViewById(R.id.tv_post_detail_follow).isShown());

        // an upright video (720x1280), another user's
        Navigator.openCommunityDetail(list, clip.getPost_id(), null, 4, -1);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        View bar = detail.findViewById(R.id.cl_post_detail_actionbar);
        TextView name = detail.findViewById(R.id.tv_post_detail_username);
        until(() -> name.length() > 0);
        // over the player the bar's words read
        String[] words = {name.getText().toString(), "+关注", "更多"};
        for (String word : words) {
            assertTrue(word, ShortVideoServerTest.readable(bar, word));
        }
        // the user scrolls up to the title and reads it whole below the bar
        RecyclerView floors = (RecyclerView) find(detail.findViewById(R.id.ptr_recycle_parent), view -> view instanceof RecyclerView);
        int[] at = new int[2];
        scrollWhile(floors, () -> {
            TextView title = detail.findViewById(R.id.tv_post_detail_title);
            if (title == null || !title.isShown()) {
                return true;
            }
            title.getLocationInWindow(at);
            return at[1] + title.getHeight() > floors.getHeight();
        });
        TextView title = detail.findViewById(R.id.tv_post_detail_title);
        assertTrue(title.isShown() && title.getText().toString().endsWith("Suicide throw, upright") && at[1] >= bar.getBottom());
        // and on to the list's end: the bar's words read (on its own ground once the video has gone under it), the comment bar shows
        scrollWhile(floors, () -> floors.canScrollVertically(1));
        for (String word : words) {
            assertTrue(word, ShortVideoServerTest.readable(bar, word));
        }
        assertTrue(ShortVideoServerTest.readable(detail.getWindow().getDecorView(), "我也要说一句"));
    }

    /** A finger's scroll up the list, a few px a frame, while the condition holds (80 frames at most). */
    private static void scrollWhile(RecyclerView list, java.util.function.BooleanSupplier going) {
        for (int frame = 0; frame < 80 && going.getAsBoolean(); frame++) {
            list.scrollBy(0, 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
