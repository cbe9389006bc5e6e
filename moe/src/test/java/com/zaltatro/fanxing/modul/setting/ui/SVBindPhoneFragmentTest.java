/*
 * Opens the bind-phone page the way PageRouter does and, on Robolectric, checks its labels, its
 * hints, the password row and the finish button's enabled state. open starts the page from a plain
 * host activity and builds SVCommonFragmentActivity from the captured intent. It then drains the
 * main looper, checks the title, and returns the view of the fragment in sv_root_container_layout.
 * shows searches that view tree. The partner test sets a partner id on UserSession and restores 0
 * in a finally block.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SVBindPhoneFragmentTest {

    /** The bind page the router opens for the source. */
    private static View open(String title, int source) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only starts an activity here. Robolectric does not launch started activities
        // by itself, so the intent is taken and built by hand below.
        PageRouter.openBindPhone(host, title, source, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        SVCommonFragmentActivity activity = Robolectric.buildActivity(SVCommonFragmentActivity.class, next).setup().get();
        // Pending main-thread work, such as the fragment transaction, runs here before the
        // container is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(title, activity.getTopBar().getTitleTextView().getText().toString());
        return activity.getSupportFragmentManager().findFragmentById(R.id.sv_root_container_layout).getView();
    }

    /** A shown text view of the page that reads the text. */
    private static boolean shows(View view, String text) {
        // A match needs all three: a TextView, shown, and text equal in content. contentEquals
        // accepts any CharSequence, so styled text matches by its characters.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search is depth-first. The loop condition checks instanceof on every pass, so a leaf
        // view ends the loop at once, and the first match returns straight away.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRoutersBindPageShowsItsSourcesHintAndFinishesOnlyWithNumberAndCode() {
        View page = open("绑定手机", 9);
        // each field has its label and hint; the password row is only the partner accounts'
        assertTrue(shows(page, "手机号") && shows(page, "验证码"));
        // isShown is false when the row or any of its parents is not visible, so this holds
        // whichever of them is hidden.
        assertFalse(page.findViewById(R.id.sv_bindphone_pwd_layout).isShown());
        TextView hint = page.findViewById(R.id.sv_bindphone_hint_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().contains("绑定手机号"));
        Button finish = page.findViewById(R.id.sv_bindphone_finish_btn);
        FXInputEditText phone = page.findViewById(R.id.sv_bindphone_number_input_layout);
        FXInputEditText code = page.findViewById(R.id.sv_bindphone_identifycode_input_layout);
        assertEquals("请输入手机号", phone.getEditText().getHint().toString());
        assertEquals("请输入验证码", code.getEditText().getHint().toString());
        // Finish is enabled only while both fields hold text. The number alone leaves it off,
        // adding the code turns it on, and clearing the number turns it off again.
        phone.getEditText().setText("13800000000");
        assertFalse(finish.isEnabled());
        code.getEditText().setText("1234");
        assertTrue(finish.isEnabled());
        phone.getEditText().setText("");
        assertFalse(finish.isEnabled());
    }

    /** A partner account's (QQ's) bind page asks for a password too, hidden until its 显示 box is ticked. */
    @Test
    public void aPartnerAccountsBindPageShowsThePasswordOnlyWhenAsked() {
        // The partner id is set before the page opens. The finally block restores 0 even when an
        // assertion fails, so the session state does not leak into other tests.
        UserSession.setPartnerId(1);
        try {
            View page = open("绑定手机", 2);
            FXInputEditText password = page.findViewById(R.id.sv_bindphone_pwd_input_layout);
            assertTrue(shows(page, "密码"));
            assertEquals("请输入密码", password.getEditText().getHint().toString());
            password.getEditText().setText("reef505");
            CheckBox show = page.findViewById(R.id.sv_bindphone_pwd_view_mode);
            assertEquals("显示", show.getText().toString());
            // Before the box is tapped, the field masks its text with
            // PasswordTransformationMethod. After the tap it no longer does.
            assertTrue(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
            host.Taps.tap(show);
            assertFalse(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        } finally {
            UserSession.setPartnerId(0);
        }
    }
}
