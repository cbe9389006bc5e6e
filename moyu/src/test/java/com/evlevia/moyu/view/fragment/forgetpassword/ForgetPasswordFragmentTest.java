/*
 * Tests the forgotten-password page in two steps: a phone and a code, then a new password entered
 * twice. reset drives both steps for one attempt. The test first tries "0000" and expects a code
 * error, then uses the code the server recorded and expects success. Last, it signs in through the
 * API with the new password.
 */
package com.evlevia.moyu.view.fragment.forgetpassword;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

/** The password login's "forgot" link: a new password is set by the code texted to the phone, not by another. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest {

    /** Opens the page, asks for a code, and sets the new password with this code (or the texted one). */
    private static void reset(MoyuApiServer server, String phone, String code) throws Exception {
        // Each attempt opens a new page, so the second call starts from a clean form and not from
        // the first call's state.
        View page = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, ForgetPasswordFragment.class, "忘记密码"))).setup().get().getWindow().getDecorView();
        ViewGroup first = (ViewGroup) showing(page, "下一步").getParent().getParent();
        ((EditText) first.getChildAt(0)).setText(phone);
        // The code already recorded before the tap is kept, so the wait below holds out for a
        // newly sent one and not a leftover from an earlier attempt.
        Integer before = server.codeSentTo(Long.parseLong(phone));
        tap(showing(page, "获取验证码"));
        waitFor(() -> server.codeSentTo(Long.parseLong(phone)) != null && !server.codeSentTo(Long.parseLong(phone)).equals(before));
        ((EditText) ((ViewGroup) first.getChildAt(1)).getChildAt(0)).setText(code != null ? code : String.valueOf(server.codeSentTo(Long.parseLong(phone))));
        tap(showing(page, "下一步"));
        // Even the wrong code reaches the second step in this flow, and its refusal shows as a
        // toast only after 完成 is tapped.
        waitFor(() -> showing(page, "完成") != null);
        ViewGroup second = (ViewGroup) showing(page, "完成").getParent().getParent();
        ((EditText) second.getChildAt(0)).setText("second456");
        ((EditText) second.getChildAt(1)).setText("second456");
        tap(showing(page, "完成"));
    }

    @Test
    public void aWrongCodeIsToldAndTheTextedOneSetsThePassword() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        // The registered user's phone string is reused both for the form and, parsed as a long,
        // for the server's code lookup.
        String phone = register(server, "Forgetful").get("phone").getAsString();
        reset(server, phone, "0000");
        waitFor(() -> "验证码错误".equals(lastToast()));
        reset(server, phone, null);
        waitFor(() -> "重置密码成功，请重新登录".equals(lastToast()));
        // The phone goes into the JSON unquoted, as a number, and only the password set through
        // the page, second456, is used here.
        JsonObject signedIn = call(server, "POST", "/api/login", null, "{\"phone\":" + phone + ",\"password\":\"second456\"}");
        assertEquals("Forgetful", signedIn.get("name").getAsString());
    }
}
