/*
 * Covers the screen after a post is sent, the screen for a post held for review, and the recently
 * viewed posts. The sent-screen tests build a Post by hand and start SendPostOKActivity through
 * its companion. They check the circle's name, its follower count, the five share buttons and
 * where taps lead. The held screen shows its reason in full-width parentheses and leads on to
 * RecPostActivity. The last two tests use PostLocalCache: viewing a detail lists the post until
 * the recent list's help button clears it, and a save after a simulated restart keeps what was
 * stored under the preference key.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.utils.PostLocalCache;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens after a post is sent (sent, or held for review), and the recently viewed posts. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SendPostResultTest extends ApiServerTest {
    @Test
    public void aSentPostShowsItsCircleWhichOpensOnTap() {
        Activity composer = Robolectric.buildActivity(Activity.class).setup().get();
        Post post = new Post();
        post.setPost_id(5);
        Plate circle = new Plate();
        circle.setId("12");
        circle.setTitle("Cosplay");
        circle.setAttend_cnt(340);
        post.setBlock(circle);
        post.setUser(new com.zaltatro.moe.user.MoeUserEntity());
        SendPostOKActivity.Companion.start(composer, post);
        // The intent the companion started is read back and built by hand, since Robolectric does
        // not launch it.
        Activity sent = Robolectric.buildActivity(SendPostOKActivity.class, shadowOf(composer).getNextStartedActivity()).setup().get();
        TextView name = sent.findViewById(R.id.circle_name_tv);
        assertEquals("Cosplay", name.getText().toString());
        assertEquals("340", ((TextView) sent.findViewById(R.id.care_circle_num_tv)).getText().toString());
        // The phrase is looked for across the whole circle info layout, not in one particular
        // view.
        assertTrue(holds(sent.findViewById(R.id.circle_info_layout), "人关注了这个圈子"));
        // the five share buttons, each with its word, and the bar's back button
        String[] words = {"微信好友", "朋友圈", "微博", "QQ", "QQ空间"};
        // The ids pair with words by index, so shares[i] must show words[i].
        int[] shares = {R.id.wechat_layout, R.id.wehcat_friend_layout, R.id.sina_layout, R.id.qq_layout, R.id.qzone_layout};
        for (int i = 0; i < shares.length; i++) {
            android.view.View share = sent.findViewById(shares[i]);
            // The word is also the failure message, so a failing assertion names the button.
            assertTrue(words[i], share.isShown() && share.getHeight() > 0 && holds(share, words[i]));
        }
        android.widget.ImageView back = sent.findViewById(R.id.client_layer_back_button);
        assertTrue(back.isShown() && back.getHeight() > 0 && back.getDrawable() != null);
        // 微信好友 goes to WeChat (it loads the post's picture first), not to QQ's share screen, which QQ opens
        tap(sent.findViewById(R.id.wechat_layout));
        // The first share button starts no activity in this test, unlike the button tapped next.
        assertEquals(null, shadowOf(sent).getNextStartedActivity());
        tap(sent.findViewById(R.id.qq_layout));
        assertEquals(com.zaltatro.qq_module.BaseQQShareActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());

        tap(name);
        Intent circlePage = shadowOf(sent).getNextStartedActivity();
        assertEquals(CommunityInfoListActivity.class.getName(), circlePage.getComponent().getClassName());
        // The circle's id, set as the string "12", is expected as the int extra 12; the default 0
        // would mean the extra is absent.
        assertEquals(12, circlePage.getIntExtra("CommunityBlockId", 0));
    }

    @Test
    public void theFirstWeChatShareWithoutWeChatSaysSo() throws Exception {
        Activity composer = Robolectric.buildActivity(Activity.class).setup().get();
        Post post = new Post();
        post.setPost_id(6);
        com.zaltatro.moe.user.MoeUserEntity writer = new com.zaltatro.moe.user.MoeUserEntity();
        // a picture not loaded before: it is fetched, and decoded off the main thread
        writer.setAvatar(com.zaltatro.moe.utils.AppConstants.defaultAvatarUrl + "?first-share");
        post.setUser(writer);
        SendPostOKActivity.Companion.start(composer, post);
        Activity sent = Robolectric.buildActivity(SendPostOKActivity.class, shadowOf(composer).getNextStartedActivity()).setup().get();
        tap(sent.findViewById(R.id.wechat_layout));
        // The toast only appears after the off-thread load, so it is polled for; the assertion
        // after it fails with the actual toast if it never comes.
        until(() -> "当前手机未安装微信".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("当前手机未安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHeldPostShowsWhyAndLeadsToTheRecommendedPosts() throws Exception {
        Activity composer = Robolectric.buildActivity(Activity.class).setup().get();
        SendPostCheckingActivity.Companion.start(composer, "a link needs checking");
        Activity held = Robolectric.buildActivity(SendPostCheckingActivity.class, shadowOf(composer).getNextStartedActivity()).setup().visible().get();
        // The reason passed to start is shown wrapped in full-width parentheses.
        assertEquals("（a link needs checking）", ((TextView) held.findViewById(R.id.message_tv)).getText().toString());

        // the page's one way on says where it leads
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(held.findViewById(R.id.to_look_tv), "先去看看推荐的贴子"));
        tap(held.findViewById(R.id.to_look_tv));
        Intent next = shadowOf(held).getNextStartedActivity();
        assertEquals(RecPostActivity.class.getName(), next.getComponent().getClassName());
        // Building the recommended-posts screen from the sent intent checks that it sets up from
        // what the held screen passed.
        Robolectric.buildActivity(RecPostActivity.class, next).setup();
        assertTrue(held.isFinishing());
    }

    @Test
    public void aViewedPostIsListedUntilTheListIsCleared() throws Exception {
        signUp("13800000111", "secret111");
        int postId = post("7", "Prop sword");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Opening the detail is what puts the post into the recent list checked below.
        assertTrue(shows(detail.getWindow().getDecorView(), "Prop sword"));

        RecentLookPostActivity.toStart(list);
        Activity recent = Robolectric.buildActivity(RecentLookPostActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(shows(recent.getWindow().getDecorView(), "Prop sword"));
        tap(recent.findViewById(R.id.client_layer_help_button));
        // The help button on the recent list clears the viewed posts, leaving the cache's map
        // empty.
        assertTrue(PostLocalCache.INSTANCE.getPostMap().isEmpty());
    }

    @Test
    public void aPostViewedAfterARestartKeepsTheOnesViewedBefore() {
        android.content.Context app = com.zaltatro.moe.MyApplication.getContext();
        Post first = new Post();
        first.setPost_id(31);
        // Clearing first keeps posts viewed in earlier tests out of the key set compared at the
        // end.
        PostLocalCache.INSTANCE.clearPosts();
        PostLocalCache.INSTANCE.savePost(first);
        // The stored form after one save is captured so it can be written back after the next
        // clear.
        String kept = MoePrefs.getSharedString(app, "KEY_SYNC_OLD_PREFRE_DATA", "");
        // a new start: the viewed posts are on disk, and nothing has read them yet
        PostLocalCache.INSTANCE.clearPosts();
        // Writing the captured string back leaves the earlier save on disk even if clearPosts
        // removed it there too.
        MoePrefs.putSharedString(app, "KEY_SYNC_OLD_PREFRE_DATA", kept);
        Post second = new Post();
        second.setPost_id(32);
        PostLocalCache.INSTANCE.savePost(second);
        // Both ids must be keys, so the second save merged with the stored first post instead of
        // replacing it.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(31, 32)), PostLocalCache.INSTANCE.getPostMap().keySet());
    }
}
