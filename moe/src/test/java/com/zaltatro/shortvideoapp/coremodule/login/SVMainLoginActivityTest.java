package com.zaltatro.shortvideoapp.coremodule.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.modul.user.helper.RecentUserStore;
import com.zaltatro.fanxing.core.modul.user.ui.NewDeviceVerifyActivity;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.qq_module.BaseQQShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltatro.shortvideo.core.login.LoginPlatforms;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SVMainLoginActivityTest extends ShortVideoServerTest {

    private static void tap(View page, int id) throws Exception {
        letTapThrough();
        host.Taps.tap(onScreen(page, id));
    }

    /** The accounts that signed in on the account page are remembered in a store that outlives the test: forgotten. */
    @After
    public void forgetRecentUsers() {
        while (RecentUserStore.loadRecentUsers() != null) {
            RecentUserStore.removeRecentUser(RecentUserStore.loadRecentUsers().get(0).getUsername());
        }
    }

    /** The login screen as the app opens it. */
    private static SVMainLoginActivity openLogin() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openLogin(caller);
        SVMainLoginActivity login = Robolectric.buildActivity(SVMainLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(waitUntil(() -> onScreen(login.getWindow().getDecorView(), R.id.sv_main_login_get_code_btn) != null));
        return login;
    }

    /** Asks for a code on the login screen's first page for the number, and sends the code typed. */
    private static void signInByCode(Activity login, String phone, String code) throws Exception {
        View page = login.getWindow().getDecorView();
        if (server.codeSentTo(phone) == null) {
            ((FXInputEditText) onScreen(page, R.id.sv_main_login_phone_number_input_layout)).setText(phone);
            tap(page, R.id.sv_main_login_get_code_btn);
            assertTrue(waitUntil(() -> server.codeSentTo(phone) != null && !onScreen(page, R.id.sv_main_login_get_code_btn).isEnabled()));
        }
        ((FXInputEditText) onScreen(page, R.id.sv_main_login_identifycode_input_layout)).setText(code == null ? server.codeSentTo(phone) : code);
        tap(page, R.id.sv_main_login_sure_btn);
    }

    /** Sends the number and password on the login screen's account page. */
    private static void signInByPassword(Activity login, String phone, String password) throws Exception {
        View page = login.getWindow().getDecorView();
        tap(page, R.id.sv_main_sub_title_layout2);
        // the pager's scroll moves on as frames are drawn, which the host draws none of
        ViewPager pager = page.findViewById(R.id.sv_main_login_viewpager);
        assertTrue(waitUntil(() -> {
            pager.computeScroll();
            return onScreen(page, R.id.sv_account_login_btn_login) != null;
        }));
        ((FXInputEditText) onScreen(page, R.id.sv_account_login_number_input_layout)).setText(phone);
        ((EditText) onScreen(page, R.id.sv_account_login_pwd_edit_view)).setText(password);
        tap(page, R.id.sv_account_login_btn_login);
    }

    /** The screen closes on the user's sign-in. */
    private static void assertSignedIn(Activity screen, long user) throws Exception {
        boolean closed = waitUntil(screen::isFinishing);
        assertTrue("still open; the last message: " + ShadowToast.getTextOfLatestToast() + ", a dialog showing: "
                + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), closed);
        assertEquals(user, UserSession.getKugouId());
    }

    /** The view showing that text in the latest dialog. */
    private static View inDialog(String text) {
        return ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                view -> view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()));
    }

    /** A number signed up earlier signs in by its password on the account page; a wrong one gets the wrong-password dialog. */
    @Test
    public void aSignedUpNumberSignsInByItsPassword() throws Exception {
        long user = user("13900023001");
        SVMainLoginActivity login = openLogin();
        signInByPassword(login, "13900023001", "secret2");
        assertTrue(waitUntil(() -> inDialog("密码错误,请重新输入") != null));
        assertFalse(UserSession.isAvailable());
        ShadowDialog.getLatestDialog().dismiss();

        signInByPassword(login, "13900023001", "secret1");
        assertSignedIn(login, user);
    }

    /** A signed-up number signs in by the code texted to it; a wrong code gets the screen's message. */
    @Test
    public void aSignedUpNumberSignsInByItsTextedCode() throws Exception {
        long user = user("13900023002");
        SVMainLoginActivity login = openLogin();
        signInByCode(login, "13900023002", "000000");
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // the user selects the wrong code and deletes it
        FXInputEditText code = (FXInputEditText) onScreen(login.getWindow().getDecorView(), R.id.sv_main_login_identifycode_input_layout);
        code.getEditText().getText().delete(0, code.getText().length());
        assertEquals("", code.getText());

        signInByCode(login, "13900023002", null);
        assertSignedIn(login, user);
    }

    /** A password sign-in on another phone than the account's is checked by a code texted to its number; the code signs
     * the account in. */
    @Test
    public void aNewDeviceIsCheckedByTheTextedCode() throws Exception {
        long user = user("13900023004");
        SVMainLoginActivity login = openLogin();
        signInByPassword(login, "13900023004", "secret1");
        assertTrue(waitUntil(login::isFinishing));
        // the same user on another phone
        UserSession.setAccount(0, "");
        RuntimeEnvironment.getApplication().getSharedPreferences("player_crypto", Context.MODE_PRIVATE).edit().clear().commit();

        SVMainLoginActivity again = openLogin();
        signInByPassword(again, "13900023004", "secret1");
        assertTrue(waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        Intent check = shadowOf(again).getNextStartedActivity();
        assertEquals(NewDeviceVerifyActivity.class.getName(), check.getComponent().getClassName());
        NewDeviceVerifyActivity verify = Robolectric.buildActivity(NewDeviceVerifyActivity.class, check).setup().get();
        View page = verify.getWindow().getDecorView();
        tap(page, R.id.fx_request_sms_verify_code);
        assertTrue(waitUntil(() -> server.codeSentTo("13900023004") != null));
        ((EditText) onScreen(page, R.id.fx_sms_verify_code_input)).setText(server.codeSentTo("13900023004"));
        tap(page, R.id.fx_login);
        assertSignedIn(verify, user);
    }

    /** A number that holds two accounts: its code sign-in shows both under the choice's title; its close signs nobody in,
     * and the one chosen next time is signed in. */
    @Test
    public void aNumberWithTwoAccountsSignsInTheChosenOne() throws Exception {
        user("13900023003");
        long second = server.fanxing.addAccount("13900023003", "Mei3003b");
        SVMainLoginActivity login = openLogin();
        signInByCode(login, "13900023003", null);
        assertTrue(waitUntil(() -> inDialog("选择登录账号") != null && inDialog("Mei3003") != null && inDialog("Mei3003b") != null));
        assertTrue(inDialog("关闭") != null);
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sv_multi_account_dialog_close_image));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserSession.isAvailable());

        signInByCode(login, "13900023003", null);
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && inDialog("Mei3003b") != null));
        View chosen = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                row -> row.getParent() instanceof RecyclerView && find(row, name -> name == inDialog("Mei3003b")) != null);
        // the row is one the list laid out for the accounts it shows now
        assertTrue(((RecyclerView) chosen.getParent()).getChildAdapterPosition(chosen) >= 0);
        host.Taps.tap(chosen);
        assertSignedIn(login, second);
    }

    /** A new number signs up on the login screen by the code texted to it: the screen closes, the user is signed in, and
     * the new user's sign-up reaches the ad side; an empty number gets the check's message first. */
    @Test
    public void aNewNumberSignsUpByTheTextedCode() throws Exception {
        SVMainLoginActivity login = openLogin();
        View page = login.getWindow().getDecorView();

        tap(page, R.id.sv_main_login_get_code_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((FXInputEditText) onScreen(page, R.id.sv_main_login_phone_number_input_layout)).setText("13900021001");
        tap(page, R.id.sv_main_login_get_code_btn);
        assertTrue(waitUntil(() -> server.codeSentTo("13900021001") != null));
        assertTrue(waitUntil(() -> !onScreen(page, R.id.sv_main_login_get_code_btn).isEnabled()));

        ((FXInputEditText) onScreen(page, R.id.sv_main_login_identifycode_input_layout)).setText(server.codeSentTo("13900021001"));
        tap(page, R.id.sv_main_login_sure_btn);
        // the screen closes on the sign-in, telling its caller the user is signed in
        assertTrue(waitUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.isAvailable());
        assertTrue(waitUntil(() -> server.shortVideo.adEvents.stream().anyMatch(e -> e.get("event_type").getAsString().equals("1"))));
    }

    /** This device's QQ account signs in from the login screen's QQ icon: a new user the first time (whose sign-up
     * reaches the ad side), the same user the next. */
    @Test
    public void qqSignsItsUserInNewTheFirstTimeAndTheSameAfter() throws Exception {
        int signUps = server.shortVideo.adEvents.size();
        long first = signInWithQq();
        assertTrue(waitUntil(() -> server.shortVideo.adEvents.size() == signUps + 1));
        UserSession.setAccount(0, "");
        assertEquals(first, signInWithQq());
    }

    /** The login screen's sign-in icon that shows the platform's word (the three show 微信, QQ and 微博). */
    private static View icon(Activity login, String word) {
        View icons = login.findViewById(R.id.sv_login_mode_contain_layout);
        for (String each : new String[] {"微信", "QQ", "微博"}) {
            assertTrue(each, find(icons, view -> view instanceof TextView && view.isShown() && each.contentEquals(((TextView) view).getText())) != null);
        }
        return find(icons, view -> view instanceof TextView && word.contentEquals(((TextView) view).getText()));
    }

    /** Taps the QQ icon of a login screen the app opens, runs the QQ screen it starts, and gives the user signed in. */
    private static long signInWithQq() throws Exception {
        SVMainLoginActivity login = openLogin();
        letTapThrough();
        host.Taps.tap(icon(login, "QQ"));
        Robolectric.buildActivity(BaseQQShareActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        assertTrue(waitUntil(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return UserSession.getKugouId();
    }

    /** WeChat (its app installed) signs its account in from the login screen's WeChat icon: its answer reaches the app's
     * entry screen, which hands it on to the short-video handling; a refusal signs nobody in, then a new user the first
     * time, the same user the next. */
    @Test
    // a sandbox of its own: the login screens earlier tests left open (never closed by the host) hear its answers too
    @org.robolectric.annotation.Config(instrumentedPackages = {"standin.moe", "com.zaltatro.shortvideoapp.coremodule.login"})
    public void weChatSignsItsUserInNewTheFirstTimeAndTheSameAfter() throws Exception {
        host.WeChatApp.install();
        SVMainLoginActivity login = openLogin();
        signInWithWeChat(login, null);
        assertTrue(waitUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserSession.isAvailable());
        // the user tries again on the screen the refusal left open (a second screen would hear the answer too)
        long first = signInWithWeChat(login, "wx-sva-ada");
        UserSession.setAccount(0, "");
        assertEquals(first, signInWithWeChat(openLogin(), "wx-sva-ada"));
    }

    /** Taps the login screen's WeChat icon; WeChat answers with a code for the account (or, with none, the user's
     * refusal) to the app's entry screen; gives the user signed in. */
    private static long signInWithWeChat(SVMainLoginActivity login, String account) throws Exception {
        letTapThrough();
        host.Taps.tap(icon(login, "微信"));
        assertTrue("the app asked WeChat", host.WeChatApp.asked());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.state = LoginPlatforms.WX_STATE;
        if (account == null) {
            answer.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        } else {
            answer.code = server.weChat.authorize(account);
        }
        com.zaltatro.moe.wxapi.WXEntryActivity entry = Robolectric.buildActivity(com.zaltatro.moe.wxapi.WXEntryActivity.class).setup().get();
        entry.onResp(answer);
        Robolectric.buildActivity(com.zaltatro.shortvideoapp.wxapi.WXEntryActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
        if (account == null) {
            return 0;
        }
        assertTrue(waitUntil(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return UserSession.getKugouId();
    }
}
