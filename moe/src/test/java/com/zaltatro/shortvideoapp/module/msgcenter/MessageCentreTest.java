/*
 * Robolectric tests on the test server from ShortVideoServerTest that check what a user sees of
 * other users' actions. Each test first acts as one user: following, liking, or commenting with an
 * encoded mention. It then calls signIn to switch to the user acted on, and only after that opens
 * the screens, so the rows come from that second user's session. The first test walks the main
 * screen's messages tab and its layout, then opens categories 0 and 2 and the notices list through
 * PageRouter. The second test opens only the mentions list.
 */
package com.zaltatro.shortvideoapp.module.msgcenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgEntity;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.protocol.LikeVideoProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCentreTest extends ShortVideoServerTest {

    /** The messages tab, under its bar 消息, tells the author who liked, commented and followed; the notices list shows the operators' notice. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theMessagesTabTellsWhatOthersDidAndTheNoticesListShowsTheNotice() throws Exception {
        long author = user("13900017051");
        long fan = user("13900017052");
        String video = server.shortVideo.publishVideo((int) author, "Roof dance", server.url() + "/files/roof.mp4", "", 0, null, false);
        server.shortVideo.publishNotice("欢迎来到短视频", "每天都有新歌");
        signIn(fan);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowHelper.follow(caller, author, false);
        // The like and the comment below both report to ignored, so their answers are counted by
        // the wait after them.
        new LikeVideoProtocol(caller).likeVideo(video, true, ignored);
        // The text before the backspace is what readers see; the bracketed JSON after it names the
        // author by id, nick and index. That mention gives the author the extra message kind
        // counted later.
        CommentApiManager.getInstance().postComment(video, "Lovely steps @Mei7051\b[$at][{\"kugou_id\":" + author + ",\"nick_name\":\"Mei7051\",\"index\":1}]", ignored);
        // Waits for two answers, one each for the like and the comment, and exactly one toast, so
        // the server has all three actions before the session switches to the author.
        assertTrue(waitUntil(() -> answers.get() == 2 && ShadowToast.shownToastCount() == 1));

        // From here the session is the author's, so the lists show what was done to the author.
        signIn(author);
        MainFrameActivity main = openMainFrame(caller);
        View root = main.getWindow().getDecorView();
        // The tab is found as a clickable ViewGroup holding the label, not by an id.
        tap(find(main.findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "消息")));
        assertTrue(waitUntil(() -> rowShowing(root, "Lovely steps") != null));
        // Once the comment row is up, the fan's row must already be listed too; this checks
        // without waiting.
        assertTrue(rowShowing(root, "Mei7052") != null);
        // its bar says 消息 below the status bar, and its first row starts below the bar
        View bar = find(root, view -> view.getId() == R.id.top_bar_layout && view.isShown() && holds(view, "消息"));
        // The null check comes first so the cast to CustomTopBar below cannot fail on a missing
        // bar.
        assertTrue(bar != null && readable(bar, "消息"));
        // Each array receives x then y, so index 1 is the top edge in window pixels.
        int[] barAt = new int[2], titleAt = new int[2], firstRowAt = new int[2];
        bar.getLocationInWindow(barAt);
        ((CustomTopBar) bar).getTitleTextView().getLocationInWindow(titleAt);
        ((ViewGroup) rowShowing(root, "Lovely steps").getParent()).getChildAt(0).getLocationInWindow(firstRowAt);
        // For example, with the bar at y 75 and 120 high, the first row must start at 195 or
        // lower.
        assertTrue(titleAt[1] >= DisplayUtils.getStatusBarHeight(main) && firstRowAt[1] >= barAt[1] + bar.getHeight());
        // with the fifth kind of message (the comment named the author: @我), the list dragged to its end shows its last
        // row's second line readable above the bottom tab bar
        RecyclerView messages = (RecyclerView) rowShowing(root, "Lovely steps").getParent();
        // Waits for five rows so the scroll below reaches a complete list.
        assertTrue(waitUntil(() -> messages.getAdapter().getItemCount() == 5));
        // Scrolls by one full list height so that the final rows are laid out.
        messages.scrollBy(0, messages.getHeight());
        // After the scroll, the RecyclerView's last child is the bottom row on screen.
        TextView lastLine = (TextView) messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.sv_msg_home_item_content);
        int[] lastLineAt = new int[2], tabsAt = new int[2];
        lastLine.getLocationInWindow(lastLineAt);
        main.findViewById(R.id.homepage_tabbar).getLocationInWindow(tabsAt);
        // The line's bottom edge, its y plus its height, must not pass the top of the tab bar.
        assertTrue(lastLineAt[1] + lastLine.getHeight() <= tabsAt[1] && readable(root, lastLine.getText().toString()));

        // the likes and the fans lists (as their rows open them) show who, with a time that reads
        for (int list : new int[]{0, 2}) {
            // The caller activity built earlier only launches the list; the shadow records the
            // intent, and the next line builds the container from it.
            PageRouter.openMsgCategory(caller, list);
            View people = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get()
                    .getWindow().getDecorView();
            assertTrue(waitUntil(() -> rowShowing(people, "Mei7052") != null));
            assertTrue(readable(people, ((TextView) rowShowing(people, "Mei7052").findViewById(R.id.time_tv)).getText().toString()));
        }
        PageRouter.openMsgCategory(caller, SVMsgEntity.MsgTagId.TIPS_SV_APP);
        View notices = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(notices, "欢迎来到短视频") != null));
        // the notice's time and the list's footer read
        assertTrue(readable(notices, ((TextView) rowShowing(notices, "欢迎来到短视频").findViewById(R.id.time_tv)).getText().toString()));
        TextView footer = (TextView) find(notices, view -> view.getId() == R.id.footer_tv && view.isShown());
        assertTrue(readable(notices, footer.getText().toString()));
    }

    /** A comment that names a user (as the comment input's @ picker encodes it) is listed in that user's mentions. */
    @Test
    public void theMentionsListShowsTheCommentThatNamesTheUser() throws Exception {
        // The second test needs only two users; the one who posts is also the video's author.
        long author = user("13900017053");
        long named = user("13900017054");
        String video = server.shortVideo.publishVideo((int) author, "Pier jump", server.url() + "/files/pier.mp4", "", 0, null, false);
        signIn(author);
        CommentApiManager.getInstance().postComment(video, "Look @Mei7054\b[$at][{\"kugou_id\":" + named + ",\"nick_name\":\"Mei7054\",\"index\":1}]", ignored);
        // One answer, from the comment, before the session switches to the named user.
        assertTrue(waitUntil(() -> answers.get() == 1));

        signIn(named);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the mentions category for the named user's session.
        PageRouter.openMsgCategory(caller, SVMsgEntity.MsgTagId.AT_ME);
        View mentions = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        // The row is matched by the visible part of the comment, the text before the backspace.
        assertTrue(waitUntil(() -> rowShowing(mentions, "Look @Mei7054") != null));
    }
}
