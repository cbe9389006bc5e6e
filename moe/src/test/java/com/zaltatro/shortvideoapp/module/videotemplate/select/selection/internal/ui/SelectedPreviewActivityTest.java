/*
 * Checks the screen that pages through items already picked. The intent() helper puts a selection
 * manager's saved state in the launch intent, so the activity rebuilds the picks from that bundle,
 * and adds the index of the page to open on. The first test checks the page count, the starting
 * page, the hidden check box and the bar that each tap toggles. The second test launches with no
 * bundle at all and expects the screen to close cancelled.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.FrescoImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.DefaultSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedPreviewActivityTest {

    /**
     * The picks go in as the saved state of a fresh DefaultSelectionManager, under the base
     * preview's bundle key. The "state_selection_index" extra chooses the page shown first.
     */
    private static Intent intent(List<MaterialItem> picked, int index) {
        DefaultSelectionManager picks = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        // saveState must come after fillItems, or the bundle would not carry the three items.
        picks.fillItems(picked, 1);
        return new Intent(RuntimeEnvironment.getApplication(), SelectedPreviewActivity.class)
                .putExtra(BasePreviewActivity.EXTRA_DEFAULT_BUNDLE, picks.saveState())
                .putExtra("state_selection_index", index);
    }

    @Test
    public void thePicksArePagedFromTheAskedOneWithoutTheirCheckBox() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        // As the picker's creator sets it up.
        SelectionSpec.obtain().imageEngine = new FrescoImageLoader();
        List<MaterialItem> picked = new ArrayList<>();
        // Three JPEG items with ids 1 to 3 and content URIs ending in their id, so a count of 3
        // and a start index of 2 cannot be confused.
        for (int i = 1; i <= 3; i++) {
            MaterialItem item = new MaterialItem();
            item.id = i;
            item.mimeType = "image/jpeg";
            item.uri = Uri.parse("content://media/external/images/media/" + i);
            picked.add(item);
        }

        SelectedPreviewActivity activity =
                Robolectric.buildActivity(SelectedPreviewActivity.class, intent(picked, 2)).setup().get();

        assertEquals(3, activity.adapter.getCount());
        // Index 2 from the intent opens the pager on the third of the three pages, not on the
        // first.
        assertEquals(2, activity.pager.getCurrentItem());
        // The check box stays GONE here even though every item shown is picked.
        assertEquals(View.GONE, activity.checkView.getVisibility());
        // A tap on a page hides the bar over it, and the next brings it back.
        View bar = (View) activity.checkView.getParent();
        activity.onClick();
        assertEquals(View.GONE, bar.getVisibility());
        activity.onClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void withoutPicksThePreviewClosesCancelled() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        SelectionSpec.obtain();
        // An intent with no extras carries no saved picks.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), SelectedPreviewActivity.class);

        // Only create() is run, not setup(): the assertions show that the screen is already
        // finishing by the end of onCreate.
        SelectedPreviewActivity activity = Robolectric.buildActivity(SelectedPreviewActivity.class, empty).create().get();

        assertTrue(activity.isFinishing());
        // The result code is read through the Robolectric shadow because Activity has no getter
        // for it.
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
