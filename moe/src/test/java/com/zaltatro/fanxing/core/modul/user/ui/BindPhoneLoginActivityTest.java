/*
 * Opens the page with its own intent builder and reads the hints of the two input fields and the
 * texts of the send-code and login buttons. It checks that login is off while both fields are
 * empty and turns on once a number and a code are typed.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-binding sign-in page, started from its own starter (nothing in the app opens it): its fields and buttons show their words; sign-in waits for a number and a code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneLoginActivityTest {

    /**
     * Fails unless the view is shown along with its ancestors and has a non-zero laid-out height,
     * then returns it for a text check.
     */
    private static TextView shown(BindPhoneLoginActivity page, int id) {
        TextView view = page.findViewById(id);
        assertTrue(view.isShown() && view.getHeight() > 0);
        return view;
    }

    @Test
    public void itsFieldsAndButtonsShowTheirWordsAndSignInWaitsForNumberAndCode() {
        BindPhoneLoginActivity page = Robolectric.buildActivity(BindPhoneLoginActivity.class,
                BindPhoneLoginActivity.getIntent(RuntimeEnvironment.getApplication(), "harbor", "md5")).setup().get();
        // FXInputEditText wraps the field, so hints and text go through getEditText.
        FXInputEditText phone = page.findViewById(R.id.fx_phone_input);
        FXInputEditText code = page.findViewById(R.id.fx_code_input);
        assertEquals("手机号", String.valueOf(phone.getEditText().getHint()));
        assertEquals("请输入验证码", String.valueOf(code.getEditText().getHint()));
        assertEquals("获取验证码", shown(page, R.id.fx_send_code_btn).getText().toString());
        Button login = (Button) shown(page, R.id.fx_login_btn);
        assertEquals("登录", login.getText().toString());
        assertFalse(login.isEnabled());
        phone.getEditText().setText("13900017099");
        code.getEditText().setText("123456");
        // Checked right after setText with no looper idling, so the button state follows the text
        // changes directly.
        assertTrue(login.isEnabled());
    }
}
