package com.zaltatro.moe.community.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pixiv.dfghsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Appealing a post: a reason of blanks is refused before anything is sent, and the dialog stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppealDialogTest {
    @Test
    public void blankReasonIsRefusedWithoutSubmitting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppealDialog dialog = new AppealDialog(activity);
        dialog.setPostId(12);
        dialog.show();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        ((EditText) dialog.findViewById(R.id.et_post_appeal)).setText("   ");

        tap(dialog.findViewById(R.id.btn_submit));

        assertEquals(activity.getString(R.string.error_appeal_reason_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isSubmitted());
        assertTrue(dialog.isShowing());
    }
}
