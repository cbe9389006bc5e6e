/*
 * Checks the floor screen, one reply with its comments, on the test server. Replies and comments
 * are made through CircleApi with the answered callback, which passes the new id as the callback
 * type, so next() yields it as text. The floor is opened either through Navigator or by following
 * taps from the main screen's message tab. Each test signs out afterwards.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jalratia.wsing.http.ResponseCallback;
import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.logic.CommentListLoader;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.news.ui.PostReplyActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A floor's comments, opened as the message list opens them (not from the post detail). */
public class CmyCommentDetailActivityTest extends ApiServerTest {
    /** Tells the id of the floor or comment that the server made, or -1 for an error. */
    public static final ResponseCallback answered = new ResponseCallback() {
        @Override
        public void onSuccess(JSONObject response, int reqCode) {
            // Uses reply_id when data has it, and otherwise comment_id; optInt gives 0 if
            // comment_id is missing as well.
            JSONObject data = response.optJSONObject("data");
            callback.onLogicCallback(null, data.has("reply_id") ? data.optInt("reply_id") : data.optInt("comment_id"));
        }

        @Override
        public void onError(VolleyError error, int reqCode) {
            callback.onLogicCallback(null, -1);
        }
    };

    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /**
     * Builds the floor screen from the intent that Navigator.openCommentDetail starts on a bare
     * host activity, with the arguments the message list uses.
     */
    private Activity openFloor(int replyId) {
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommentDetail(false, messages, replyId, null, null, 2);
        return Robolectric.buildActivity(CmyCommentDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheFloorWithItsCommentsAndOpensItsPost() throws Exception {
        signUp("13800000131", "secret131");
        int postId = post("9", "Stage makeup");
        CircleApi.getInstance().sendReply(postId, "Which primer?", null, 0, null, null, 1, "tag", answered);
        int replyId = Integer.parseInt(next());
        // The comment is sent to the reply's id; the comment's own id is read and dropped.
        CircleApi.getInstance().sendComment(replyId, 0, "The silicone one", 1, "tag", answered);
        next();

        Activity floor = openFloor(replyId);
        assertTrue(shows(floor.getWindow().getDecorView(), "The silicone one"));
        View avatar = rowShowing(floor.getWindow().getDecorView(), "The silicone one").findViewById(R.id.user_icon);
        assertTrue("the commenter's avatar has its size", avatar.isShown() && avatar.getWidth() >= 36 && avatar.getHeight() >= 36);
        // The title gives the floor's number, and the only reply is floor 1.
        assertEquals("1楼", ((TextView) floor.findViewById(R.id.client_layer_title_text)).getText().toString());
        // The second help button opens the reply's post, and its intent carries the post's id
        // under post_id.
        tap(floor.findViewById(R.id.client_layer_help_button2));
        Intent post = shadowOf(floor).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getIntExtra("post_id", 0));
        // the post's detail shows the comment under its floor
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, post).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "The silicone one"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame lays the list out
        android.view.View comment = find(detail.getWindow().getDecorView(), view -> view instanceof TextView && view.isShown() && holds(view, "The silicone one"));
        assertTrue(comment.getHeight() > 0);
    }

    @Test
    public void theWritersAnswerCarriesHerMarkOnTheFloorTheReplyNoticeOpens() throws Exception {
        signUp("13800000133", "secret133");
        // The first account's id and session are taken from PendingLoginHelper's pending data
        // right after sign-up, so as() can switch back to that account later.
        String[] hanne = {PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session")};
        int postId = post("9", "Hanne's parasol prop");
        String[] falk = signedInUser("13800000134");
        CircleApi.getInstance().sendReply(postId, "How do the ribs hold?", null, 0, null, null, 1, "tag", answered);
        int replyId = Integer.parseInt(next());
        as(hanne);
        CircleApi.getInstance().sendComment(replyId, 0, "Glue the ribs first", 1, "tag", answered);
        next();
        as(falk);
        CircleApi.getInstance().sendComment(replyId, 0, "Which glue?", 1, "tag", answered);
        next();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_three);
        // After the main screen moves to its third tab and the looper idles, the comment entry
        // opens the reply notices.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.comment));
        Activity replies = startedFrom(main, PostReplyActivity.class);
        assertTrue(shows(replies.getWindow().getDecorView(), "Glue the ribs first"));
        tap(rowShowing(replies.getWindow().getDecorView(), "Glue the ribs first"));
        Activity floor = startedFrom(replies, CmyCommentDetailActivity.class);
        assertTrue(shows(floor.getWindow().getDecorView(), "Which glue?"));
        // Only the comment by the post's writer carries the louzhu mark; the other account's
        // comment has the mark GONE.
        View mark = rowShowing(floor.getWindow().getDecorView(), "Glue the ribs first").findViewById(R.id.louzhu_iv);
        assertTrue("the writer's mark shows", mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        assertEquals(View.GONE, rowShowing(floor.getWindow().getDecorView(), "Which glue?").findViewById(R.id.louzhu_iv).getVisibility());
    }

    @Test
    public void aCommentSentFromTheFloorReachesTheServer() throws Exception {
        signUp("13800000132", "secret132");
        int postId = post("9", "Wig styling");
        CircleApi.getInstance().sendReply(postId, "Heat or not?", null, 0, null, null, 1, "tag", answered);
        int replyId = Integer.parseInt(next());
        // A local user with a nickname is saved, and the app is marked logged in, before the floor
        // opens.
        MoeUserEntity me = new MoeUserEntity();
        me.setNickname("Mei");
        MoeUserDao.saveUserEntity(me);
        MyApplication.getInstance().loginSuccess();

        Activity floor = openFloor(replyId);
        assertTrue(shows(floor.getWindow().getDecorView(), "Heat or not?"));
        // the answer box says what it takes, the send button its word, the bar its back button
        assertEquals("我也说一句", ((TextView) floor.findViewById(R.id.cmy_two_comment_content_et)).getHint().toString());
        assertEquals("发送", ((TextView) floor.findViewById(R.id.cmy_two_comment_send_btn)).getText().toString());
        android.widget.ImageView back = floor.findViewById(R.id.client_layer_back_button);
        assertTrue(back.isShown() && back.getHeight() > 0 && back.getDrawable() != null);
        ((TextView) floor.findViewById(R.id.cmy_two_comment_content_et)).setText("Low heat only");
        tap(floor.findViewById(R.id.cmy_two_comment_send_btn));
        // Polls up to STEPS times, 50 ms each, until the success toast appears. After that the box
        // must be empty and the comment must show on the floor.
        for (int i = 0; i < STEPS && !"评论成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("", ((TextView) floor.findViewById(R.id.cmy_two_comment_content_et)).getText().toString());
        assertTrue(shows(floor.getWindow().getDecorView(), "Low heat only"));

        // Reads the floor's comments back from the server; the new comment must come first.
        new CommentListLoader("tag", callback).loadComments(replyId, 0, 20);
        next();
        List<CmyCommentEntity> comments = returned();
        assertEquals("Low heat only", comments.get(0).getContent());
    }
}
