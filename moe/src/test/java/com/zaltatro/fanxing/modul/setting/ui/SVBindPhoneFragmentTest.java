package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

    @Test
    public void theRoutersBindPageShowsItsSourcesHintAndFinishesOnlyWithNumberAndCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openBindPhone(host, "绑定手机", 9, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        SVCommonFragmentActivity activity = Robolectric.buildActivity(SVCommonFragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.sv_root_container_layout).getView();
        assertEquals("绑定手机", activity.getTopBar().getTitleTextView().getText().toString());
        TextView hint = page.findViewById(R.id.sv_bindphone_hint_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().contains("绑定手机号"));
        Button finish = page.findViewById(R.id.sv_bindphone_finish_btn);
        FXInputEditText phone = page.findViewById(R.id.sv_bindphone_number_input_layout);
        FXInputEditText code = page.findViewById(R.id.sv_bindphone_identifycode_input_layout);
        phone.getEditText().setText("13800000000");
        assertFalse(finish.isEnabled());
        code.getEditText().setText("1234");
        assertTrue(finish.isEnabled());
        phone.getEditText().setText("");
        assertFalse(finish.isEnabled());
    }
}
