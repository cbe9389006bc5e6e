/*
 * Checks that EditVideoLogic.loadFilterList reports its filters through the LogicCallback before
 * it returns, as the first callback with type 1. The list must start with the entry named "原图",
 * whose identity is empty. The anonymous callback fills two parallel lists, so the assertions can
 * read the first call once loadFilterList is done.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The video editor's filter list comes from the shipped assets, first the unfiltered picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoLogicTest {

    @Test
    public void theShippedFiltersReachTheEditorInOrder() {
        // Both lists gain one entry per callback, so index 0 of each belongs to the same call.
        final List<UIGeter> results = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
        new EditVideoLogic("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter geter, int type) {
                results.add(geter);
                types.add(type);
            }
        }).loadFilterList();

        // get(0) throws when no callback has arrived yet, so the test also fails if the list is
        // reported later rather than during loadFilterList.
        assertEquals(1, (int) types.get(0));
        // Only the ArrayList part of this cast is checked here; the element type is checked when
        // filters.get(0) is read.
        ArrayList<VideoFilter> filters = (ArrayList<VideoFilter>) results.get(0).getReturnObject();
        assertEquals("原图", filters.get(0).getName());
        assertTrue(filters.get(0).getIdentity().isEmpty());
    }
}
