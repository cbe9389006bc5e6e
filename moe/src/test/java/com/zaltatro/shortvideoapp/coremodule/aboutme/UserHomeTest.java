/*
 * Drives the user home page end to end against the test server from ShortVideoServerTest. Accounts
 * and videos are made directly on the server, while follows, likes and comments go through the
 * app's own protocols. Each page the app starts is built from the intent that the previous
 * activity recorded. Counts, lists and menus fill in asynchronously, so every check polls with
 * waitUntil instead of reading once. The static caller activity is shared between authorAndFan and
 * the tests that open pages from it.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.protocol.LikeVideoProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeTest extends ShortVideoServerTest {

    /**
     * Set by authorAndFan and by the comment test before use. PageRouter starts pages from it and
     * next reads them back, so a test must set it before opening any home page.
     */
    private static Activity caller;

    /**
     * Builds and fully sets up the container page that from started last. Robolectric's
     * getNextStartedActivity consumes the recorded intent, so each start can be picked up only
     * once.
     */
    private static SVFragContainerActivity next(Activity from) {
        return Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the number shown in a stats entry. entry is the id of a counter block on the page, and
     * content_tv inside it holds the count as text, so callers compare against strings such as
     * "1".
     */
    private static String count(Activity page, int entry) {
        return ((TextView) page.findViewById(entry).findViewById(R.id.content_tv)).getText().toString();
    }

    /** The author and a fan who follows the author and likes one of the two videos, all through the app. */
    private static long[] authorAndFan(String authorPhone, String fanPhone) throws Exception {
        long author = user(authorPhone);
        long fan = user(fanPhone);
        server.shortVideo.publishVideo((int) author, "Roof dance", server.url() + "/files/roof.mp4", "", 0, null, false);
        // Both videos are published straight on the server. Only the second one's id is kept, for
        // the like.
        String liked = server.shortVideo.publishVideo((int) author, "Rain song", server.url() + "/files/rain.mp4", "", 0, null, false);
        // The follow and the like must run as the fan, so the fan signs in before the caller
        // activity is built.
        signIn(fan);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowHelper.follow(caller, author, false);
        new LikeVideoProtocol(caller).likeVideo(liked, true, ignored);
        // Waits until one server answer has reached the shared answers counter and one toast has
        // shown before any page is opened.
        assertTrue(waitUntil(() -> answers.get() == 1 && ShadowToast.shownToastCount() == 1));
        return new long[] {author, fan};
    }

    /** Another user's page shows their name, the fan and the like they got, below the bar's back, and their two videos in the
     * works tab, each tile with its plays; a user with no works gets the empty row's words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void anotherUsersPageShowsTheirVideosAndCounts() throws Exception {
        long[] users = authorAndFan("13900017041", "13900017042");
        PageRouter.openUserHome(caller, users[0]);
        SVFragContainerActivity home = next(caller);
        assertTrue(shows(home.getWindow().getDecorView(), "Mei7041"));
        assertTrue(waitUntil(() -> "1".equals(count(home, R.id.sv_mine_fans)) && "1".equals(count(home, R.id.sv_mine_likes))));
        // The works tab is read as the pager's first child, cast to RecyclerView. Its adapter
        // count and its laid-out child count both reach 2 only once the two published videos are
        // bound.
        RecyclerView works = (RecyclerView) ((ViewGroup) home.findViewById(R.id.sv_view_pager)).getChildAt(0);
        assertTrue(waitUntil(() -> works.getAdapter().getItemCount() == 2 && works.getChildCount() == 2));
        assertTrue(readable(works, "播放"));
        // The bottom edge of the back image (its window y plus its height) must not pass the
        // avatar's top y, so the bar never overlaps the header.
        int[] back = new int[2], avatar = new int[2];
        ImageView backImage = shownBars(home.getWindow().getDecorView()).get(0).getTopLeftImage();
        backImage.getLocationInWindow(back);
        home.findViewById(R.id.header_iv).getLocationInWindow(avatar);
        assertTrue(back[1] + backImage.getHeight() <= avatar[1]);

        // A fresh user with no videos. The same caller starts this page, and next picks up that
        // newer intent.
        PageRouter.openUserHome(caller, user("13900017045"));
        SVFragContainerActivity newcomerHome = next(caller);
        assertTrue(waitUntil(() -> readable(newcomerHome.findViewById(R.id.sv_view_pager), "ta还没有作品哦")));
    }

    /** On one's own page the fans entry lists the fans, and the likes list says who liked which video. */
    @Test
    public void ownPageListsTheFansAndTheLikes() throws Exception {
        long[] users = authorAndFan("13900017043", "13900017044");
        // Switches the session to the author, so the home page opened for them is their own.
        signIn(users[0]);
        PageRouter.openUserHome(caller, users[0]);
        SVFragContainerActivity home = next(caller);
        assertTrue(waitUntil(() -> "1".equals(count(home, R.id.sv_mine_fans))));
        letTapThrough();
        tap(home.findViewById(R.id.sv_mine_fans));
        // The fans list opens as another container page started from home, so next(home) builds
        // it.
        View fans = next(home).getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(fans, "Mei7044") != null));

        letTapThrough();
        tap(home.findViewById(R.id.sv_mine_likes));
        View likes = next(home).getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(likes, "Mei7044") != null));
    }

    /** Unfollowing the only user one follows takes them off one's open follow list. */
    @Test
    public void unfollowingTheOnlyFollowedUserTakesThemOffTheOwnFollowList() throws Exception {
        long[] users = authorAndFan("13900017046", "13900017047");
        // Opens the fan's home, whose follow count is 1 because the fan follows the author.
        PageRouter.openUserHome(caller, users[1]);
        SVFragContainerActivity home = next(caller);
        assertTrue(waitUntil(() -> "1".equals(count(home, R.id.sv_mine_focus))));
        letTapThrough();
        tap(home.findViewById(R.id.sv_mine_focus));
        View follows = next(home).getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(follows, "Mei7046") != null));

        // Unfollows the author while the follow list stays open. The row must go without reopening
        // the page.
        FollowHelper.unfollow(caller, users[0], false);
        assertTrue(waitUntil(() -> rowShowing(follows, "Mei7046") == null));
    }

    /** On one's own page, 删除 in the long-press menu of a received comment takes that comment off the list and off the video. */
    @Test
    public void deletingAReceivedCommentTakesItOffTheVideo() throws Exception {
        long author = user("13900017048");
        long fan = user("13900017049");
        String video = server.shortVideo.publishVideo((int) author, "Roof dance", server.url() + "/files/roof.mp4", "", 0, null, false);
        signIn(fan);
        // Each comment waits for its own answer before the next is sent, so answers reads 1 and
        // then 2 and the two posts never overlap.
        CommentApiManager.getInstance().postComment(video, "Lovely steps", ignored);
        assertTrue(waitUntil(() -> answers.get() == 1));
        CommentApiManager.getInstance().postComment(video, "Calm water", ignored);
        assertTrue(waitUntil(() -> answers.get() == 2));
        // The author signs in and a new caller is built, so the home page opened is the author's
        // own, with the received comments.
        signIn(author);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUserHome(caller, author);
        SVFragContainerActivity home = next(caller);
        assertTrue(waitUntil(() -> "2".equals(count(home, R.id.sv_mine_comments))));
        letTapThrough();
        tap(home.findViewById(R.id.sv_mine_comments));
        View comments = next(home).getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(comments, "Lovely steps") != null));
        rowShowing(comments, "Lovely steps").performLongClick();
        // The long press opens a popup whose content is the menu. The looper is idled so the menu
        // is ready before the tap.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to the first clickable view in the menu that holds the delete string.
        tap(find(menu, view -> view.isClickable() && holds(view, "删除")));
        // Requiring both conditions shows that only the pressed comment went.
        assertTrue(waitUntil(() -> rowShowing(comments, "Lovely steps") == null && rowShowing(comments, "Calm water") != null));
        // Reopening the home page reads the comment count afresh, and it must drop from 2 to 1.
        PageRouter.openUserHome(caller, author);
        SVFragContainerActivity again = next(caller);
        assertTrue(waitUntil(() -> "1".equals(count(again, R.id.sv_mine_comments))));
    }
}
