package com.zaltatro.moe.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.AppIds;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.login.bind.KgBindDialog;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.qq_module.BaseQQShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A new user signs up from the login screen, binds the partner account through QQ and a phone, and reaches the main screen. */
public class SignUpTest extends ApiServerTest {

    /** The view of that id on top (the step added last), once the screen has run a while. */
    private static View top(View root, int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View found = last(root, id);
            if (found != null && found.isShown()) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
    }

    private static View last(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static void type(View root, int id, String text) throws InterruptedException {
        ((EditText) top(root, id)).setText(text);
    }

    /** Waits for the toast with that text. */
    private static void toasted(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("not started: " + screen.getName());
    }

    @Test
    public void aNewUserRegistersBindsThroughQqAndAPhoneAndReachesTheMainScreen() throws Exception {
        MoeLoginActivity login = Robolectric.buildActivity(MoeLoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        top(screen, R.id.register_tv).performClick();
        type(screen, R.id.phone_number, "13913130001");
        top(screen, R.id.get_verification_code).performClick();
        toasted("验证码发送成功");
        type(screen, R.id.verification_code, server.codeSentTo("13913130001"));
        type(screen, R.id.et_password, "kiko2024x");
        top(screen, R.id.tv_reg).performClick();
        type(screen, R.id.et_nickname, "Kiko");
        top(screen, R.id.tv_finish).performClick();
        top(screen, R.id.man_layout).performClick();
        top(screen, R.id.tv_finish).performClick();

        // the new account waits for its partner account: the bind dialog, which registration can't close
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof KgBindDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertFalse(bind.findViewById(AppIds.ViewIds.bind_kg_close_iv).isShown());
        bind.findViewById(AppIds.ViewIds.kg_bind_qq_login).performClick();
        Robolectric.buildActivity(BaseQQShareActivity.class, started(login, BaseQQShareActivity.class)).setup();

        // a first sign-in goes on to bind a phone: an empty number is refused, a new one is bound by its code
        Activity bindPhone = Robolectric.buildActivity(MoeLoginBindPhoneActivity.class,
                started(login, MoeLoginBindPhoneActivity.class)).setup().get();
        View phoneScreen = bindPhone.getWindow().getDecorView();
        top(phoneScreen, R.id.get_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(phoneScreen, R.id.phone_number, "13913130002");
        top(phoneScreen, R.id.get_verification_code).performClick();
        toasted("验证码发送成功");
        type(phoneScreen, R.id.verification_code, server.codeSentTo("13913130002"));
        top(phoneScreen, R.id.tv_bind).performClick();
        toasted("绑定成功");

        // the main screen knows the user from the start on
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(bindPhone, MainActivity.class)).setup().get();
        assertTrue(top(main.getWindow().getDecorView(), R.id.main_tab_four).isShown());
        for (int i = 0; i < 100 && MoeUserDao.getMoeUserEntity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("Kiko", MoeUserDao.getMoeUserEntity().getNickname());
    }
}
