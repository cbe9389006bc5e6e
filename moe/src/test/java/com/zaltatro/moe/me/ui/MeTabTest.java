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
import android.widget.RadioGroup;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.community.dialog.BottomListDialog;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The signed-in user's own page, the main screen's last tab, against the API stand-in server: its fans, the profile editor reached through the user's page, settings and the wallet. */
public class MeTabTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Registers the number and signs its user in; gives the user's id and session. */
    private static String[] signIn(String phone) throws Exception {
        signUp(phone, "secret");
        String[] user = {PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session")};
        signInAs(user[0], user[1]);
        return user;
    }

    /** The main screen on its last tab, the user's own page, once the page has loaded the profile. */
    static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_four);
        assertTrue(shows(main.findViewById(R.id.main_content), "Mei"));
        return main;
    }

    /** The screen that tapping the view of that id starts, started from its intent. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return startNext(from, type);
    }

    /** The screen the activity started last, started from its intent. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theFansEntryListsTheFollowersAndOpensTheirPages() throws Exception {
        String[] fan = signIn("13877000101");
        String[] me = signIn("13877000102");
        signInAs(fan[0], fan[1]);
        follow(me[0]);

        signInAs(me[0], me[1]);
        MainActivity main = meTab();
        FansListActivity fans = tap(main, R.id.myhome_fans_layout, FansListActivity.class);
        assertTrue(shows(fans.findViewById(R.id.ptr_recycle_parent), "Mei"));
        assertEquals(1, fans.dataList.size());
        assertEquals(fan[0], ((MoeUserEntity) fans.dataList.get(0)).getUserId());

        rowShowing(fans.findViewById(R.id.ptr_recycle_parent), "Mei").findViewById(R.id.user_icon).performClick();
        assertEquals(fan[0], shadowOf(fans).getNextStartedActivity().getStringExtra(AppConstants.userIdKey));
    }

    @Test
    public void aNewSignatureIsSavedToTheProfile() throws Exception {
        String[] me = signIn("13877000103");
        MainActivity main = meTab();
        MoeVisitorActivity own = tap(main, R.id.goto_user_tv, MoeVisitorActivity.class);
        assertTrue(shows(own.findViewById(android.R.id.content), "Mei0103"));
        AlterUserInfoActivity editor = tap(own, R.id.edit_layout, AlterUserInfoActivity.class);

        ChangeMenoActivity memo = tap(editor, R.id.rl_memo, ChangeMenoActivity.class);
        ((EditText) memo.findViewById(R.id.meno_et)).setText("Sewing all night");
        memo.findViewById(R.id.client_layer_help_button).performClick();
        assertTrue(shows(editor.findViewById(R.id.tv_memo), "Sewing all night"));
        View save = editor.findViewById(R.id.client_layer_help_button);
        save.performClick();
        // once saved, nothing is left to save
        for (int i = 0; i < 100 && save.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(save.isEnabled());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, me[0]);
        Activity page = startNext(caller, MoeVisitorActivity.class);
        assertTrue("the server keeps it", shows(page.findViewById(android.R.id.content), "Sewing all night"));
    }

    /** Lets the main looper run until a toast shows the text (or 5 s pass); gives whether one did. */
    private static boolean toasted(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserBlockedFromTheirPageIsListedInTheSettingsBlackListUntilRemoved() throws Exception {
        String[] aki = signIn("13877000111");
        signIn("13877000112");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, aki[0]);
        Activity page = startNext(caller, MoeVisitorActivity.class);
        assertTrue(shows(page.findViewById(android.R.id.content), "Mei0111"));
        page.findViewById(R.id.client_layer_help_button).performClick();
        BottomListDialog more = (BottomListDialog) ShadowDialog.getLatestDialog();
        View block = ((android.view.ViewGroup) more.findViewById(R.id.item_layout)).getChildAt(1);
        assertTrue(holds(block, "拉黑"));
        block.performClick();
        assertTrue(toasted("拉黑成功"));

        MainActivity main = meTab();
        MoeSetActivity settings = tap(main, R.id.set_iv, MoeSetActivity.class);
        BlackedListActivity blacked = tap(settings, R.id.black_layout, BlackedListActivity.class);
        assertTrue(shows(blacked.findViewById(R.id.ptr_recycle_parent), "Mei0111"));

        rowShowing(blacked.findViewById(R.id.ptr_recycle_parent), "Mei0111").findViewById(R.id.clear_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit).performClick();
        assertTrue(toasted("移除成功"));
        Activity again = Robolectric.buildActivity(BlackedListActivity.class, blacked.getIntent()).setup().get();
        assertFalse("the server released her", shows(again.findViewById(R.id.ptr_recycle_parent), "Mei0111"));
    }

    @Test
    public void theLikesEntryListsTheLikedPostsAndTheWalletItsBills() throws Exception {
        signIn("13877000121");
        Post post = new Post();
        post.setPost_id(post("5", "Eli's paper lanterns"));
        String[] me = signIn("13877000122");
        PostLikeManager.create().likePost(post, "tag", liked);
        assertEquals("1", next());
        server.me.bill(Long.parseLong(me[0]), 1, 12.5f, "企划奖励");
        server.me.bill(Long.parseLong(me[0]), 2, -2f, "企划投票");

        MainActivity main = meTab();
        Activity likes = tap(main, R.id.myhome_yiyuan_layout, MySupportActivity.class);
        assertTrue(shows(likes.findViewById(android.R.id.content), "Eli's paper lanterns"));

        Activity wallet = tap(main, R.id.myhome_wallet_layout, WalletActivity.class);
        assertTrue(shows(wallet.findViewById(R.id.tv_wallet_lolly), "10.50"));
        Activity bills = tap(wallet, R.id.client_layer_help_button, BillActivity.class);
        assertTrue(shows(bills.findViewById(R.id.ptr_recycle_parent), "企划奖励"));
        assertTrue(holds(bills.findViewById(R.id.ptr_recycle_parent), "企划投票"));
    }

    @Test
    public void anAccountDeletedFromTheSettingsCanNoLongerSignIn() throws Exception {
        String[] me = signIn("13877000131");
        MoeSetActivity settings = tap(meTab(), R.id.set_iv, MoeSetActivity.class);
        BindInfoActivity bindings = tap(settings, R.id.bind_ifno_layout, BindInfoActivity.class);
        assertTrue(shows(bindings.findViewById(R.id.bind_phone_tv), "已绑定"));
        bindings.findViewById(R.id.logout_layout).performClick();
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.logout_btn).performClick();
        assertTrue("not agreed yet", toasted("请先阅读并同意《用户注销协议》"));
        first.findViewById(R.id.logout_selected_iv).performClick();
        // a second tap counts once the button's debounce time has passed
        Thread.sleep(900);
        first.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_btn).performClick();
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && last.findViewById(R.id.ok_btn) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            last = ShadowDialog.getLatestDialog();
        }
        last.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bindings.isFinishing());

        new com.zaltatro.moe.me.logic.UserCertPresenter("tag", callback).requestUserInfo(me[0]);
        assertEquals("the session is gone", "200001", next());
    }
}
