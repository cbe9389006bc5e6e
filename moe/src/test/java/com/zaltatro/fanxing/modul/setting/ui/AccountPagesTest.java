package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

/** The account pages the settings open: binding a number by its texted code, setting a first password, changing it. */
public class AccountPagesTest extends ApiServerTest {

    @Before
    public void pointHere() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
    }

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    /** Signs the number up on moe and signs its account in to the short-video pages. */
    private static void signedIn(String phone) throws Exception {
        signUp(phone, "secret1");
        UserSession.setAccount(PendingLoginHelper.pendingLoginData.getLong("user_id"), PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
    }

    /** The page the router started from a blank screen. */
    private static Activity opened(Activity from) {
        return Robolectric.buildActivity(SVCommonFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity page, int id, String text) {
        ((FXInputEditText) page.findViewById(id)).setText(text);
    }

    private static void tap(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.Taps.tap(page.findViewById(id));
    }

    /** Waits for the toast (or 5 s) and gives its text. */
    private static String toast() throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < STEPS && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view shows to a user, with its height, and reads the words (a field its hint). */
    private static void assertShown(Activity page, int id, String words) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View view = page.findViewById(id);
        assertTrue(view.isShown() && view.getHeight() > 0);
        android.widget.TextView text = view instanceof FXInputEditText ? ((FXInputEditText) view).getEditText() : (android.widget.TextView) view;
        assertEquals(words, String.valueOf(view instanceof FXInputEditText ? text.getHint() : text.getText()));
    }

    /** A sign-in or sign-up that ends signed in (the login method keeps the session). */
    private static final LoginCallback signedIn = new LoginCallback() {
        @Override
        public void onSuccess(LoginState state) {
        }

        @Override
        public void onFail(int code, String msg, String extra) {
        }

        @Override
        public void onNetworkError() {
        }
    };

    private static Activity blank() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void aNumberIsBoundByTheCodeTextedToItAndShownOnTheAccountPage() throws Exception {
        signedIn("13900300001");
        Activity from = blank();
        PageRouter.openBindPhone(from, "绑定手机", 1, "");
        Activity bind = opened(from);
        tap(bind, AppResources.IdRes2.fx_btn_regpho_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(bind, AppResources.IdRes2.sv_bindphone_number_input_layout, "13900399999");
        assertTrue(ShortVideoServerTest.readable(bind.getWindow().getDecorView(), "13900399999"));
        tap(bind, AppResources.IdRes2.fx_btn_regpho_getcode);
        assertEquals("验证码已发送", toast());
        type(bind, AppResources.IdRes2.sv_bindphone_identifycode_input_layout, server.codeSentTo("13900399999"));
        tap(bind, AppResources.IdRes2.sv_bindphone_finish_btn);
        assertEquals("绑定成功", toast());

        from.startActivity(new Intent(from, SettingAdminAccountActivity.class));
        Activity account = Robolectric.buildActivity(SettingAdminAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(shows(account.getWindow().getDecorView(), "139****9999"));
    }

    /** A user signed up by texted code, as the login screen signs one up (with the empty password's digest), has no
     * password: the account page's 设置 checks the number by its code, sets one, which signs in and must then be given
     * to change it. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void anAccountWithoutPasswordSetsOneThatItMustThenGiveToChangeIt() throws Exception {
        new VerifyCodeProtocol(RuntimeEnvironment.getApplication()).sendVerifyCode("13900300002", 1, null, null, null);
        for (int i = 0; i < STEPS && server.codeSentTo("13900300002") == null; i++) {
            Thread.sleep(50);
        }
        UserAccountManager.registerByMobile(RuntimeEnvironment.getApplication(), "13900300002", server.codeSentTo("13900300002"), Md5Util.md5(""), "", -1, signedIn);
        until(() -> UserSession.getKugouId() != 0);
        Activity from = blank();
        from.startActivity(new Intent(from, SettingAdminAccountActivity.class));
        Activity account = Robolectric.buildActivity(SettingAdminAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(shows(account.getWindow().getDecorView(), "139****0002"));
        // the password's state comes in its own answer, which may follow the number's
        until(() -> holds(account.findViewById(AppResources.IdRes2.sv_id_settings_admin_pwd_action), "设置"));
        assertShown(account, AppResources.IdRes2.sv_id_settings_admin_pwd_action, "设置");
        host.Taps.tap(account.findViewById(AppResources.IdRes2.sv_id_settings_login_pwd));
        Activity check = opened(account);
        // the page reads the code from the texts when the user lets it
        shadowOf(check.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS);
        assertShown(check, AppResources.IdRes2.sv_bindphone_finish_btn, "下一步");
        type(check, AppResources.IdRes2.sv_bindphone_number_input_layout, "13900300002");
        tap(check, AppResources.IdRes2.fx_btn_regpho_getcode);
        assertEquals("验证码已发送", toast());
        type(check, AppResources.IdRes2.sv_bindphone_identifycode_input_layout, "000000");
        tap(check, AppResources.IdRes2.sv_bindphone_finish_btn);
        assertEquals("验证码错误", toast());
        type(check, AppResources.IdRes2.sv_bindphone_identifycode_input_layout, server.codeSentTo("13900300002"));
        tap(check, AppResources.IdRes2.sv_bindphone_finish_btn);
        until(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity set = opened(check);
        assertShown(set, AppResources.IdRes2.sv_new_pwd_input, "请输入新密码");
        type(set, AppResources.IdRes2.sv_new_pwd_input, "harbor33");
        // a confirmation that differs saves nothing
        type(set, AppResources.IdRes2.sv_confirm_pwd_input, "harbor34");
        tap(set, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, AppResources.IdRes2.sv_confirm_pwd_input, "harbor33");
        assertTrue(ShortVideoServerTest.readable(set.getWindow().getDecorView(), "harbor33"));
        tap(set, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("修改密码成功", toast());
        assertTrue(set.isFinishing());
        // the new password signs the number in
        long user = UserSession.getKugouId();
        UserSession.setAccount(0, "");
        UserAccountManager.loginByAccount(RuntimeEnvironment.getApplication(), "13900300002", Md5Util.md5("harbor33"), null, null, signedIn);
        until(() -> UserSession.getKugouId() != 0);
        assertEquals(user, UserSession.getKugouId());

        PageRouter.openUpdatePwd(from);
        Activity update = opened(from);
        assertShown(update, AppResources.IdRes2.sv_old_pwd_input, "请输入旧密码");
        type(update, AppResources.IdRes2.sv_old_pwd_input, "wrong1");
        assertTrue(ShortVideoServerTest.readable(update.getWindow().getDecorView(), "wrong1"));
        type(update, AppResources.IdRes2.sv_new_pwd_input, "harbor44");
        type(update, AppResources.IdRes2.sv_confirm_pwd_input, "harbor44");
        tap(update, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("原密码错误", toast());
        type(update, AppResources.IdRes2.sv_old_pwd_input, "harbor33");
        tap(update, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("修改密码成功", toast());
    }

    /** Changing the bound number checks the old one by its texted code first: the loading popup shows while the check
     * runs, and its answer (on a worker thread) hides it and opens the page that binds the new number. */
    @Test
    public void changingTheNumberChecksTheOldOneByItsCodeWhileTheLoadingShows() throws Exception {
        signedIn("13900300003");
        Activity from = blank();
        from.startActivity(new Intent(from, SettingAdminAccountActivity.class));
        Activity account = startedFrom(from, SettingAdminAccountActivity.class);
        assertTrue(shows(account.getWindow().getDecorView(), "139****0003"));
        until(() -> holds(account.findViewById(AppResources.IdRes2.sv_id_settings_admin_pwd_action), "修改"));
        tap(account, AppResources.IdRes2.sv_id_settings_admin_phone);
        Activity before = opened(account);
        tap(before, com.zaltatro.shortvideoapp.R.id.sv_pre_update_phone_btn);
        Activity check = opened(before);
        tap(check, AppResources.IdRes2.sv_get_validate_code_get_btn);
        assertEquals("验证码已发送", toast());
        type(check, AppResources.IdRes2.sv_get_validate_code_input_layout, server.codeSentTo("13900300003"));
        tap(check, AppResources.IdRes2.sv_get_validate_code_finish_btn);
        android.widget.PopupWindow loading = shadowOf(check.getApplication()).getLatestPopupWindow();
        assertTrue(loading != null && loading.isShowing());
        // the answer starts the next page on its own thread and hides the popup on the main one
        until(() -> !loading.isShowing() && shadowOf(check).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
        Intent next = shadowOf(check).peekNextStartedActivity();
        assertTrue(next != null && SVBindPhoneFragment.class.getName().equals(next.getStringExtra(SVCommonFragmentActivity.KEY_EXTRA_CLASS)));
        assertTrue(shows(opened(check).getWindow().getDecorView(), "更换手机号"));
    }

    /** The events the screens report reach the statistics log: opening the settings and tapping its about row. */
    @Test
    public void theSettingsScreensEventsReachTheStatisticsLog() throws Exception {
        Activity mine = blank();
        SettingMainActivity.startIntent(mine, true);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        tap(settings, AppResources.IdRes2.fx_id_settings_about);
        for (int i = 0; i < STEPS && !reported("dk_setting_about_click_success"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(reported("dk_setting_click_success"));
        assertTrue(reported("dk_setting_about_click_success"));
    }

    private static boolean reported(String event) {
        return server.fanxing.events().stream().anyMatch(e -> event.equals(e.get("action_id").getAsString()));
    }
}
