/*
 * Checks, on a three-column grid, that an AboutMeAdapter with no works puts an empty-state row at
 * position 0. Setting a draft puts the draft entrance there instead, and clearing it with null
 * brings the empty row back.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutMeAdapterTest {

    /** With no works listed, a draft takes the empty row's place, and the empty row comes back when the draft goes. */
    @Test
    public void aDraftSwapsPlacesWithTheEmptyRow() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new GridLayoutManager(screen, 3));
        screen.setContentView(list);
        // Built with 0 and 0 and given no works, so the list starts empty.
        AboutMeAdapter adapter = new AboutMeAdapter(0, 0);
        list.setAdapter(adapter);
        // Binding happens on the main looper, so it is idled after each change before the holder
        // at position 0 is read.
        ShadowLooper.idleMainLooper();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AboutMeAdapter.EmptyStateHolder);

        adapter.setDraft(new VideoDraft());
        ShadowLooper.idleMainLooper();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AboutMeAdapter.DraftEntranceHolder);

        adapter.setDraft(null);
        ShadowLooper.idleMainLooper();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AboutMeAdapter.EmptyStateHolder);
    }
}
