/*
 * Builds the nickname page directly and checks that its field and confirm button are laid out with
 * a nonzero height. The field must carry the hint 请输入昵称 and the button the label 确定. Tapping
 * confirm with the field empty must show the toast 请输入昵称 and leave the page open.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The nickname page, started by its class (nothing in the app opens it): the field and its confirm button show their words; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserChangeNikeNameActivityTest {

    @Test
    public void theFieldAndConfirmShowTheirWordsAndAnEmptyNameIsRefused() {
        UserChangeNikeNameActivity page = Robolectric.buildActivity(UserChangeNikeNameActivity.class).setup().get();
        FXInputEditText name = page.findViewById(R.id.fx_new_nike_name);
        // isShown with a positive height means the view and all its parents are visible and the
        // view was laid out, not merely inflated.
        assertTrue(name.isShown() && name.getHeight() > 0);
        assertEquals("请输入昵称", String.valueOf(name.getEditText().getHint()));
        Button confirm = page.findViewById(R.id.fx_btn_confirm);
        assertTrue(confirm.isShown() && confirm.getHeight() > 0);
        assertEquals("确定", confirm.getText().toString());
        tap(confirm);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Refusing the empty name must not close the page, so the user can type one.
        assertFalse(page.isFinishing());
    }
}
