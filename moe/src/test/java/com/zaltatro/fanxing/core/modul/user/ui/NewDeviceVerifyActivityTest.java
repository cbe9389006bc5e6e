/*
 * Opens the new-device check page through the app's router and checks what it shows. open() calls
 * PageRouter.openNewDeviceVerify from a bare host activity, takes the intent that call started,
 * confirms it targets NewDeviceVerifyActivity and builds the page from that same intent. The
 * extras therefore come from the router, not the test. The tests read the tip text, and the login
 * button's enabled state as the code field changes.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDeviceVerifyActivityTest {

    private NewDeviceVerifyActivity open(String mobile) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openNewDeviceVerify(host, mobile, "account1", "md5");
        // getNextStartedActivity hands back the intent the router started; if nothing was started
        // it is null and the next line fails.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewDeviceVerifyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewDeviceVerifyActivity.class, next).setup().get();
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void showsTheNumbersLastFourDigitsAndLogsInOnlyWithACode() {
        NewDeviceVerifyActivity activity = open("13812345678");
        TextView tip = activity.findViewById(R.id.fx_new_device_verify_tip);
        // For 13812345678 the tip must contain 5678 but not the first seven digits 1381234, so
        // only the last four appear in full.
        assertTrue(tip.getText().toString().contains("5678"));
        assertFalse(tip.getText().toString().contains("1381234"));
        Button login = activity.findViewById(R.id.fx_login);
        EditText code = activity.findViewById(R.id.fx_sms_verify_code_input);
        code.setText("1234");
        // Four typed digits enable login, and clearing the field below disables it again, so
        // enabling follows the field's content both ways.
        assertTrue(login.isEnabled());
        View page = activity.getWindow().getDecorView();
        assertTrue(ShortVideoServerTest.readable(page, "1234"));
        assertEquals(java.util.Arrays.asList("新设备验证"), ShortVideoServerTest.shownBarTitles(page));
        code.setText("");
        assertFalse(login.isEnabled());
    }

    @Test
    public void aMaskedNumberIsShownAsGiven() {
        // A number that is already masked is passed through unchanged: its stars and last four
        // digits appear as given.
        TextView tip = open("138****5678").findViewById(R.id.fx_new_device_verify_tip);
        assertTrue(tip.getText().toString().contains("138****5678"));
    }
}
