/*
 * Puts a LimitTextWatcher with a cap of 5 on a real EditText. Four characters pass without a
 * toast, while appending three more cuts the text to its first five, leaves the cursor at the end
 * and shows the given message as a toast.
 */
package com.zaltatro.moe.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A capped input keeps what fits and says why the rest was cut.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitTextWatcherTest {
    @Test
    public void textPastTheCapIsCutAndTheMessageShown() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new LimitTextWatcher(edit, 5, "too long"));

        // 4 characters stay under the cap of 5, so no toast is shown yet.
        edit.setText("abcd");
        assertNull(ShadowToast.getTextOfLatestToast());

        edit.append("efg");
        // abcd plus efg would make 7 characters, and the watcher keeps the first 5.
        assertEquals("abcde", edit.getText().toString());
        assertEquals(5, edit.getSelectionEnd());
        assertEquals("too long", ShadowToast.getTextOfLatestToast());
    }
}
