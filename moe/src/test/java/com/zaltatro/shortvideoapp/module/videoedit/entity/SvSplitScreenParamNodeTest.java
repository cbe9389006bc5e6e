/*
 * Writes a split-screen node to a parcel and reads it back through its creator, checking that part
 * count, both fractional anchor coordinates and scale come back unchanged.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SvSplitScreenParamNodeTest {

    /** A split-screen setting handed between screens keeps its fractional anchor point. */
    @Test
    public void theAnchorPointSurvivesAParcel() {
        SvSplitScreenParamNode node = new SvSplitScreenParamNode();
        node.partCount = 3;
        node.anchorPointX = 0.25f;
        node.anchorPointY = 0.75f;
        node.scale = 1.5f;
        Parcel parcel = Parcel.obtain();
        node.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        SvSplitScreenParamNode copy = SvSplitScreenParamNode.CREATOR.createFromParcel(parcel);

        assertEquals(3, copy.partCount);
        // A zero delta requires each float to come back exactly equal, not merely close.
        assertEquals(0.25f, copy.anchorPointX, 0f);
        assertEquals(0.75f, copy.anchorPointY, 0f);
        assertEquals(1.5f, copy.scale, 0f);
    }
}
