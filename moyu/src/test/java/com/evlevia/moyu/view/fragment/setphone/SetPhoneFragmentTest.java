/*
 * Registers and signs in a user and opens SetPhoneFragment in TemplateActivity. It types a fresh
 * number and asks for a code, then polls the server for the code it recorded. First a wrong code
 * must be refused with a toast; then the real code must bind the number on the server and in the
 * local AccountCenter. The form's fields are reached by their position under the confirm button's
 * grandparent.
 */
package com.evlevia.moyu.view.fragment.setphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlevia.moyu.entity.AccountCenter;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

/** The profile's phone row: a new number is bound by the code texted to it. */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneFragmentTest {

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void aNewNumberIsBoundByItsTextedCodeAndNotByAnother() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject user = register(server, "Mover");
        signIn(user);
        View page = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, SetPhoneFragment.class, "修改手机"))).setup().get().getWindow().getDecorView();
        // Under this group, child 0 is the phone field and child 1 is a group whose first child is
        // the code field.
        ViewGroup form = (ViewGroup) showing(page, "确定").getParent().getParent();
        // Adds the low digits of nanoTime to a 137 prefix, so each run uses a new 11-digit number:
        // nanoTime ending in 12345678 gives 13712345678.
        long number = 13700000000L + System.nanoTime() % 100000000L;
        ((EditText) form.getChildAt(0)).setText(String.valueOf(number));
        tap(showing(page, "获取验证码"));
        // The server records the code it sends per number. Polling it shows the request went
        // through before any code is typed.
        waitFor(() -> server.codeSentTo(number) != null);
        EditText code = (EditText) ((ViewGroup) form.getChildAt(1)).getChildAt(0);
        code.setText("0000");
        tap(showing(page, "确定"));
        // "0000" must be refused with the "验证码错误" toast before the real code is tried.
        waitFor(() -> "验证码错误".equals(lastToast()));
        // Uses the code the server recorded for this number, read again rather than cached.
        code.setText(String.valueOf(server.codeSentTo(number)));
        tap(showing(page, "确定"));
        waitFor(() -> "设置成功！".equals(lastToast()));
        JsonObject profile = call(server, "GET", "/api/v1/profiles/" + user.get("userId").getAsString(), null, null);
        assertEquals(String.valueOf(number), profile.get("phone").getAsString());
        // The new number must reach the local AccountCenter as well as the server profile.
        assertEquals(String.valueOf(number), AccountCenter.newInstance().phone.get());
    }
}
