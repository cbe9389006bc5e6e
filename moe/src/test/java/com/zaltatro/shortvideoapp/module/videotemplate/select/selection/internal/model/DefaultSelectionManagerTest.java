/*
 * Exercises DefaultSelectionManager against settings made on the spec from SelectionSpec.obtain()
 * before each manager is built. The first test covers ordered picks up to a limit of two, a
 * duplicate select, listener calls, the media mode after mixed picks, saving and restoring through
 * a Bundle, and renumbering after a deselect. The second test covers a mode where, with preview
 * on, a picture is refused once a video is picked.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultSelectionManagerTest {

    private static MaterialItem item(long id, String mimeType) {
        MaterialItem item = new MaterialItem();
        item.id = id;
        item.mimeType = mimeType;
        return item;
    }

    @Test
    public void picksKeepTheirOrderUpToTheLimitAndComeBackFromSavedState() {
        // The manager is not handed this spec, so the settings made on the object from obtain()
        // must be in place before it is constructed.
        SelectionSpec spec = SelectionSpec.obtain();
        // With mode 2 the limit is reached after two picks, as the later checks show.
        spec.selectionMode = 2;
        DefaultSelectionManager manager = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        final List<String> told = new ArrayList<>();
        manager.addListener(new SelectionManager.CheckStateListener() {
            @Override public void onSelect(MaterialItem item, boolean isSelect) { told.add(item.id + " " + isSelect); }
            @Override public void onUpdate() { }
        });
        MaterialItem first = item(7, "video/mp4");
        MaterialItem second = item(3, "image/jpeg");

        manager.select(first);
        // Selecting the same item again is not reported a second time; the listener records only
        // one call per item.
        manager.select(first);
        // A null result means the item can be picked.
        assertNull(manager.checkIncapable(second));
        manager.select(second);

        assertEquals("[7 true, 3 true]", told.toString());
        // Indexes count from 1 in the order the items were picked.
        assertEquals(1, manager.getSelectedIndex(first));
        assertEquals(2, manager.getSelectedIndex(second));
        assertEquals(3, manager.getMediaMode());
        assertTrue(manager.isSelectionLimitReached());
        // Once the limit is reached, a third item is refused.
        assertNotNull(manager.checkIncapable(item(9, "video/mp4")));

        // The saved Bundle carries the picks and their order into a fresh manager, so the picture
        // keeps index 2 there.
        Bundle saved = manager.saveState();
        DefaultSelectionManager restored = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        restored.restoreState(saved);
        assertTrue(restored.isSelected(second));
        assertEquals(2, restored.getSelectedIndex(second));
        // After the first pick is removed the picture moves up to index 1, and the limit no longer
        // holds.
        manager.deselect(first);
        assertEquals(1, manager.getSelectedIndex(second));
        assertFalse(manager.isSelectionLimitReached());
    }

    @Test
    public void withPreviewOnAPictureCannotJoinPickedVideos() {
        SelectionSpec spec = SelectionSpec.obtain();
        // Mode 5 together with showPreview is what refuses a mix of videos and pictures in this
        // test.
        spec.selectionMode = 5;
        spec.showPreview = true;
        DefaultSelectionManager manager = new DefaultSelectionManager(RuntimeEnvironment.getApplication());
        manager.addListener(new SelectionManager.CheckStateListener() {
            @Override public void onSelect(MaterialItem item, boolean isSelect) { }
            @Override public void onUpdate() { }
        });
        manager.select(item(1, "video/mp4"));

        // A picture is refused after a video pick, while another video is still allowed.
        assertNotNull(manager.checkIncapable(item(2, "image/png")));
        assertNull(manager.checkIncapable(item(3, "video/mp4")));
    }
}
