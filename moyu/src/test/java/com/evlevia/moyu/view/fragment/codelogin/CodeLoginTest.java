/*
 * Tests the account screen's code login. Setup finds the CodeLoginFragment's view, enters a fresh
 * phone, asks for a code and waits until the server has recorded one for that phone. Each test
 * then logs in with that code or a wrong one. A new phone with the right code is sent on to
 * SetUserInfoFragment with a bearer token, while a wrong code only shows a toast.
 */
package com.evlevia.moyu.view.fragment.codelogin;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.account.AccountActivity;
import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoFragment;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.hinted;
import static com.evlevia.moyu.AppTesting.showing;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    /**
     * The phone is static and non-final so it keeps rising across tests: the first test uses
     * 13800138001, the next 13800138002, and so on.
     */
    private static long PHONE = 13800138000L;
    private MoyuApiServer server;
    private AccountActivity activity;
    private ViewGroup form;

    @Before
    public void openTheCodeLogin() throws Exception {
        server = MoyuApiServer.start();
        PHONE++; // a new phone each test: the server keeps its users
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Every fragment is checked, and if none is a CodeLoginFragment the form stays null and
        // the assertion below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CodeLoginFragment) {
                form = (ViewGroup) f.getView();
            }
        }
        assertNotNull("no code login on the account screen", form);
        hinted(form, "请输入手机号").setText(String.valueOf(PHONE));
        tap(showing(form, "获取验证码"));
        waitFor(() -> server.codeSentTo(PHONE) != null);
    }

    @After
    public void stop() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about four seconds, and idles the main looper each
     * round so that posted callbacks run. The final check turns a timeout into a failed assertion.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The text of the last toast (the app's toasts are a coloured text view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has shown yet, so the equals checks in waitFor read false
        // instead of throwing.
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    private void logIn(int code) {
        hinted(form, "请输入验证码").setText(String.valueOf(code));
        tap(showing(form, "登录"));
    }

    /** A new phone signs up with the texted code, gets a password and goes on to fill in its profile. */
    @Test
    public void aNewPhoneRegistersWithTheTextedCode() throws InterruptedException {
        logIn(server.codeSentTo(PHONE));
        // Peeking leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SetUserInfoFragment.class.getName(), next.getStringExtra(TemplateActivity.EXTRA_FRAGMENT));
        assertTrue(AccountCenter.newInstance().token.get().startsWith("Bearer "));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsToldAndGoesNowhere() throws InterruptedException {
        // Uses 1000 unless the texted code is 1000, in which case it uses 1001, so the entered
        // code always differs from the real one.
        logIn(server.codeSentTo(PHONE) == 1000 ? 1001 : 1000);
        waitFor(() -> "验证码错误".equals(toast()));
        // Nothing was started, so the wrong code kept the user on the account screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
