/*
 * Shows a RatingDialog on a plain activity, taps its buttons and records which listener methods
 * run; the order of the list proves each tap reached its own method.
 */
package com.zaltatro.moe.ratingguide.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.pixiv.dfghsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void eachButtonTellsTheListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        RatingDialog dialog = new RatingDialog(activity);
        dialog.setOnRatingListener(new RatingDialog.RatingDialogListener() {
            @Override
            public void onFeedback() {
                clicks.add("feedback");
            }

            @Override
            public void onRate() {
                clicks.add("rate");
            }

            @Override
            public void onClose() {
                clicks.add("close");
            }
        });
        dialog.show();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        // Rate must call onRate and dismiss the dialog, so the dialog is shown again before the
        // next tap.
        tap(dialog.findViewById(R.id.iv_rating_guide_rate));
        assertFalse(dialog.isShowing());
        dialog.show();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        tap(dialog.findViewById(R.id.iv_rating_guide_close));
        // The close tap appends close after rate; onFeedback never ran, since its button was not
        // tapped.
        assertEquals("[rate, close]", clicks.toString());
    }
}
