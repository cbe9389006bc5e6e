/*
 * Tests DialogUtils.showConfirmDialog on a Robolectric activity. One shared listener records the
 * button callbacks in calls, and taps go through host.Taps.tap on the standard android.R.id button
 * ids. The second test checks which parts the dialog hides when its labels are null or empty.
 */
package com.zaltatro.fanxing.core.common.utils;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Callbacks are appended in tap order, so index 0 is the first button tapped.
     */
    private final List<String> calls = new ArrayList<>();

    private final DialogUtils.DialogButtonListener listener = new DialogUtils.DialogButtonListener() {
        @Override
        public void onConfirm(DialogInterface dlg) {
            calls.add("confirm");
        }

        @Override
        public void onCancel(DialogInterface dlg) {
            calls.add("cancel");
        }
    };

    @Test
    public void confirmLeavesTheDialogToTheListenerAndCancelClosesItFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtils.showConfirmDialog(activity, "标题", "内容", "好", "不", listener);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        assertTrue(dialog.isShowing());
        // button1 carries the confirm label. The dialog is still showing after it, so closing it
        // on confirm is left to the listener.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("confirm", calls.get(0));
        assertTrue(dialog.isShowing());
        // button3 carries the cancel label; by the time the check runs, the dialog is already
        // closed as well as reported.
        tap(dialog.findViewById(android.R.id.button3));
        assertEquals("cancel", calls.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyCancelLabelHidesThatButtonAndBothEmptyHideTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null title hides the title view, and an empty cancel label hides button3 alone while
        // button1 stays visible.
        Dialog one = DialogUtils.showConfirmDialog(activity, null, "内容", "好", "", listener);
        assertEquals(View.GONE, one.findViewById(android.R.id.button3).getVisibility());
        assertEquals(View.GONE, one.findViewById(android.R.id.title).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(android.R.id.button1).getVisibility());
        Dialog none = DialogUtils.showConfirmDialog(activity, "标题", "内容", "", "", listener);
        // With both labels empty, the buttons' common parent is the bar, and the whole bar is
        // hidden.
        View bar = (View) none.findViewById(android.R.id.button1).getParent();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
