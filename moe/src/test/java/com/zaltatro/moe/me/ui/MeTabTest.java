/*
 * Drives the signed-in user's own tab from start to finish under Robolectric. Each test registers
 * fresh phone numbers with signIn and opens the main screen through meTab. It then moves from
 * screen to screen with tap and startNext, which tap a view and build the activity named by the
 * intent that tap started. Replies and dialogs arrive later, so the tests idle the main looper in
 * 50 ms steps, up to STEPS times, before asserting. Persistence is checked by rebuilding a screen
 * from the same intent, or by calling a request class directly and reading its outcome through
 * next(). The @After hook calls the application's logout after every test.
 */
package com.zaltatro.moe.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.community.dialog.BottomListDialog;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.request.PasswordLoginRequest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;

import android.support.v7.widget.RecyclerView;

import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.me.api.MeService;
import com.zaltatro.moe.me.logic.RewardUseCase;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The signed-in user's own page, the main screen's last tab, against the API stand-in server: its fans, the profile editor reached through the user's page, settings and the wallet. */
public class MeTabTest extends ApiServerTest {
    @After
    public void signOut() {
        // JUnit runs this after every test, including failed ones, so each test begins with only
        // the login that its own signIn sets up.
        MyApplication.getInstance().logout();
    }

    /** Registers the number and signs its user in; gives the user's id and session. */
    private static String[] signIn(String phone) throws Exception {
        // signUp leaves the new account's id and session in PendingLoginHelper.pendingLoginData,
        // which the next line reads. When a test calls signIn twice, the second user ends up
        // signed in, which is why tests call signInAs to switch back.
        signUp(phone, "secret");
        // org.json's optString gives "" rather than null for a missing key, so a failed sign-up
        // shows up later as an empty id, not as an exception here.
        String[] user = {PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session")};
        signInAs(user[0], user[1]);
        return user;
    }

    /** The main screen on its last tab, the user's own page, once the page has loaded the profile. */
    static MainActivity meTab() throws Exception {
        // setup() runs create, start and resume, so the tab group exists and is laid out before
        // its fourth tab is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_four);
        // the header row shows once the own profile has come
        assertTrue(shows(main.findViewById(R.id.main_content), "个人主页"));
        return main;
    }

    /** The screen that tapping the view of that id starts, started from its intent. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        // The tapped view must start exactly an activity of the given type, or the class-name
        // check in startNext fails. The activity returned is a new instance built from the started
        // intent, so it receives the same extras as a real launch.
        host.Taps.tap(from.findViewById(id));
        return startNext(from, type);
    }

    /** The screen the activity started last, started from its intent. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Robolectric removes the intent from the shadow's queue as it returns it. If nothing was
        // started it returns null, and getComponent then throws, failing the test at this point.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theFansEntryListsTheFollowersAndOpensTheirPages() throws Exception {
        String[] fan = signIn("13877000101");
        String[] me = signIn("13877000102");
        // signIn left the second user signed in, so the test switches to the fan to make the
        // follow come from the fan toward the second user.
        signInAs(fan[0], fan[1]);
        follow(me[0]);

        // The test switches back so the tab lists the second user's own followers.
        signInAs(me[0], me[1]);
        MainActivity main = meTab();
        FansListActivity fans = tap(main, R.id.myhome_fans_layout, FansListActivity.class);
        assertTrue(shows(fans.findViewById(R.id.ptr_recycle_parent), "Mei"));
        // Exactly one entry means the follow was recorded once and the user does not list
        // themselves; the next line ties that entry to the fan's id.
        assertEquals(1, fans.dataList.size());
        assertEquals(fan[0], ((MoeUserEntity) fans.dataList.get(0)).getUserId());

        View avatar = rowShowing(fans.findViewById(R.id.ptr_recycle_parent), "Mei").findViewById(R.id.user_icon);
        // The avatar must be laid out at a real size, at least 36 by 36, before it is tapped; a
        // view of zero size would pass the lookup but could not be tapped.
        assertTrue("the fan's avatar has its size", avatar.getWidth() >= 36 && avatar.getHeight() >= 36);
        host.Taps.tap(avatar);
        // The fan's page learns whose profile to load from this extra, so the test checks the id
        // rather than only the activity class.
        assertEquals(fan[0], shadowOf(fans).getNextStartedActivity().getStringExtra(AppConstants.userIdKey));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name dialog's 取消 is read as drawn
    public void aNewNameGenderAndSignatureAreSavedToTheProfile() throws Exception {
        String[] me = signIn("13877000103");
        MainActivity main = meTab();
        // The profile editor is reached in two hops: goto_user_tv opens the user's own page, and
        // that page's edit_layout opens the editor.
        MoeVisitorActivity own = tap(main, R.id.goto_user_tv, MoeVisitorActivity.class);
        assertTrue(shows(own.findViewById(android.R.id.content), "Mei0103"));
        AlterUserInfoActivity editor = tap(own, R.id.edit_layout, AlterUserInfoActivity.class);
        assertTrue(shows(editor.findViewById(R.id.up_nic), "昵称"));

        // an empty name is refused, a new one taken
        host.Taps.tap(editor.findViewById(R.id.up_nic));
        // The tap posts the name dialog, so the looper must run before getLatestDialog can return
        // it laid out.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(name.getWindow().getDecorView(), "取消"));
        ((EditText) name.findViewById(R.id.et_nickname)).setText("");
        // With empty text the confirm button only toasts and leaves the dialog open, so the same
        // dialog is used again two lines below.
        host.Taps.tap(name.findViewById(R.id.bt_logout_dailog_exit));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_nickname)).setText("Fay Lune");
        host.Taps.tap(name.findViewById(R.id.bt_logout_dailog_exit));
        // The editor row shows the new name at once, before anything is saved to the server.
        assertTrue(shows(editor.findViewById(R.id.up_nic), "Fay Lune"));

        host.Taps.tap(editor.findViewById(R.id.rl_sex));
        shadowOf(Looper.getMainLooper()).idle();
        View genders = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // All four options, including 团体 and 取消, must be present before a choice is made.
        assertTrue(holds(genders, "男") && holds(genders, "女") && holds(genders, "团体") && holds(genders, "取消"));
        host.Taps.tap(genders.findViewById(R.id.rl_male));
        assertTrue(shows(editor.findViewById(R.id.rl_sex), "男"));

        // Memo editing happens in its own activity; its save button returns the text to the
        // editor's memo row, which is checked further down.
        ChangeMenoActivity memo = tap(editor, R.id.rl_memo, ChangeMenoActivity.class);
        // its bar comes first: the back at its left, the title and 保存 level with it, the field below
        assertTrue(barComesFirst(memo, R.id.meno_et));
        ((EditText) memo.findViewById(R.id.meno_et)).setText("Sewing all night");
        // the count under the field says what it counts: 还可输入 14 字
        View left = (View) memo.findViewById(R.id.num_tv).getParent();
        // "Sewing all night" is 16 characters, so 14 remaining means a 30-character limit: 30 - 16
        // = 14.
        assertTrue(holds(left, "还可输入") && holds(left, "14") && holds(left, "字"));
        host.Taps.tap(memo.findViewById(R.id.client_layer_help_button));
        assertTrue(shows(editor.findViewById(R.id.rl_memo), "Sewing all night"));
        // In the editor, client_layer_help_button is the save button. Finishing the save disables
        // it, and the loop below polls for that.
        View save = editor.findViewById(R.id.client_layer_help_button);
        host.Taps.tap(save);
        // once saved, nothing is left to save
        for (int i = 0; i < STEPS && save.isEnabled(); i++) {
            // The loop stops early once the button is disabled; otherwise it gives up after STEPS
            // rounds and the next assertion fails.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(save.isEnabled());

        // A blank activity serves only as the launcher, so MoeVisitorActivity.startActivity builds
        // the page intent the way the app does.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, me[0]);
        Activity page = startNext(caller, MoeVisitorActivity.class);
        // A new page loads its profile from the server, so this checks what was stored, not the
        // editor's local state.
        assertTrue("the server keeps them", shows(page.findViewById(android.R.id.content), "Sewing all night"));
        assertTrue(shows(page.findViewById(android.R.id.content), "Fay Lune"));
    }

    /** Lets the main looper run until a toast shows the text (or 5 s pass); gives whether one did. */
    private static boolean toasted(String text) throws InterruptedException {
        // Calling equals on the expected text stays false, rather than throwing, while no toast
        // has appeared yet and the latest toast text is null.
        for (int i = 0; i < STEPS && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check is repeated after the loop so that a timeout returns false instead of failing
        // inside the helper.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserBlockedFromTheirPageIsListedInTheSettingsBlackListUntilRemoved() throws Exception {
        String[] aki = signIn("13877000111");
        // The second user registered stays signed in and does the blocking; aki is only the
        // target.
        signIn("13877000112");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, aki[0]);
        Activity page = startNext(caller, MoeVisitorActivity.class);
        assertTrue(shows(page.findViewById(android.R.id.content), "Mei0111"));
        // On another user's page the help button opens the more sheet. The cast fails if some
        // other dialog was shown last.
        host.Taps.tap(page.findViewById(R.id.client_layer_help_button));
        BottomListDialog more = (BottomListDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the sheet is laid out before a user taps it
        // Child 1 of the sheet is the block entry; child 0 is the report entry, which the report
        // test taps.
        View block = ((android.view.ViewGroup) more.findViewById(R.id.item_layout)).getChildAt(1);
        assertTrue(holds(block, "拉黑"));
        host.Taps.tap(block);
        // The block request answers asynchronously, so the toast is polled for rather than read
        // straight away.
        assertTrue(toasted("拉黑成功"));
        // her page, opened again, knows she is blocked
        MoeVisitorActivity.startActivity(caller, aki[0]);
        // A new page instance takes its menu state from the server's answer, so its label shows
        // whether the block was stored.
        Activity reopened = startNext(caller, MoeVisitorActivity.class);
        assertTrue(shows(reopened.findViewById(android.R.id.content), "Mei0111"));
        host.Taps.tap(reopened.findViewById(R.id.client_layer_help_button));
        assertTrue(holds(((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_layout)).getChildAt(1), "取消拉黑"));

        MainActivity main = meTab();
        MoeSetActivity settings = tap(main, R.id.set_iv, MoeSetActivity.class);
        BlackedListActivity blacked = tap(settings, R.id.black_layout, BlackedListActivity.class);
        assertTrue(shows(blacked.findViewById(R.id.ptr_recycle_parent), "Mei0111"));

        // clear_tv on the blocked user's row opens a confirm dialog, whose bt_logout_dailog_exit
        // performs the removal.
        host.Taps.tap(rowShowing(blacked.findViewById(R.id.ptr_recycle_parent), "Mei0111").findViewById(R.id.clear_tv));
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        assertTrue(toasted("移除成功"));
        // The list is rebuilt from the same intent so it is fetched again rather than read from
        // the old adapter.
        Activity again = Robolectric.buildActivity(BlackedListActivity.class, blacked.getIntent()).setup().get();
        assertFalse("the server released her", shows(again.findViewById(R.id.ptr_recycle_parent), "Mei0111"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the replies' label is read as drawn
    public void theLikesAndRepliesEntriesListTheirPostsAndTheWalletItsBills() throws Exception {
        // The first user writes the post. Only its id is set on the local Post, and the like and
        // the reply both use that id.
        signIn("13877000121");
        Post post = new Post();
        post.setPost_id(post("5", "Eli's paper lanterns"));
        // The second user is signed in from here on, so the like, the reply and both bills belong
        // to it.
        String[] me = signIn("13877000122");
        PostLikeManager.create().likePost(post, "tag", liked);
        // The callback's code for each call is checked before moving on, so the lists opened later
        // already have their data.
        assertEquals("1", next());
        new com.zaltatro.moe.community.logic.ReplyListLoader("tag", callback).publishReply(new com.zaltatro.moe.community.entity.CmyReplyEntity(), post.getPost_id(), "Which paper did you use?", "", 0, null, "");
        assertEquals("513", next());
        // The two bills add up to the balance the wallet shows: 12.5 + (-2) = 10.5, displayed as
        // "10.50".
        server.me.bill(Long.parseLong(me[0]), 1, 12.5f, "企划奖励");
        server.me.bill(Long.parseLong(me[0]), 2, -2f, "企划投票");

        MainActivity main = meTab();
        Activity likes = tap(main, R.id.myhome_yiyuan_layout, MySupportActivity.class);
        assertTrue(shows(likes.findViewById(android.R.id.content), "Eli's paper lanterns"));
        // its title stands in one bar with the back button
        int[] back = new int[2], title = new int[2];
        likes.findViewById(R.id.client_layer_back_button).getLocationInWindow(back);
        likes.findViewById(R.id.client_layer_title_text).getLocationInWindow(title);
        // Equal window y coordinates mean the back button and the title sit in the same row.
        assertEquals(back[1], title[1]);
        Activity replies = tap(main, R.id.myhome_reply_layout, MyReplyActivity.class);
        assertTrue(shows(replies.findViewById(android.R.id.content), "Which paper did you use?"));
        // its 回复: label reads on the row's ground, drawn beside the words
        TextView reply = rowShowing(replies.findViewById(android.R.id.content), "Which paper did you use?").findViewById(R.id.content);
        // The first ForegroundColorSpan over the first three characters is the 回复: label's colour.
        // If the span is missing, indexing [0] throws.
        int label = ((android.text.Spanned) reply.getText()).getSpans(0, 3, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        // The whole window is drawn into a bitmap so the ground colour is read as rendered,
        // including any parent backgrounds.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(reply.getRootView().getWidth(), reply.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        reply.getRootView().draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        reply.getLocationInWindow(at);
        // The pixel sampled is at the text view's right edge, halfway down, beside the words
        // rather than under them.
        assertTrue(contrast(label, shot.getPixel(at[0] + reply.getWidth() - 1, at[1] + reply.getHeight() / 2)) >= 2.5);

        Activity wallet = tap(main, R.id.myhome_wallet_layout, WalletActivity.class);
        assertTrue(shows(wallet.findViewById(R.id.tv_wallet_lolly), "10.50"));
        // On the wallet screen the help button opens the bill list, where both bill labels must
        // appear.
        Activity bills = tap(wallet, R.id.client_layer_help_button, BillActivity.class);
        assertTrue(shows(bills.findViewById(R.id.ptr_recycle_parent), "企划奖励"));
        assertTrue(holds(bills.findViewById(R.id.ptr_recycle_parent), "企划投票"));
    }

    @Test
    public void anAccountDeletedFromTheSettingsCanNoLongerSignIn() throws Exception {
        String[] me = signIn("13877000131");
        MainActivity main = meTab();
        MoeSetActivity settings = tap(main, R.id.set_iv, MoeSetActivity.class);
        BindInfoActivity bindings = tap(settings, R.id.bind_ifno_layout, BindInfoActivity.class);
        // The account was created with a phone number, so the phone row reads as bound.
        assertTrue(shows(bindings.findViewById(R.id.bind_phone_tv), "已绑定"));
        host.Taps.tap(bindings.findViewById(R.id.logout_layout));
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        // Confirming before ticking the agreement only toasts and leaves the dialog open for the
        // next steps.
        host.Taps.tap(first.findViewById(R.id.logout_btn));
        assertTrue("not agreed yet", toasted("请先阅读并同意《用户注销协议》"));
        host.Taps.tap(first.findViewById(R.id.logout_selected_iv));
        // a second tap counts once the button's debounce time has passed
        Thread.sleep(900);
        host.Taps.tap(first.findViewById(R.id.logout_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the latest dialog's logout_btn is tapped in turn to go ahead with
        // deletion.
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.logout_btn));
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        // Each round fetches the latest dialog again, because the dialog with ok_btn replaces the
        // earlier ones once the request answers.
        for (int i = 0; i < STEPS && last.findViewById(R.id.ok_btn) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            last = ShadowDialog.getLatestDialog();
        }
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(last.findViewById(R.id.ok_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens must finish, so no part of the deleted account's UI is left on the back
        // stack.
        assertTrue(bindings.isFinishing());
        // the login screen takes the main screen's place, signed out
        assertTrue(main.isFinishing());
        assertEquals(MoeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().isLogin);

        // The same credentials that created the account are used, so a failure here can only come
        // from the deletion.
        new PasswordLoginRequest("tag", callback).login("13877000131", "secret");
        assertEquals("1", next());
        assertEquals("no such user", last().getMessage());
        // The deleted account's old id and session are sent with the next request.
        as(me);
        new com.zaltatro.moe.me.logic.UserCertPresenter("tag", callback).requestUserInfo(me[0]);
        assertEquals("the session is gone", "200001", next());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void signingOutFromTheSettingsOpensTheLoginScreenAndARestartStaysSignedOut() throws Exception {
        String[] me = signIn("13877000171");
        MainActivity main = meTab();
        // the way into settings says so under its picture
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable((View) main.findViewById(R.id.set_iv).getParent(), "设置"));
        // The inner tap opens settings, and the outer tap presses its sign-out entry.
        host.Taps.tap(tap(main, R.id.set_iv, MoeSetActivity.class).findViewById(R.id.login_out_tv));
        // Sign-out is asynchronous, so the test waits for the main screen to finish before reading
        // its next intent.
        until(main::isFinishing);
        assertEquals(MoeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(toasted("退出登录成功"));
        // a restart reads the stored session and user, which are gone
        assertFalse(MyApplication.getInstance().isLogin);
        // Concatenation turns a null into "null", so this passes only when both stored values are
        // empty strings.
        assertEquals("", MoeUserDao.getUserSession() + MoeUserDao.getUserID());
        // and the server no longer takes the session
        as(me);
        new com.zaltatro.moe.me.logic.UserCertPresenter("tag", callback).requestUserInfo(me[0]);
        assertEquals("200001", next());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the rank row and 更多圈子 are read as drawn
    public void aCoserEditsTheRewardWordsFromTheMeTabAndTheAboutPageShowsTheVersion() throws Exception {
        String[] me = signIn("13877000141");
        // The user is certified on the server directly, which gives them a place on the day's list
        // shown below.
        server.me.certify(Long.parseLong(me[0]), -1, "Chengdu", false);
        // the reward picture and words saved before
        new RewardUseCase(MoeApiClient.getDefaultInstance().createService(MeService.class))
                .createObservable(new RewardUseCase.RewardParams("Thank you all", "http://127.0.0.1/qr.png")).blockingFirst();

        MainActivity main = meTab();
        // The title bar's parent is the page root, which holds the pull-to-refresh list.
        View page = (View) main.findViewById(R.id.myhome_title_bar).getParent();
        RecyclerView list = ((PullRefreshLoadRecyclerViewFor5sing) page.findViewById(R.id.ptr_recycle_parent)).getRecyclerView();
        // with no circle followed, the way to more circles (under the bottom bar, as the user scrolls) reads on its ground
        until(() -> {
            // Each poll scrolls 50 px further until the entry is drawn readably, since it first
            // sits under the bottom bar.
            list.scrollBy(0, 50);
            return com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(list, "更多圈子");
        });
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(list, "更多圈子"));
        // a certified coser has a place on the day's list (further down, as the user scrolls)
        until(() -> {
            // The list scrolls 200 px only while the rank text is missing, and stops once the row
            // is bound.
            list.scrollBy(0, holds(list, "你排在日榜第") ? 0 : 200);
            return holds(list, "你排在日榜第");
        });
        assertTrue(holds(list, "你排在日榜第"));
        // the points beside the place read with what they count (the row scrolled up from under the bottom bar)
        list.scrollBy(0, rowShowing(list, "你排在日榜第").getTop() - list.getHeight() / 3);
        // The scroll brings the row to about a third of the list height; running the looper lets
        // the row lay out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View rank = rowShowing(list, "你排在日榜第");
        // The points text is read from the row itself so its readability can be checked without
        // knowing the value.
        String points = String.valueOf(((TextView) rank.findViewById(R.id.rank_value_tv)).getText());
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(rank, "人气值") && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(rank, points));
        // A scroll this large reaches the end of the list, where the reward row is bound.
        list.scrollBy(0, 100000);
        assertTrue(shows(list, "打赏设置"));
        host.Taps.tap(rowShowing(list, "打赏设置").findViewById(R.id.get_all_tv));
        RewardSettingActivity reward = startNext(main, RewardSettingActivity.class);
        EditText words = reward.findViewById(R.id.et_reward_setting);
        assertTrue("the picture slot says what it takes", shows(reward.findViewById(R.id.content), "收款二维码"));
        assertTrue(shows(words, "Thank you all"));
        // The 25-character text goes over the 15-character limit, so the screen toasts as soon as
        // it is set. "Coffee please", at 13 characters, passes.
        words.setText("Coffee for the next shoot");
        assertEquals("at most 15 characters", "打赏语不能超过15个字", ShadowToast.getTextOfLatestToast());
        words.setText("Coffee please");
        host.Taps.tap(reward.findViewById(R.id.btn_reward_setting));
        // Saving finishes the screen once the server answers; the loop waits for that before
        // rebuilding the screen.
        for (int i = 0; i < STEPS && !reward.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A rebuilt screen loads its words from the server, so it shows what was saved.
        Activity again = Robolectric.buildActivity(RewardSettingActivity.class, reward.getIntent()).setup().get();
        assertTrue("the server keeps them", shows(again.findViewById(R.id.et_reward_setting), "Coffee please"));

        Activity about = tap(tap(main, R.id.set_iv, MoeSetActivity.class), R.id.about_layout, com.Pop.PopActivity.class);
        assertTrue(shows(about.findViewById(android.R.id.content), "1.1.11"));
    }

    @Test
    public void usersAreReportedFromTheirPagesMoreMenuWithTheReasonTyped() throws Exception {
        String[] hal = signIn("13877000151");
        String[] jon = signIn("13877000153");
        signIn("13877000152");
        // Each row holds the target's id, the name their page shows, and the reason to type.
        String[][] reports = {{hal[0], "Mei0151", "Hal keeps posting my photos as his own"}, {jon[0], "Mei0153", "Jon sends spam links"}};
        for (String[] report : reports) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MoeVisitorActivity.startActivity(caller, report[0]);
            Activity page = startNext(caller, MoeVisitorActivity.class);
            assertTrue(shows(page.findViewById(android.R.id.content), report[1]));
            host.Taps.tap(page.findViewById(R.id.client_layer_help_button));
            shadowOf(Looper.getMainLooper()).idle();
            // Child 0 of the more sheet is the report entry; the block test uses child 1.
            host.Taps.tap(((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_layout)).getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            // otherLayout in the reason dialog opens the report screen, where the reason is typed
            // by hand.
            host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.otherLayout));
            ReportActivity screen = startNext(page, ReportActivity.class);
            assertTrue(shows(screen.findViewById(R.id.btu), "提交"));
            // This is a reference comparison, so only the first round tries an empty reason and
            // expects the toast.
            if (report == reports[0]) {
                host.Taps.tap(screen.findViewById(R.id.btu));
                assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
            }
            ((EditText) screen.findViewById(R.id.contentEdit)).setText(report[2]);
            host.Taps.tap(screen.findViewById(R.id.btu));
            until(screen::isFinishing);
            assertTrue(toasted("举报成功，我们会尽快处理"));
        }
        // Entries are in the order sent, so the last two are this test's reports. With 5 entries,
        // i = 0 reads index 3 and i = 1 reads index 4.
        java.util.List<com.google.gson.JsonObject> sent = server.sentToStaff("user/complaint_user");
        for (int i = 0; i < 2; i++) {
            assertEquals(reports[i][2], sent.get(sent.size() - 2 + i).get("reason").getAsString());
        }
    }

    @Test
    public void theBoundPhoneIsChangedFromTheBindingsWithTheCodesTexted() throws Exception {
        String[] me = signIn("13877000161");
        BindInfoActivity bindings = tap(tap(meTab(), R.id.set_iv, MoeSetActivity.class), R.id.bind_ifno_layout, BindInfoActivity.class);
        assertTrue(shows(bindings.findViewById(R.id.bind_phone_tv), "已绑定"));
        ChangeBindPhoneActivity change = tap(bindings, R.id.bind_phone_layout, ChangeBindPhoneActivity.class);
        // The current number's last digits must be shown on the first step.
        assertTrue(shows(change.findViewById(R.id.phone_tv), "0161"));
        assertTrue(shows(change.findViewById(R.id.ly_code), "获取"));
        // Confirming without a code only toasts, so the screen stays on the first step.
        host.Taps.tap(change.findViewById(R.id.ok_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        host.Taps.tap(change.findViewById(R.id.get_verification_code));
        ((EditText) change.findViewById(R.id.verification_code)).setText(codeTexted("13877000161"));
        // Waiting 900 ms lets the button's debounce pass, so this tap counts.
        Thread.sleep(900);
        host.Taps.tap(change.findViewById(R.id.ok_btn));
        // The view for entering the new number appears only after the old number's code is
        // accepted.
        assertTrue("the new number's step", waitFor(change, R.id.phone_et));
        ((EditText) change.findViewById(R.id.phone_et)).setText("13877000162");
        host.Taps.tap(change.findViewById(R.id.get_verification_code));
        ((EditText) change.findViewById(R.id.verification_code)).setText(codeTexted("13877000162"));
        Thread.sleep(900);
        host.Taps.tap(change.findViewById(R.id.ok_btn));
        // The loop ends once the server no longer holds a code for the new number.
        for (int i = 0; i < STEPS && server.codeSentTo("13877000162") != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        new com.zaltatro.moe.me.logic.AccountBindLogic("tag", callback).requestBindStatus(me[0]);
        // The bind status is read from the server, not the screen, so the assertion shows the
        // change was stored.
        assertEquals("7", next());
        assertEquals("13877000162", ((com.zaltatro.moe.me.entity.BindInfoEntity) returned()).getBind_info().getMobile());
    }

    /** The code texted to the number, once the server sent it (5 s at most). */
    private static String codeTexted(String phone) throws InterruptedException {
        for (int i = 0; i < STEPS && server.codeSentTo(phone) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null if no code arrived within the bound; the test then fails at the step that
        // uses it.
        return server.codeSentTo(phone);
    }

    /** Lets the main looper run until the activity shows a view of that id (5 s at most); gives whether it did. */
    private static boolean waitFor(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < STEPS && activity.findViewById(id) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lookup is repeated after the loop so a timeout returns false instead of failing
        // here.
        return activity.findViewById(id) != null;
    }
}
