/*
 * Opens the change-password page through PageRouter.openUpdatePwd and checks on Robolectric when
 * its finish button is enabled and which toast a tap shows. The page field is assigned only after
 * the fragment's view exists. type writes the old, new and confirm fields of that view, so type
 * may only be called after page is set.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SVUpdatePwdFragmentTest {

    private View page;

    private void type(String oldPwd, String newPwd, String confirm) {
        ((FXInputEditText) page.findViewById(R.id.sv_old_pwd_input)).getEditText().setText(oldPwd);
        ((FXInputEditText) page.findViewById(R.id.sv_new_pwd_input)).getEditText().setText(newPwd);
        ((FXInputEditText) page.findViewById(R.id.sv_confirm_pwd_input)).getEditText().setText(confirm);
    }

    @Test
    public void thePasswordPageRefusesAShortOrUnmatchedNewPassword() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUpdatePwd(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        SVCommonFragmentActivity activity = Robolectric.buildActivity(SVCommonFragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("修改密码", activity.getTopBar().getTitleTextView().getText().toString());
        page = activity.getSupportFragmentManager().findFragmentById(R.id.sv_root_container_layout).getView();
        Button finish = page.findViewById(R.id.sv_pwd_finish_btn);
        type("abc123", "ab1", "");
        // With the confirm field empty, finish stays disabled.
        assertFalse(finish.isEnabled());
        type("abc123", "ab1", "ab1");
        // Once all three fields hold text, finish is enabled even though the new password is too
        // short. The length rule is applied on tap, not in the enabled state.
        assertTrue(finish.isEnabled());
        tap(finish);
        // The expected text is read from the string resource, so the test follows the app's
        // wording. A three-character new password triggers the length message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fx_reg_tip_pwd_length), ShadowToast.getTextOfLatestToast());
        // Here the new and confirm passwords are long enough but differ, which gives the mismatch
        // message instead.
        type("abc123", "abc12345", "abc12399");
        tap(finish);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fx_register_input_pass_not_right), ShadowToast.getTextOfLatestToast());
    }
}
