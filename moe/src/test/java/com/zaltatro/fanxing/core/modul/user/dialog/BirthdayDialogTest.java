/*
 * Builds the birthday and gender dialogs on a bare Activity and checks how each keeps and formats
 * its value.
 */
package com.zaltatro.fanxing.core.modul.user.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BirthdayDialogTest {

    @Test
    public void aBirthdayIsShownPaddedAndOtherTextsFallBackToNewYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirthdayDialog dialog = new BirthdayDialog(activity);
        // Month 3 and day 7 come back zero-padded, giving 1990-03-07.
        dialog.setBirthday("1990-3-7");
        assertEquals("1990-03-07", dialog.getBirthday());
        // Text that does not parse as a date falls back to January 1 of the current year.
        dialog.setBirthday("someday");
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-01-01", dialog.getBirthday());
    }

    @Test
    public void theChosenSexIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenderDialog dialog = new GenderDialog(activity);
        // Before any setSex call the dialog reports 男.
        assertEquals("男", dialog.getSex());
        dialog.setSex("女");
        assertEquals("女", dialog.getSex());
    }
}
