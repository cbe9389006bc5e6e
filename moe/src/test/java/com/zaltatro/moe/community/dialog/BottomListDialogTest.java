package com.zaltatro.moe.community.dialog;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom sheet of string actions (save or combine a post's images, block or report a user):
 * one row per item above the cancel button; a tapped row closes the sheet and names its item.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomListDialogTest {

    @Test
    public void aTappedRowClosesTheSheetAndHandsOnItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomListDialog dialog = new BottomListDialog(activity);
        final List<String> tapped = new ArrayList<>();
        dialog.setOnItemClickListener((view, tag) -> tapped.add(tag));
        dialog.setItems(Arrays.asList("保存图片", "合成长图"));
        dialog.show();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the sheet is laid out before a user taps it

        LinearLayout rows = dialog.findViewById(R.id.item_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
        tap(rows.getChildAt(1));

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("合成长图"), tapped);
    }
}
