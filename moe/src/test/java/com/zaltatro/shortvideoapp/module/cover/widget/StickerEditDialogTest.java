/*
 * Checks, under Robolectric, that the sticker edit dialog shows the limit stored on the sticker,
 * keeps typed text inside that limit, and passes the same sticker to its listener when the edit
 * button is tapped.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.app.Activity;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cover.entity.StickEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StickerEditDialogTest {

    /** The cover text editor keeps the text within the sticker's limit and hands the sticker back. */
    @Test
    public void textIsCutToTheStickersLimitAndConfirmHandsTheStickerOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickEntity entity = new StickEntity();
        // The limit reaches the dialog only through the tag set on the sticker below, so with 4
        // here the limit label reads "/4".
        entity.mMaxTextNum = 4;
        TextSticker sticker = new TextSticker(activity);
        sticker.setText("ab");
        sticker.setTag(entity);
        // Collects each sticker passed to onConfirm, so the test can check both how many calls
        // there were and which instance arrived.
        final List<Sticker> confirmed = new ArrayList<>();
        StickerEditDialog dialog = new StickerEditDialog(activity);
        dialog.setEditListener(new StickerEditDialog.OnStickerEditListener() {
            @Override
            public void onConfirm(Sticker s) {
                confirmed.add(s);
            }
        });

        dialog.showSticker(sticker);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        assertEquals("/4", ((TextView) dialog.findViewById(AppResources.IdRes2.dk_sv_cover_max_num)).getText().toString());
        // Worked case: "  abcdefg " comes back as "abcd", with the leading blanks gone and only
        // the first 4 letters kept, and the count label then shows 4.
        dialog.getInputEdit().setText("  abcdefg ");
        assertEquals("abcd", dialog.getInputEdit().getText().toString());
        assertEquals("4", ((TextView) dialog.findViewById(AppResources.IdRes2.dk_sv_cover_current_num)).getText().toString());

        // past the tap gate, whose last tap may come from another test in this process
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // One tap must give exactly one confirmation, carrying the very sticker that was shown,
        // not a copy.
        tap(dialog.findViewById(AppResources.IdRes2.dk_sv_cover_edit_btn));
        assertEquals(1, confirmed.size());
        assertSame(sticker, confirmed.get(0));
    }
}
