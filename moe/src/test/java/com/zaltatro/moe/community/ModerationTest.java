/*
 * Robolectric UI tests against the test server: one account founds a circle, other accounts post
 * in it, and the founder then works from the post detail's more menu, moving posts to the recycle
 * bin or to another circle, marking and rejecting them, silencing a writer and deleting floors.
 * as(...) switches the signed-in account back to one made earlier, and entry 0 of the array that
 * signedInUser gives is used as that account's user id. Results are checked through toasts and
 * dialog text, through the app's own loaders, and through what the server records in sentToStaff.
 * The helpers here find views by exact text, tap the nearest clickable ancestor and scroll the
 * menu grid.
 */
package com.zaltatro.moe.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.community.ui.CmyCommentDetailActivityTest;
import com.zaltatro.moe.community.ui.CommunityDetailActivity;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A circle's moderators at work on its posts from the post's menus, and what the writer then sees and does. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ModerationTest extends ApiServerTest {
    /**
     * Logs out after each test, so the next one starts with no signed-in user.
     */
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** The post's detail as the lists open it, once it shows the post. */
    private static Activity detail(int post, String title) throws Exception {
        // A plain activity opens the detail through Navigator, so the intent is the one the lists
        // send, and that intent then builds the detail activity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, post, null, 1, -1);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // Every caller gets a detail that has already shown the post.
        assertTrue(shows(detail.getWindow().getDecorView(), title));
        return detail;
    }

    /** Taps the shown view that reads the text (or the row holding it) in the window. */
    private static void tap(View root, String text) throws Exception {
        // The text must be showing first, and find then matches the whole text, not a part of it.
        assertTrue(text, shows(root, text));
        View found = find(root, text);
        // Climbs to the first clickable ancestor, so tapping a label reaches its row's click
        // handler; with none, the topmost view is tapped.
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        host.Taps.tap(found);
    }

    @Test
    public void aPostTheFounderMovesToTheRecycleBinIsListedThere() throws Exception {
        // The founder's array is kept so that as() can switch back to this account.
        String[] founder = signedInUser("13800001536");
        int circle = CircleListsTest.openCircle("Cape circle", server.community.publishGroup("Capes"));
        signedInUser("13800001537");
        // The post is written by the second account, not by the founder.
        int postId = post(String.valueOf(circle), "Off-topic cape");

        as(founder);
        Activity detail = detail(postId, "Off-topic cape");
        // This button opens the more-menu dialog that menu() then reads.
        host.Taps.tap(detail.findViewById(R.id.client_layer_help_button));
        menu("移至审核");
        Dialog input = ShadowDialog.getLatestDialog();
        // field returns the first EditText found depth first in the prompt dialog.
        field(input.getWindow().getDecorView()).setText("Not about capes");
        tap(input.getWindow().getDecorView(), "确定");
        // Polls until the toast confirms the move.
        until(() -> "转移成功".equals(ShadowToast.getTextOfLatestToast()));

        com.zaltatro.moe.activity.MainActivity main = Robolectric.buildActivity(com.zaltatro.moe.activity.MainActivity.class).setup().visible().get();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_two);
        // the recycle bin shows in the first group's tab, after the hot page's two fixed ones
        until(() -> groupsPager(main.getWindow().getDecorView()) != null);
        groupsPager(main.getWindow().getDecorView()).setCurrentItem(2);
        // The recycle bin is a row in that group tab, found by its label and tapped to open its
        // screen.
        View recycleBin = CircleListsTest.row(main.getWindow().getDecorView(), "回收站");
        host.Taps.tap(recycleBin);
        // The recycle bin screen is built from the intent the tap recorded.
        Activity bin = Robolectric.buildActivity(com.zaltatro.moe.community.ui.RecycleCircleActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View binned = CircleListsTest.row(bin.getWindow().getDecorView(), "Off-topic cape");
        assertTrue(binned.getHeight() > 0);
        until(() -> !bin.findViewById(R.id.loading_root).isShown()); // the list shows once its loading cover is gone
        // its 回收原因 can be read on its ground
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(binned, "回收原因"));
    }

    @Test
    public void aPostItsModeratorMovesGoesToTheCirclePicked() throws Exception {
        String[] founder = signedInUser("13800001591");
        int group = server.community.publishGroup("Headwear");
        int from = CircleListsTest.openCircle("Wig circle", group);
        int to = CircleListsTest.openCircle("Hat circle", group);
        // the hat circle is among the hot ones the move dialog offers
        for (String fan : new String[]{"13800001592", "13800001593", "13800001594"}) {
            signedInUser(fan);
            CircleListsTest.followCircle(to);
        }
        int postId = post(String.valueOf(from), "A hat, not a wig");

        as(founder);
        Activity detail = detail(postId, "A hat, not a wig");
        host.Taps.tap(detail.findViewById(R.id.client_layer_help_button));
        menu("转移");
        Dialog transfer = ShadowDialog.getLatestDialog();
        // Chooses the hat circle by its text; the first confirm below is sent with no reason yet.
        tap(transfer.getWindow().getDecorView(), "Hat circle");
        host.Taps.tap(transfer.findViewById(R.id.tv_alert_confirm));
        // The refusal may show inside the dialog or as a toast, and either one passes.
        assertTrue("a move needs its reason", holds(transfer.getWindow().getDecorView(), transfer.getContext().getString(R.string.error_transfer_reason_empty))
                || transfer.getContext().getString(R.string.error_transfer_reason_empty).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) transfer.findViewById(R.id.et_reason)).setText("Hats go to the hat circle");
        // The second confirm, now with a reason typed.
        host.Taps.tap(transfer.findViewById(R.id.tv_alert_confirm));
        until(() -> "转移成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("转移成功", ShadowToast.getTextOfLatestToast());

        // The first argument chooses which of the circle's post lists is loaded, 0 here and 3 in
        // essence(); page 1 with 20 rows, and the moved post must come first.
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, to, 1, 20);
        // The code is consumed without being checked, and only the returned list is read.
        next();
        List<Post> moved = returned();
        assertEquals("A hat, not a wig", moved.get(0).getTitle());
    }

    /** The hot page's pager of its fixed tabs and the groups' tabs, once the groups came. */
    private static android.support.v4.view.ViewPager groupsPager(View view) {
        // Only a pager whose adapter has more than 2 pages counts, so it is found only once group
        // tabs follow the two fixed ones; before that it gives null, and the until above keeps
        // polling.
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null
                && ((android.support.v4.view.ViewPager) view).getAdapter().getCount() > 2) {
            return (android.support.v4.view.ViewPager) view;
        }
        // Depth-first search through the children, where the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.support.v4.view.ViewPager found = groupsPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; contentEquals compares
     * against any CharSequence, styled text included. Hidden views are not skipped, and null comes
     * back when nothing matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry of the post's "more" menu (a grid that may reach past the screen: it is scrolled to each entry). */
    public static void menu(String entry) {
        // The grid is read from the newest dialog, so the more menu must be the latest one opened.
        android.support.v7.widget.RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.mShareRecyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling binds its holder, since
            // findViewHolderForAdapterPosition gives null for positions that are not laid out.
            grid.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.support.v7.widget.RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, entry) != null) {
                host.Taps.tap(holder.itemView);
                return;
            }
        }
        // Every entry of the grid was checked and none reads that text.
        throw new AssertionError("no " + entry);
    }

    /**
     * The decor view of the newest dialog, in which menu, prompt and alert texts are searched.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Any code other than the one checked gives an empty list, so callers can test for size 0
     * without a cast failing.
     */
    private static List<Post> essence(int circle) throws Exception {
        new CommunityPostLoader("tag", callback).requestPostsByTab(3, circle, 1, 20);
        return "32500".equals(next()) ? returned() : java.util.Collections.emptyList();
    }

    @Test
    public void theFounderMarksAndRejectsAPostWhoseWriterReadsWhyAndAppeals() throws Exception {
        String[] founder = signedInUser("13800001531");
        int circle = CircleListsTest.openCircle("Wig circle", server.community.publishGroup("Wigs"));
        String[] writer = signedInUser("13800001532");
        int postId = post(String.valueOf(circle), "Long picture post");
        // The detail opened on the long post must show this second post as well.
        post(String.valueOf(circle), "Short picture post");

        as(founder);
        Activity detail = detail(postId, "Long picture post");
        assertTrue(shows(detail.getWindow().getDecorView(), "Short picture post"));
        host.Taps.tap(detail.findViewById(R.id.client_layer_help_button));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the founder's long menu keeps 取消 on the screen, and its two-line labels clear the next row's divider
        assertTrue(ShortVideoServerTest.readable(dialog(), "取消"));
        android.support.v7.widget.RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.mShareRecyclerView);
        // Scrolls to the last entry before 驳回并禁言 is looked up, so that its label is bound and laid
        // out.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View label = find(dialog(), "驳回并禁言");
        assertTrue(ShortVideoServerTest.readable(label, "驳回并禁言"));
        // the divider under a row is drawn where the row's first cell ends: the label ends above it
        View cell = label;
        // Climbs from the label to the grid's direct child, which is the label's cell.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        // Rows are taken as 4 cells wide: the integer division by 4, then times 4, gives the first
        // position of the cell's row, so position 9 gives 9 / 4 * 4 = 8.
        View first = grid.getLayoutManager().findViewByPosition(grid.getChildAdapterPosition(cell) / 4 * 4);
        int[] at = new int[2], firstAt = new int[2];
        label.getLocationInWindow(at);
        first.getLocationInWindow(firstAt);
        // The label's bottom in window coordinates must not reach below the bottom of its row's
        // first cell.
        assertTrue(at[1] + label.getHeight() <= firstAt[1] + first.getHeight());
        menu("加精");
        // Either the success text shows on the detail or essence() already finds one post.
        assertTrue(shows(detail.getWindow().getDecorView(), "加精成功") || essence(circle).size() == 1);
        assertEquals("Long picture post", essence(circle).get(0).getTitle());

        host.Taps.tap(detail.findViewById(R.id.client_layer_help_button));
        menu("驳回");
        Dialog input = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the reason prompt is a card with room for its field, its title and buttons read on their ground
        assertTrue(field(input.getWindow().getDecorView()).getWidth() >= detail.getWindow().getDecorView().getWidth() / 2);
        for (String words : new String[]{"提示", "取消", "确定"}) {
            assertTrue(words, ShortVideoServerTest.readable(dialog(), words));
        }
        tap(input.getWindow().getDecorView(), "确定");
        // Confirming with an empty field is refused with this toast.
        assertEquals("驳回原因不能为空哦~", ShadowToast.getTextOfLatestToast());
        field(input.getWindow().getDecorView()).setText("Blurry photo");
        tap(input.getWindow().getDecorView(), "确定");
        until(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejection the post is no longer in the list that essence() reads.
        assertEquals(0, essence(circle).size());

        as(writer);
        // The writer's own posts screen, built without an intent.
        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        View row = CircleListsTest.row(mine.getWindow().getDecorView(), "Long picture post");
        // The help icon on the rejected row opens the dialog that gives the reason.
        host.Taps.tap(row.findViewById(R.id.iv_post_help));
        assertTrue(shows(dialog(), "原因:Blurry photo"));
        // the reason reads on the dialog's own ground, under its title; its close says so and closes it
        for (String words : new String[]{"版主已驳回!", "原因:Blurry photo", "关闭"}) {
            assertTrue(words, ShortVideoServerTest.readable(dialog(), words));
        }
        Dialog why = ShadowDialog.getLatestDialog();
        host.Taps.tap(why.findViewById(R.id.iv_close));
        // Tapping close must dismiss the reason dialog.
        assertFalse(why.isShowing());
        // The row's status text opens the dialog that holds the appeal action.
        tap(row, "审核不通过");
        tap(dialog(), "申诉");
        Dialog appeal = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShortVideoServerTest.readable(appeal.getWindow().getDecorView(), "关闭"));
        // Submitting with no text is refused with this toast.
        host.Taps.tap(appeal.findViewById(R.id.btn_submit));
        assertEquals("请填写申诉理由", ShadowToast.getTextOfLatestToast());
        ((EditText) appeal.findViewById(R.id.et_post_appeal)).setText("It is my own photo");
        host.Taps.tap(appeal.findViewById(R.id.btn_submit));
        // Waits for the server to record the appeal, whose reason field is then compared.
        until(() -> !server.sentToStaff("circle/appeal").isEmpty());
        assertEquals("It is my own photo", server.sentToStaff("circle/appeal").get(0).get("reason").getAsString());
    }

    /** Sends the post through the app's request; gives the server's status code. */
    private static int postIn(int circle, String title) throws Exception {
        // Posts straight through CircleApi; a response is mapped to its status_code and a network
        // error to -1, both sent to the shared callback.
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendPostSimple(new com.jalratia.wsing.http.ResponseCallback() {
            @Override
            public void onSuccess(org.json.JSONObject response, int reqCode) {
                callback.onLogicCallback(null, response.optInt("status_code"));
            }

            @Override
            public void onError(com.android.volley.VolleyError error, int reqCode) {
                callback.onLogicCallback(null, -1);
            }
        }, null, String.valueOf(circle), null, null, title, "", "", "", true, false, false, null, 1, "tag");
        // next() gives the code as a string, which is parsed back to a number.
        return Integer.parseInt(next());
    }

    @Test
    public void aVisitorReportsAPostAndTheFounderSilencesItsWriterAndRemovesAFloor() throws Exception {
        String[] founder = signedInUser("13800001533");
        int circle = CircleListsTest.openCircle("Prop circle", server.community.publishGroup("Props"));
        String[] writer = signedInUser("13800001534");
        int postId = post(String.valueOf(circle), "Foam sword");
        // Each send reports through answered, and the first reply's result, read by next() as a
        // number, is the target that sendComment answers.
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendReply(postId, "Ta replies here", null, 0, null, null, 1, "tag", CmyCommentDetailActivityTest.answered);
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendComment(Integer.parseInt(next()), 0, "Same here", 1, "tag", CmyCommentDetailActivityTest.answered);
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendReply(postId, "Edges sanded", null, 0, null, null, 1, "tag", CmyCommentDetailActivityTest.answered);
        // Both remaining results must be positive numbers; && short-circuits, so the second next()
        // runs only if the first check passes.
        assertTrue(Integer.parseInt(next()) > 0 && Integer.parseInt(next()) > 0);

        // A third account, neither founder nor writer, makes the report.
        signedInUser("13800001535");
        Activity seen = detail(postId, "Foam sword");
        host.Taps.tap(seen.findViewById(R.id.client_layer_help_button));
        menu("举报");
        // Choosing a reason in the report dialog sends the complaint with no further confirm.
        tap(dialog(), "营销广告");
        until(() -> !server.sentToStaff("user/complaint_user").isEmpty());
        until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals("营销广告", server.sentToStaff("user/complaint_user").get(0).get("reason").getAsString());
        // The complaint names the writer, whose user id is entry 0 of the writer's array.
        assertEquals(writer[0], server.sentToStaff("user/complaint_user").get(0).get("user_id").getAsString());

        as(founder);
        Activity detail = detail(postId, "Foam sword");
        assertTrue(shows(detail.getWindow().getDecorView(), "Ta replies here"));
        host.Taps.tap(detail.findViewById(R.id.client_layer_help_button));
        menu("禁言");
        Dialog ban = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(holds(ban.getWindow().getDecorView(), "小黑屋"));
        // its choices' words are dark on the dialog's white
        for (int choice : new int[]{R.id.banned_rb, R.id.black_house_rb, R.id.ban_rb, R.id.one_day_rb, R.id.seven_day_rb, R.id.thirty_day_rb, R.id.forever_rb}) {
            // Color.luminance below 0.5 counts as dark; black text, for example, gives 0.
            assertTrue(android.graphics.Color.luminance(((TextView) ban.findViewById(choice)).getCurrentTextColor()) < 0.5f);
        }
        // Confirms with the dialog's choices as they were preset.
        host.Taps.tap(ban.findViewById(R.id.ok_btn));
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        as(writer);
        // the silenced writer's post in the circle is refused
        assertEquals(100043, postIn(circle, "Still here"));

        as(founder);
        // the floor's answer removed, its floor stays; then the floor: 全部回复 counts what is left, also reopened
        View page = detail.getWindow().getDecorView();
        // Three replies are counted before any deletion: the two floors and the one answer.
        assertTrue(shows(page, "Same here") && "3".equals(replies(page)));
        // The first view whose parent is the reply_list RecyclerView is long-pressed to open its
        // delete menu.
        find(page, view -> view.getParent() instanceof android.support.v7.widget.RecyclerView && ((View) view.getParent()).getId() == R.id.reply_list).performLongClick();
        tap(dialog(), "删除");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickname)).setText("灌水");
        // Types the reason in the newest dialog and confirms it there.
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the last toast keeps the wait below from matching the earlier 删除成功 and leaves
        // the empty-reason toast to be read alone.
        ShadowToast.reset();
        assertTrue(shows(page, "Ta replies here") && "2".equals(replies(page)));
        // The removed answer must no longer show as a TextView.
        assertEquals(null, find(page, view -> view.isShown() && view instanceof TextView && holds(view, "Same here")));
        rowShowing(page, "Ta replies here").performLongClick();
        tap(dialog(), "删除");
        Dialog reason = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.Taps.tap(reason.findViewById(R.id.bt_logout_dailog_exit));
        // Confirming with no reason typed is refused with this toast.
        assertEquals("请输入删除原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_nickname)).setText("灌水");
        host.Taps.tap(reason.findViewById(R.id.bt_logout_dailog_exit));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!holds(page, "Ta replies here") && "1".equals(replies(page)));
        // A new detail, loaded from the server again, must show the same result as the screen that
        // made the deletions.
        View again = detail(postId, "Foam sword").getWindow().getDecorView();
        assertTrue(shows(again, "Edges sanded") && !holds(again, "Ta replies here") && "1".equals(replies(again)));
    }

    /** The count the detail's 全部回复 row reads. */
    private static String replies(View page) {
        // rowShowing finds the row that holds 全部回复, and its count TextView is read as text.
        return ((TextView) rowShowing(page, "全部回复").findViewById(R.id.cmy_comment_num_tv)).getText().toString();
    }

    /**
     * Depth-first search where the first EditText found wins, and null comes back when there is
     * none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
