/*
 * Taps keys on the numeric pad that is attached to an activity's root layout and records each
 * listener call in order. It then checks that digits, the delete key and the cancel label arrive
 * in that order, and that hide() leaves the pad GONE.
 */
package com.zaltatro.fanxing.modul.keyboard;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.shortvideoapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NumericKeyboardTest {

    @Test
    public void keysTypeTheirDigitsDeleteRemovesAndCancelSendsItsLabel() {
        // the pad as a screen shows it: in an activity's content
        Activity screen = Robolectric.setupActivity(Activity.class);
        RelativeLayout root = new RelativeLayout(screen);
        screen.setContentView(root);
        // The keyboard adds its pad to root as the first child, which is read back below.
        NumericKeyboard keyboard = new NumericKeyboard(root, RuntimeEnvironment.getApplication());
        // Deletions are logged as "<del>" so one list shows the full order of the calls.
        final List<String> typed = new ArrayList<>();
        keyboard.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void addWord(String word) {
                typed.add(word);
            }

            @Override
            public void deleteWord() {
                typed.add("<del>");
            }
        });
        // Needed before the taps, because with the cancel button shown, row 4's first key reports
        // the cancel label.
        keyboard.showCancelButton();
        // Runs any work posted to the main looper before the pad's views are looked up.
        ShadowLooper.idleMainLooper();
        View pad = root.getChildAt(0);
        View row1 = pad.findViewById(R.id.fx_starbeans_keyboard_layout1);
        View row3 = pad.findViewById(R.id.fx_starbeans_keyboard_layout3);
        View row4 = pad.findViewById(R.id.fx_starbeans_keyboard_layout4);
        // The five taps below give, in order: row 1 item 2 → "2", row 3 item 3 → "9", row 4 item 2
        // → "0", row 4 item 3 → delete, and row 4 item 1 → the cancel label.
        tap(row1.findViewById(R.id.fx_keyboard_item2));
        tap(row3.findViewById(R.id.fx_keyboard_item3));
        tap(row4.findViewById(R.id.fx_keyboard_item2));
        tap(row4.findViewById(R.id.fx_keyboard_item3));
        tap(row4.findViewById(R.id.fx_keyboard_item1));
        // The label is read from resources, so the assertion follows whatever the string resource
        // holds.
        String cancel = RuntimeEnvironment.getApplication().getString(R.string.fx_fastlogin_mobile_code_cancel);
        assertEquals(Arrays.asList("2", "9", "0", "<del>", cancel), typed);

        keyboard.hide();
        // After hide() the pad stays in the layout but is GONE.
        assertEquals(View.GONE, pad.getVisibility());
    }
}
