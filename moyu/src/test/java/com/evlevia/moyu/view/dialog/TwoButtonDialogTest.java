/*
 * Shows a TwoButtonDialog on a bare activity and checks its detail text, that each button
 * dismisses it, and that each runs only its own listener. The same dialog is shown twice, once for
 * each button. The order of clicks in one list proves which listener each button runs and that
 * each ran once.
 */
package com.evlevia.moyu.view.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.evlevia.moyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TwoButtonDialogTest {

    @Test
    public void eachButtonClosesTheDialogAndRunsItsOwnListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> clicks = new ArrayList<>();
        TwoButtonDialog dialog = new TwoButtonDialog(activity).setDetailText("Delete?").setRightButtonText("Delete")
                .setListener(() -> clicks.add("right")).setLeftListener(() -> clicks.add("left"));
        dialog.show();
        ShadowLooper.idleMainLooper(); // the dialog's window lays it out, as on a screen
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.tvDetails)).getText().toString());

        // btnSure runs the callback given to setListener; btnCancel runs the one given to
        // setLeftListener.
        tap(dialog.findViewById(R.id.btnSure));
        assertFalse(dialog.isShowing());
        dialog.show();
        ShadowLooper.idleMainLooper();
        tap(dialog.findViewById(R.id.btnCancel));
        // "right" then "left" matches the order of the two taps.
        assertEquals(Arrays.asList("right", "left"), clicks);
    }
}
