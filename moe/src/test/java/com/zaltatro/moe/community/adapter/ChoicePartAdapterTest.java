/*
 * Checks that the circle-group chooser keeps a single checked Part: selecting one group id after
 * another leaves only the last one checked and returned as the selection.
 */
package com.zaltatro.moe.community.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.community.entity.Part;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Choosing a circle's group when creating a circle: one group is checked at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoicePartAdapterTest {
    /**
     * Builds a Part carrying only a group id, the value selectGroup is called with.
     */
    private static Part part(String id) {
        Part part = new Part();
        part.setGroup_id(id);
        return part;
    }

    @Test
    public void selectingAGroupUnchecksTheOthers() {
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(part("1"));
        parts.add(part("2"));
        ChoicePartAdapter adapter = new ChoicePartAdapter(RuntimeEnvironment.getApplication(), parts, "tag");

        // Selecting "1" first makes "2" a switch, so the asserts show that the earlier check is
        // cleared, not merely never set.
        adapter.selectGroup("1");
        adapter.selectGroup("2");

        assertFalse(parts.get(0).isCheck());
        assertTrue(parts.get(1).isCheck());
        assertSame(parts.get(1), adapter.getSelectedPart());
    }
}
