package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.user.RegisterProtocol;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.modul.user.entity.KugouUserInfo;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.AppResources;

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

    private static Activity blank() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aNumberIsBoundByTheCodeTextedToItAndShownOnTheAccountPage() throws Exception {
        signedIn("13900300001");
        Activity from = blank();
        PageRouter.openBindPhone(from, "绑定手机", 1, "");
        Activity bind = opened(from);
        tap(bind, AppResources.IdRes2.fx_btn_regpho_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(bind, AppResources.IdRes2.sv_bindphone_number_input_layout, "13900399999");
        tap(bind, AppResources.IdRes2.fx_btn_regpho_getcode);
        assertEquals("验证码已发送", toast());
        type(bind, AppResources.IdRes2.sv_bindphone_identifycode_input_layout, server.codeSentTo("13900399999"));
        tap(bind, AppResources.IdRes2.sv_bindphone_finish_btn);
        assertEquals("绑定成功", toast());

        from.startActivity(new Intent(from, SettingAdminAccountActivity.class));
        Activity account = Robolectric.buildActivity(SettingAdminAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(shows(account.getWindow().getDecorView(), "139****9999"));
    }

    @Test
    public void anAccountWithoutPasswordSetsOneThatItMustThenGiveToChangeIt() throws Exception {
        // an account registered by its code alone has no password
        new VerifyCodeProtocol(RuntimeEnvironment.getApplication()).sendVerifyCode("13900300002", 1, null, null, null);
        for (int i = 0; i < STEPS && server.codeSentTo("13900300002") == null; i++) {
            Thread.sleep(50);
        }
        new RegisterProtocol(RuntimeEnvironment.getApplication()).registerByMobileCode("13900300002", server.codeSentTo("13900300002"), "", "Harbor", -1,
                new RegisterProtocol.RegisterCallback() {
                    @Override
                    public void onRegisterSuccess(KugouUserInfo data) {
                        UserSession.setAccount(data.getUserid(), data.getToken());
                    }

                    @Override
                    public void onRegisterError(String errorMsg, int errorCode, String data) {
                    }
                });
        for (int i = 0; i < STEPS && UserSession.getKugouId() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity from = blank();
        PageRouter.openSetPwd(from);
        Activity set = opened(from);
        assertShown(set, AppResources.IdRes2.sv_new_pwd_input, "请输入新密码");
        assertShown(set, AppResources.IdRes2.sv_pwd_finish_btn, "完成");
        tap(set, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(set, AppResources.IdRes2.sv_new_pwd_input, "harbor33");
        type(set, AppResources.IdRes2.sv_confirm_pwd_input, "harbor33");
        tap(set, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("修改密码成功", toast());
        assertTrue(set.isFinishing());

        PageRouter.openUpdatePwd(from);
        Activity update = opened(from);
        assertShown(update, AppResources.IdRes2.sv_old_pwd_input, "请输入旧密码");
        type(update, AppResources.IdRes2.sv_old_pwd_input, "wrong1");
        type(update, AppResources.IdRes2.sv_new_pwd_input, "harbor44");
        type(update, AppResources.IdRes2.sv_confirm_pwd_input, "harbor44");
        tap(update, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("原密码错误", toast());
        type(update, AppResources.IdRes2.sv_old_pwd_input, "harbor33");
        tap(update, AppResources.IdRes2.sv_pwd_finish_btn);
        assertEquals("修改密码成功", toast());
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
