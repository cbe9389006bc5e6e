/*
 * MaterialSourceImpl is checked when the material fetch fails. fetchMaterials registers the
 * listener and refreshMaterials starts the fetch. The listener is then expected to get onFailure
 * with code -1, while the fetch state reads 2 and no groups or page items exist. Selection is
 * checked separately and is keyed on the ordered (group, index) pair.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialSourceImplTest {

    @Test
    public void aFailedFetchIsPassedOnAndLeavesNoGroupsWhileSelectionIsKeptByGroupAndIndex() {
        MaterialSourceImpl source = new MaterialSourceImpl();
        // The one-element array lets the anonymous listener write a result back. It starts at 0,
        // so a listener that is never called fails the -1 assert.
        final int[] failure = {0};
        source.fetchMaterials("broadcaster", "group", new SenseArMaterialService.FetchMaterialListener() {
            @Override
            public void onSuccess(List<SenseArMaterial> list) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                failure[0] = errorCode;
            }
        });
        // The asserts follow with no looper idling, so the failure must be reported synchronously
        // during refreshMaterials.
        source.refreshMaterials();

        assertEquals(-1, failure[0]);
        assertEquals(2, source.getFetchState());
        assertEquals(0, source.getGroupCount());
        assertEquals(0, source.getPageItemCount(0));

        View cell = new View(RuntimeEnvironment.getApplication());
        // Selection is made at group 1, index 3. The swapped pair (3, 1) must not count as
        // selected, which shows the order matters.
        source.setSelected(1, 3, cell);
        assertTrue(source.isSelected(1, 3));
        assertFalse(source.isSelected(3, 1));
    }
}
