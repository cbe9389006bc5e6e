/*
 * Checks the message tab's chat list together with its reply, like and mention counts and the
 * screens behind them. Several users are created on the ApiServerTest server, and the session is
 * switched between them with signInAs or as. What one user does under one session is what the next
 * user's screens must show. The @After sign-out clears the session between tests. The tab's counts
 * arrive through PollingService, which polledReplies starts and then waits on.
 */
package com.zaltatro.moe.news.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.ReplyListLoader;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.polling.PollingService;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.common.comment.CommentApi;
import com.zaltatro.moe.plan.ui.PlansTest;
import com.jalratia.wsing.http.SecureTokenUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;

/** The message tab's chats and the notices of what other users did (replies, likes, mentions), against the API stand-in server. */
public class NoticesTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Registers the number; gives the user's id and session. */
    private static String[] user(String phone) throws Exception {
        // Returns a two-item array: index 0 is the user id, index 1 the session, as passed to
        // signInAs.
        signUp(phone, "secret");
        return new String[]{PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session")};
    }

    /** The signed-in user replies to the post with the text and likes it. */
    private static void replyAndLike(int postId, String text) throws Exception {
        // next() is read after the reply so the reply is confirmed before the like is sent; 513
        // and 1 are the values each request is expected to report.
        new ReplyListLoader("tag", callback).publishReply(new CmyReplyEntity(), postId, text, "", 0, null, "");
        assertEquals("513", next());
        // The post carries only its id, which is all likePost is given here.
        Post post = new Post();
        post.setPost_id(postId);
        PostLikeManager.create().likePost(post, "tag", liked);
        assertEquals("1", next());
    }

    /** How many rows of the list show the text. */
    private static int rows(View list, String text) {
        // Counts matching rows in the first RecyclerView found depth first. If the view is not a
        // RecyclerView, its children are searched in order and the first nonzero count is
        // returned; otherwise the result is 0. Only attached children are counted, so rows
        // scrolled off screen are not included. For example, a screen whose list has two rows
        // showing "Bring the fan" gives 2.
        RecyclerView rows = list instanceof RecyclerView ? (RecyclerView) list : null;
        if (rows == null && list instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount() && rows == null; i++) {
                int found = rows(((android.view.ViewGroup) list).getChildAt(i), text);
                if (found > 0) {
                    return found;
                }
            }
            return 0;
        }
        int count = 0;
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            count += holds(rows.getChildAt(i), text) ? 1 : 0;
        }
        return count;
    }

    /** The unread reply count the message tab shows once the poll the alarm starts has brought the one expected (or 15 s have passed). */
    private static String polledReplies(MainActivity main, String expected) throws Exception {
        // Creating the service starts the poll that fills the tab's counts.
        Robolectric.buildService(PollingService.class).create();
        TextView replies = main.findViewById(R.id.news_comment);
        // The text is returned whatever it is, so on a timeout the caller's assert shows the value
        // that was actually polled.
        until(() -> expected.equals(replies.getText().toString()));
        return replies.getText().toString();
    }

    @Test
    public void theMessageTabShowsAFriendsChatOnceAndTheCountsThePollBrings() throws Exception {
        // Three users: Jo owns the post, Kim chats with Jo, and Ola replies to and likes Jo's
        // post.
        String[] jo = user("13877100001");
        String[] kim = user("13877100002");
        String[] ola = user("13877100003");
        signInAs(jo[0], jo[1]);
        int postId = post("5", "Jo's lantern festival");
        // Jo follows Kim, so Kim's chat is listed in Jo's message tab.
        follow(kim[0]);
        signInAs(kim[0], kim[1]);
        // Two messages in one chat; the tab must still list that chat once, showing the latest
        // message.
        ChatTest.send(jo[0], "Meet at gate 3");
        ChatTest.send(jo[0], "Bring the fan");
        signInAs(ola[0], ola[1]);
        replyAndLike(postId, "Lovely lanterns");

        signInAs(jo[0], jo[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_three);
        assertTrue(shows(main.findViewById(R.id.main_content), "Bring the fan"));
        // Ola's single reply gives 1 reply, and her like gives the 1 read just below.
        assertEquals("1", polledReplies(main, "1"));
        assertEquals("1", ((TextView) main.findViewById(R.id.news_support)).getText().toString());
        // Nobody mentioned Jo, so the mention count stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.news_at_me).getVisibility());
        assertEquals("one row for Kim's chat", 1, rows(main.findViewById(R.id.main_content), "Bring the fan"));
    }

    @Test
    public void repliesLikesAndMentionsListWhoDidThem() throws Exception {
        // Ned owns the post; Pia replies to it, likes it and posts two mentions.
        String[] ned = user("13877100011");
        String[] pia = user("13877100012");
        signInAs(ned[0], ned[1]);
        int postId = post("5", "Ned's wig tutorial");
        signInAs(pia[0], pia[1]);
        replyAndLike(postId, "Step three saved me");
        post("5", "Shoot with @Mei0011 on Sunday");
        post("5", "Props for @Mei0011 are ready");

        signInAs(ned[0], ned[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_three);
        shadowOf(Looper.getMainLooper()).idle();
        // The three arrays are aligned: tapping entries[i] must open screens[i], which must show
        // shown[i].
        int[] entries = {R.id.comment, R.id.support, R.id.at_me};
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{PostReplyActivity.class, PraiseActivity.class, MyAtMsgActivity.class};
        String[] shown = {"Step three saved me", "Mei0012", "Shoot with @Mei0011 on Sunday"};
        // Keeps the last screen opened, the @ list, for the checks after the loop.
        Activity screen = null;
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            screen = Robolectric.buildActivity(screens[i], shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(screens[i].getSimpleName(), shows(screen.getWindow().getDecorView(), shown[i]));
            // the back button stands in the bar beside the title
            assertEquals(screens[i].getSimpleName(), screen.findViewById(R.id.client_layer_title_text).getTop(),
                    screen.findViewById(R.id.client_layer_back_button).getTop());
        }
        // the @ list shows each mention once
        assertTrue(shows(screen.getWindow().getDecorView(), "Props for @Mei0011 are ready"));
        // Each mention must appear in exactly one row, not once per poll or load.
        for (String mention : new String[]{"Shoot with @Mei0011 on Sunday", "Props for @Mei0011 are ready"}) {
            assertEquals(mention, 1, rows(screen.getWindow().getDecorView(), mention));
        }
        // The avatar must be visible and at least 36 by 36 pixels.
        View avatar = rowShowing(screen.getWindow().getDecorView(), "Props for @Mei0011").findViewById(R.id.userIcon);
        assertTrue("the sender's avatar has its size", avatar.isShown() && avatar.getWidth() >= 36 && avatar.getHeight() >= 36);
    }

    @Test
    public void commentsOnHerPlanAndAnswersToHerCommentThereReachTheStartersReplies() throws Exception {
        // Nedda owns the plan and leaves the first comment, whose id is kept for the answer.
        String[] nedda = signedInUser("13877100021");
        int plan = server.me.publishPlan(Long.parseLong(nedda[0]), "Rin", "Fate", "Sakura", "Fate", 3);
        int hers = PlansTest.comment(plan, "Vote before Sunday");
        signedInUser("13877100022");
        PlansTest.comment(plan, "Rin has the better arc");
        // LinkedHashMap keeps reply_id before content, so token receives the parameters in the
        // order they were put.
        LinkedHashMap<String, String> answer = new LinkedHashMap<>();
        answer.put("reply_id", String.valueOf(hers));
        answer.put("content", "Sunday it is");
        // The second user answers Nedda's comment through CommentApi directly, with reply_id set
        // to her comment's id.
        assertTrue(MoeApiClient.getDefaultInstance().createService(CommentApi.class).sendComment(SecureTokenUtil.token(answer)).blockingFirst().isSuccess());

        // Back to Nedda, whose tab must count the other user's comment and answer.
        as(nedda);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_three);
        // a comment and an answer: her own comment brings her no notice
        assertEquals("2", polledReplies(main, "2"));
        tap(main.findViewById(R.id.comment));
        Activity replies = startedFrom(main, PostReplyActivity.class);
        View shown = replies.getWindow().getDecorView();
        assertTrue(shows(shown, "Rin has the better arc"));
        // The comment's row names the plan it was left on.
        assertTrue(holds(rowShowing(shown, "Rin has the better arc"), "《Mei0021的心动Pick》"));
        tap(rowShowing(shown, "Rin has the better arc"));
        // Tapping the comment must open the plan's detail page.
        android.content.Intent opened = shadowOf(replies).getNextStartedActivity();
        assertEquals(com.zaltatro.moe.plan.ui.PlanPickDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shows(Robolectric.buildActivity(com.zaltatro.moe.plan.ui.PlanPickDetailActivity.class, opened).setup().get().getWindow().getDecorView(), "Mei0021的心动Pick"));
        // the answer, quoting her comment, opens the comment's answers
        assertTrue(shows(shown, "Sunday it is"));
        assertTrue(holds(rowShowing(shown, "Sunday it is"), "Vote before Sunday"));
        // Tapping the answer must open the comment detail page, which shows the answer.
        tap(rowShowing(shown, "Sunday it is"));
        assertTrue(shows(startedFrom(replies, com.zaltatro.moe.community.ui.CmyCommentDetailActivity.class).getWindow().getDecorView(), "Sunday it is"));
    }
}
