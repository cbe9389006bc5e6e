package com.zaltatro.shortvideoapp.privacy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.splash.ui.SplashActivity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyNoticeDialogTest extends ShortVideoServerTest {

    /** The splash the main screen sends a first start to (it has not the permissions yet), with the notice it shows. */
    private static Dialog firstStart() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openMainFrame(caller, false);
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyNoticeDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's text of that id, shown, in words that stand out from the dialog's white ground. */
    private static TextView readable(Dialog notice, int id, String words) {
        TextView text = notice.findViewById(id);
        assertTrue(text.isShown());
        assertEquals(words, text.getText().toString());
        View ground = (View) text.getParent();
        int behind = text.getBackground() instanceof ColorDrawable ? ((ColorDrawable) text.getBackground()).getColor()
                : ((ColorDrawable) ground.getBackground()).getColor();
        assertTrue(words, contrast(text.getCurrentTextColor(), behind) > 3);
        return text;
    }

    /** A first start asks to agree to the terms: 不同意 stores nothing (the app ends), the next start asks again, and
     * 同意 is kept and leads on to the main screen. */
    @Test
    public void theNoticeIsAskedUntilAgreedAndAgreeingLeadsToTheMainScreen() throws Exception {
        Dialog notice = firstStart();
        readable(notice, R.id.privacy_notice_dialog_title, "用户协议与隐私政策");
        assertTrue(((TextView) notice.findViewById(R.id.privacy_notice_dialog_content)).getText().toString().contains("《隐私政策》"));
        readable(notice, R.id.privacy_notice_dialog_agree, "同意");
        host.Taps.tap(readable(notice, R.id.privacy_notice_dialog_disagree, "不同意"));
        assertFalse(PrivacyNoticeDialog.isPrivacyAgreed(false));

        Dialog again = firstStart();
        assertTrue(again != notice);
        // the user grants the permissions the splash asks for next
        shadowOf(again.getOwnerActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        host.Taps.tap(again.findViewById(R.id.privacy_notice_dialog_agree));
        assertTrue(PrivacyNoticeDialog.isPrivacyAgreed(false));
        Activity splash = again.getOwnerActivity();
        assertTrue(waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainFrameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
