package com.zaltatro.shortvideoapp.coremodule.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.qq_module.BaseQQShareActivity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SVMainLoginActivityTest extends ShortVideoServerTest {

    private static void tap(View page, int id) throws Exception {
        letTapThrough();
        onScreen(page, id).performClick();
    }

    /** A new number signs up on the login screen by the code texted to it: the screen closes, the user is signed in, and
     * the new user's sign-up reaches the ad side; an empty number gets the check's message first. */
    @Test
    public void aNewNumberSignsUpByTheTextedCode() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openLogin(caller);
        SVMainLoginActivity login = Robolectric.buildActivity(SVMainLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View page = login.getWindow().getDecorView();
        assertTrue(waitUntil(() -> onScreen(page, R.id.sv_main_login_get_code_btn) != null));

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

    /** Taps the QQ icon of a login screen the app opens, runs the QQ screen it starts, and gives the user signed in. */
    private static long signInWithQq() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openLogin(caller);
        SVMainLoginActivity login = Robolectric.buildActivity(SVMainLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        letTapThrough();
        // the icons WeChat, QQ and Weibo, with spaces between
        ((ViewGroup) login.findViewById(R.id.sv_login_mode_contain_layout)).getChildAt(2).performClick();
        Robolectric.buildActivity(BaseQQShareActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        assertTrue(waitUntil(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return UserSession.getKugouId();
    }
}
