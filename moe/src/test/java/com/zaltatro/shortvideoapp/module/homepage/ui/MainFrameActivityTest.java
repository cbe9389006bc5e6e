package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static host.Taps.tap;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFrameActivityTest extends ShortVideoServerTest {

    private MainFrameActivity open() {
        return openMainFrame(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The tab (a row of the tab bar) that shows the label. */
    private static View tab(View bar, String label) {
        return find(bar, view -> view instanceof ViewGroup && view.isClickable() && holds(view, label));
    }

    /** The main screen's tabs carry their names and it learns whether beat videos can be made here; its recommend tab plays the newest videos, its side column below the top tabs, and its follow tab lists what the followed users published. */
    @Test
    public void theRecommendTabPlaysTheNewestVideosAndTheFollowTabThoseOfTheFollowed() throws Exception {
        long author = user("13900017011");
        long other = user("13900017012");
        long viewer = user("13900017013");
        server.shortVideo.publishVideo((int) author, "Kite morning", server.url() + "/files/kite.mp4", "", 0, null, false);
        server.shortVideo.publishVideo((int) other, "Harbour lights", server.url() + "/files/harbour.mp4", "", 0, null, false);
        signIn(viewer);
        MainFrameActivity main = open();
        FollowHelper.follow(main, author, false);
        View root = main.getWindow().getDecorView();
        for (String label : new String[] {"首页", "推荐", "消息", "我"}) {
            assertTrue(label, shows(root, label));
        }
        // its start asks the server whether this device can record beat videos
        assertTrue(waitUntil(BeatRecordSupport::isEnabled));

        tap(tab(main.findViewById(R.id.homepage_tabbar), "推荐"));
        assertTrue(shows(root, "Harbour lights"));
        // the player's side column stands below the top tab bar: the author's picture lies under neither it nor the status bar
        View primaryTabs = main.findViewById(R.id.dk_primary_top_tabbar);
        int[] avatarAt = new int[2], primaryAt = new int[2];
        primaryTabs.getLocationInWindow(primaryAt);
        assertTrue(waitUntil(() -> {
            onScreen(root, R.id.fx_svp_topbar_avatar_iv).getLocationInWindow(avatarAt);
            return avatarAt[1] >= primaryAt[1] + primaryTabs.getHeight();
        }));
        // the column's 拍同款 says what it does
        assertTrue(readable(onScreen(root, R.id.fx_play_combine_layout), "拍同款"));
        // the bar lies clear over the video, its words read there
        for (String label : new String[] {"首页", "推荐", "消息", "我"}) {
            assertTrue(label, readable(main.findViewById(R.id.homepage_tabbar), label));
        }

        assertTrue(shows(primaryTabs, "关注"));
        tap(tab(primaryTabs, "关注"));
        assertTrue(waitUntil(() -> rowShowing(root, "Kite morning") != null));
        assertNull(rowShowing(root, "Harbour lights"));
        // the page's tab titles and rows read on its ground, its first row below the tab bar that lies over it
        View row = rowShowing(root, "Kite morning");
        assertTrue(readable(primaryTabs, "关注") && readable(row, "Kite morning") && readable(row, "Mei7011"));
        int[] rowAt = new int[2], tabsAt = new int[2];
        row.getLocationOnScreen(rowAt);
        primaryTabs.getLocationOnScreen(tabsAt);
        assertTrue(rowAt[1] >= tabsAt[1] + primaryTabs.getHeight());
        // the search button says what it is for, and so does the row's comment control, which the user scrolls to
        assertTrue(readable(root, "搜索"));
        ((View) row.getParent()).scrollBy(0, row.getHeight() / 2);
        assertTrue(waitUntil(() -> readable(row, "评论")));
        // the scrolled rows stay below the tab bar: its words still read on the page's ground
        assertTrue(readable(primaryTabs, "关注") && readable(primaryTabs, "推荐"));

        // the 我 tab: the viewer's name reads wherever it shows
        tap(tab(main.findViewById(R.id.homepage_tabbar), "我"));
        assertTrue(shows(root, "Mei7013"));
        assertTrue(readable(root, "Mei7013"));
        // its bar's buttons say what they do
        assertTrue(readable(root, "设置") && readable(root, "分享"));
    }

    /** A row of the follow tab counts its video's comments, its 评论 opens them, its 赞 likes the video, and the name in its top
     * comment opens the commenter's page. */
    @Test
    public void aFollowRowCountsItsCommentsOpensThemAndLikesItsVideo() throws Exception {
        long author = user("13900017014");
        String gull = server.shortVideo.publishVideo((int) author, "Gull over dock", server.url() + "/files/gull.mp4", "", 0, null, false);
        signIn(user("13900017015"));
        int before = answers.get();
        CommentApiManager.getInstance().postComment(gull, "Lovely gull", ignored);
        CommentApiManager.getInstance().postComment(gull, "Calm water", ignored);
        assertTrue(waitUntil(() -> answers.get() == before + 2));
        signIn(user("13900017016"));
        MainFrameActivity main = open();
        FollowHelper.follow(main, author, false);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "推荐"));
        tap(tab(main.findViewById(R.id.homepage_tabbar), "推荐"));
        assertTrue(shows(main.findViewById(R.id.dk_primary_top_tabbar), "关注"));
        tap(tab(main.findViewById(R.id.dk_primary_top_tabbar), "关注"));
        assertTrue(waitUntil(() -> rowShowing(root, "Gull over dock") != null));
        View row = rowShowing(root, "Gull over dock");
        ((View) row.getParent()).scrollBy(0, row.getHeight() / 2);
        assertTrue(waitUntil(() -> "2".contentEquals(((TextView) row.findViewById(R.id.sv_follow_item_comment_count)).getText())));

        letTapThrough();
        tap(row.findViewById(R.id.sv_follow_item_comment_count));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lovely gull")));
        ShadowDialog.getLatestDialog().dismiss();

        letTapThrough();
        tap(rowShowing(root, "Gull over dock").findViewById(R.id.sv_follow_item_like));
        assertTrue(waitUntil(() -> rowShowing(root, "Gull over dock").findViewById(R.id.sv_follow_item_like).isSelected()
                && "1".contentEquals(((TextView) rowShowing(root, "Gull over dock").findViewById(R.id.sv_follow_item_like_count)).getText())));

        // the name in the row's top comment opens the commenter's page
        letTapThrough();
        tap(rowShowing(root, "Gull over dock").findViewById(R.id.sv_follow_item_comment_name));
        View commenter = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertTrue(shows(commenter, "Mei7015"));
    }

    /** Signed out, the state the fanxing splash opens the main screen in, the 我 tab opens on its sign-in prompt and its works and likes pages. */
    @Test
    public void theMeTabOpensForASignedOutUser() throws Exception {
        MainFrameActivity main = open();
        tap(tab(main.findViewById(R.id.homepage_tabbar), "我"));
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "立即登录"));
        assertTrue(shows(root, "喜欢"));
        // its works and likes titles (the chosen one dark) can be read on the page's ground
        assertTrue(readable(root, "作品") && readable(root, "喜欢"));
    }
}
