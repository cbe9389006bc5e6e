package com.zaltatro.moe.plan.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.common.comment.CommentApi;
import com.zaltatro.moe.plan.api.PlanApi;
import com.zaltatro.moe.plan.logic.PlanListPresenterImpl;
import com.zaltatro.moe.plan.logic.PlanVoteUseCase;
import com.jalratia.wsing.http.SecureTokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.LinkedHashMap;

/** Plans (picks between two topics), which operators open: voted on from the vote page (for lolly, gifted to a new voter), listed as the voter's, their detail with its comments, against the API stand-in. */
public class PlansTest extends ApiServerTest {
    /** The screen the activity started last, started from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static long user(String phone) throws Exception {
        signUp(phone, "secret");
        return Long.parseLong(PendingLoginHelper.pendingLoginData.optString("user_id"));
    }

    private static void vote(int plan) {
        new PlanVoteUseCase(MoeApiClient.getDefaultInstance().createService(PlanApi.class)).createObservable(new PlanVoteUseCase.PlanVoteParams(String.valueOf(plan), 1)).blockingFirst();
    }

    /** Taps the view while the screen's frames are drawn, as a device's display draws them (the host draws none by itself). */
    private static void tapDrawn(Activity page, int id) {
        ShadowChoreographer.setPaused(true);
        try {
            tap(page.findViewById(id));
            Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                page.getWindow().getDecorView().draw(new Canvas(frame));
            }
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The vote page opened from the caller, once it has read the voter's wallet (a user looks at the card first). */
    private static Activity votePage(Activity home) throws Exception {
        Navigator.openPlanPage(home);
        android.support.v7.app.AppCompatActivity page = Robolectric.buildActivity(PlanInsidePageActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        java.lang.reflect.Field presenter = PlanVoteFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Object fragment = page.getSupportFragmentManager().getFragments().get(0);
        until(() -> {
            try {
                return !((PlanListPresenterImpl) presenter.get(fragment)).canVote();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return page;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words are read as drawn
    public void aNewVotersFirstPickIsGiftedLollyAndTheNextVotes() throws Exception {
        long starter = user("13700006501");
        server.me.publishPlan(starter, "Saber", "Fate", "Rem", "Re:Zero", 3);
        server.me.publishPlan(starter, "Asuka", "Eva", "Rei", "Eva", 3);
        user("13700006502");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity votes = votePage(home);
        assertTrue(shows(votes.getWindow().getDecorView(), "A:Asuka"));
        assertTrue(holds(votes.getWindow().getDecorView(), "我参与的企划"));
        // the rules, the skip and the two picks say what they are on their ground
        for (String word : new String[] {"规则", "跳过", "投A", "投B"}) {
            assertTrue(word, com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(votes.getWindow().getDecorView(), word));
        }
        // a new voter has no lolly: the pick's drag is held back and the vote asked for answers with the gift
        tapDrawn(votes, R.id.iv_plan_vote_topic1_pick);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) gift.findViewById(R.id.num_tv)).getText().toString());
        tap(gift.findViewById(R.id.ok_btn));
        assertTrue(shows(votes.getWindow().getDecorView(), "A:Asuka"));

        tap(votes.findViewById(R.id.iv_plan_vote_topic1_pick));
        assertTrue("the next card", shows(votes.getWindow().getDecorView(), "A:Saber"));
        // a list the server refuses: the page's tips (the presenter's error view, as its refusal shows it) read on their ground
        java.lang.reflect.Field presenter = PlanVoteFragment.class.getDeclaredField("presenter"), errors = PlanListPresenterImpl.class.getDeclaredField("errorView");
        presenter.setAccessible(true);
        errors.setAccessible(true);
        Object fragment = ((android.support.v7.app.AppCompatActivity) votes).getSupportFragmentManager().getFragments().get(0);
        ((com.zaltatro.moe.base.StateView) errors.get(presenter.get(fragment))).showError("企划加载失败", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(votes.getWindow().getDecorView(), "企划加载失败"));
        MyJoinPlanActivity.launch(home, true, "我的页");
        Activity mine = next(home, MyJoinPlanActivity.class);
        assertTrue("the starter of the plan voted on", shows(mine.getWindow().getDecorView(), "Mei6501"));
        tap(mine.findViewById(R.id.client_layer_back_button));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void aGiftedVoterWithoutLollyIsSentToTheTasks() throws Exception {
        long starter = user("13700006507");
        int plan = server.me.publishPlan(starter, "Saber", "Fate", "Rin", "Fate", 3);
        long voter = user("13700006508");
        vote(plan); // the gift
        server.me.bill(voter, 2, -10, "企划投票");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity votes = votePage(home);
        assertTrue(shows(votes.getWindow().getDecorView(), "A:Saber"));
        tap(votes.findViewById(R.id.iv_plan_vote_topic1_pick));
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        assertTrue(holds(tips.getWindow().getDecorView(), "小圆饼不足，做任务领取小圆饼"));
        tap(tips.findViewById(R.id.ok_btn));
        assertEquals(H5Activity.class.getName(), shadowOf(votes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPicksDetailShowsItsTopicsAndEachCommentOnce() throws Exception {
        long starter = user("13700006503");
        int plan = server.me.publishPlan(starter, "Asuka", "Eva", "Rei", "Eva", 3);
        server.me.bill(user("13700006504"), 1, 10, "企划奖励");
        vote(plan); // the card then shows its voter
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();
        Activity first = next(message, PlanPickDetailActivity.class, plan);
        // with no comments yet, the page says so in its list (空空如也), and no 暂无数据 lies over the pick
        until(() -> ((com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing) first.findViewById(R.id.ptr_recycle_parent)).getLoadMoreView().getState()
                == com.dalrevan.recyclerview.headfoot.LoadMoreView.STATE.NO_MORE);
        assertTrue(shows(first.getWindow().getDecorView(), "Asuka"));
        // the pick's two vote buttons say what they are
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(first.getWindow().getDecorView(), "投A")
                && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(first.getWindow().getDecorView(), "投B"));
        assertTrue(find(first.getWindow().getDecorView(), view -> view.isShown() && view instanceof TextView && holds(view, "暂无数据")) == null);
        // pulled by finger, its pull header's words read on their ground
        drag(first.findViewById(R.id.ptr_recycle_parent), 300, false);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(first.getWindow().getDecorView(), "松开刷新"));
        comment(plan, "Rei has my vote");
        comment(plan, "Asuka's plugsuit wins");

        Activity detail = next(message, PlanPickDetailActivity.class, plan);
        // the comments are listed under the pick as the page opens, below the bar with its title and back button
        assertTrue(shows(detail.getWindow().getDecorView(), "Asuka"));
        until(() -> ((PlanPickDetailActivity) detail).dataList.size() == 2);
        // swiped to its end and on, the page loads no comment a second time
        assertTrue(swipedTo(detail, "Asuka's plugsuit wins") != null);
        for (int i = 0; i < 3; i++) {
            swipe(detail);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(2, ((PlanPickDetailActivity) detail).dataList.size());
        // the comment's reply and like buttons say what they are
        android.view.View row = rowShowing(detail.getWindow().getDecorView(), "Asuka's plugsuit wins");
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(row, "回复") && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(row, "赞"));
        assertTrue(shows(detail.getWindow().getDecorView(), "全部回复"));
        TextView title = detail.findViewById(R.id.client_layer_title_text);
        assertEquals("Mei6503的心动Pick", title.getText().toString());
        int[] list = new int[2];
        detail.findViewById(R.id.ptr_recycle_parent).getLocationInWindow(list);
        assertTrue("the list starts under the bar", list[1] >= title.getBottom());
        tap(detail.findViewById(R.id.client_layer_back_button));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCommentItsWriterDeletesIsGoneFromThePick() throws Exception {
        long starter = user("13700006505");
        int plan = server.me.publishPlan(starter, "Saber", "Fate", "Archer", "Fate", 3);
        signedInUser("13700006506");
        for (String words : new String[]{"Saber wins this", "Archer's cape is better"}) {
            LinkedHashMap<String, String> comment = new LinkedHashMap<>();
            comment.put("obj_id", String.valueOf(plan));
            comment.put("obj_type", "0");
            comment.put("content", words);
            assertTrue(MoeApiClient.getDefaultInstance().createService(CommentApi.class).sendReply(SecureTokenUtil.token(comment)).blockingFirst().isSuccess());
        }
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();
        PlanPickDetailActivity.start(message, String.valueOf(plan), "消息_回复");
        Activity detail = next(message, PlanPickDetailActivity.class);
        android.view.View root = detail.getWindow().getDecorView();
        // the writer's own comment: its menu's 删除, confirmed
        swipedTo(detail, "Saber wins this").performLongClick();
        android.view.View menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(menu, "删除"));
        android.view.View delete = find(menu, view -> view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals("删除"));
        while (!delete.isClickable()) {
            delete = (android.view.View) delete.getParent();
        }
        tap(delete);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        until(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Activity again = next(message, PlanPickDetailActivity.class, plan);
        android.view.View shown = again.getWindow().getDecorView();
        assertTrue(swipedTo(again, "Archer's cape is better") != null);
        assertFalse(holds(shown, "Saber wins this"));
    }

    /** The signed-in user's comment on the plan, sent as its answer box sends it; gives its id. */
    public static int comment(int plan, String words) {
        LinkedHashMap<String, String> comment = new LinkedHashMap<>();
        comment.put("obj_id", String.valueOf(plan));
        comment.put("obj_type", "0");
        comment.put("content", words);
        return MoeApiClient.getDefaultInstance().createService(CommentApi.class).sendReply(SecureTokenUtil.token(comment)).blockingFirst().getData().getReply_id();
    }

    /** The pick's detail opened from a message, swiped up until the comment's row shows; gives the page. */
    private static Activity pageShowing(int plan, String comment) throws Exception {
        Activity detail = next(Robolectric.buildActivity(Activity.class).setup().get(), PlanPickDetailActivity.class, plan);
        swipedTo(detail, comment);
        return detail;
    }

    /** Once the page has listed its comments, the user swipes the list up (at most five times) until the row holding the words shows; gives the row. */
    private static android.view.View swipedTo(Activity page, String words) throws Exception {
        android.view.View root = page.getWindow().getDecorView();
        until(() -> !((PlanPickDetailActivity) page).dataList.isEmpty());
        for (int i = 0; i < 5 && rowShowing(root, words) == null; i++) {
            swipe(page);
            until(() -> rowShowing(root, words) != null);
        }
        return rowShowing(root, words);
    }

    /** The user swipes the page's list up once. */
    private static void swipe(Activity page) {
        android.view.View list = page.findViewById(R.id.ptr_recycle_parent);
        long start = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + step * 16, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 200, android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The item of the comment's menu (held on its row) that reads so, or null. */
    private static android.view.View menuItem(Activity page, String comment, String item) {
        rowShowing(page.getWindow().getDecorView(), comment).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View shown = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().equals(item));
        while (shown != null && !shown.isClickable()) {
            shown = (android.view.View) shown.getParent();
        }
        return shown;
    }

    @Test
    public void theStarterPicksOneCommentAndOnlyThatOneIsPicked() throws Exception {
        String[] starter = signedInUser("13700006509");
        int plan = server.me.publishPlan(Long.parseLong(starter[0]), "Rin", "Fate", "Sakura", "Fate", 3);
        signedInUser("13700006510");
        comment(plan, "Rin has the better arc");
        comment(plan, "Sakura wins Heaven's Feel");
        as(starter);
        host.Taps.tap(menuItem(pageShowing(plan, "Rin has the better arc"), "Rin has the better arc", "精选该回复"));
        until(() -> "操作成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Activity again = pageShowing(plan, "Sakura wins Heaven's Feel");
        assertTrue(menuItem(again, "Rin has the better arc", "取消该精选回复") != null);
        assertTrue(menuItem(again, "Sakura wins Heaven's Feel", "精选该回复") != null);
    }

    @Test
    public void anAnswerShowsUnderItsCommentAtOnce() throws Exception {
        int plan = server.me.publishPlan(user("13700006511"), "Rin", "Fate", "Sakura", "Fate", 3);
        signedInUser("13700006512");
        comment(plan, "Sakura wins Heaven's Feel");
        Activity detail = pageShowing(plan, "Sakura wins Heaven's Feel");
        host.Taps.tap(rowShowing(detail.getWindow().getDecorView(), "Sakura wins Heaven's Feel"));
        android.support.v4.app.FragmentManager shown = ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager();
        until(() -> shown.findFragmentByTag("plan_comment_dialog") != null);
        Dialog box = ((android.support.v4.app.DialogFragment) shown.findFragmentByTag("plan_comment_dialog")).getDialog();
        host.Taps.tap(box.findViewById(R.id.tv_plan_comment_send));
        assertEquals("说点什么吧", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) box.findViewById(R.id.et_plan_comment)).setText("Only in Unlimited Blade Works");
        host.Taps.tap(box.findViewById(R.id.tv_plan_comment_send));
        assertTrue(shows(detail.getWindow().getDecorView(), "Only in Unlimited Blade Works"));
    }

    @Test
    public void aPlanCommentsAnswerOpensItsDetailWithBothAnswers() throws Exception {
        int plan = server.me.publishPlan(user("13700006513"), "Rin", "Fate", "Sakura", "Fate", 3);
        signedInUser("13700006514");
        int reply = comment(plan, "Rin has the better arc");
        for (String words : new String[]{"Only in Unlimited Blade Works", "And in the sequel"}) {
            LinkedHashMap<String, String> answer = new LinkedHashMap<>();
            answer.put("reply_id", String.valueOf(reply));
            answer.put("content", words);
            assertTrue(MoeApiClient.getDefaultInstance().createService(CommentApi.class).sendComment(SecureTokenUtil.token(answer)).blockingFirst().isSuccess());
        }
        Activity detail = pageShowing(plan, "Rin has the better arc");
        // the answer's row, in the comment's list of answers
        host.Taps.tap(find(detail.getWindow().getDecorView(), row -> row.getParent() instanceof android.support.v7.widget.RecyclerView
                && ((android.view.View) row.getParent()).getId() == R.id.reply_list && holds(row, "Only in Unlimited Blade Works")));
        Activity answers = Robolectric.buildActivity(com.zaltatro.moe.community.ui.CmyCommentDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(shows(answers.getWindow().getDecorView(), "Only in Unlimited Blade Works"));
        assertTrue(shows(answers.getWindow().getDecorView(), "And in the sequel"));
        // titled by its comment's floor, the plan's first
        assertTrue(shows(answers.findViewById(R.id.client_layer_title_text), "1楼"));
    }

    /** The pick's detail opened again from the caller. */
    private static Activity next(Activity from, Class<PlanPickDetailActivity> type, int plan) {
        PlanPickDetailActivity.start(from, String.valueOf(plan), "消息_回复");
        return next(from, type);
    }
}
