/*
 * Checks the singleton manager's effect switch on nodes it creates: a node not flagged as an image
 * stays disabled with type -1, and an image node becomes enabled with type 0. A parcel round trip
 * keeps the image flag, the enabled state and the duration.
 */
package com.zaltatro.shortvideoapp.module.videoedit.dynamicpic;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicPicManagerTest {

    /** Only a picture's clip takes the moving-picture effect; the node keeps it across screens. */
    @Test
    public void onlyPicturesTakeTheEffectAndKeepItThroughAParcel() {
        SvPictureDynamicParamNode video = DynamicPicManager.getInstance().createParamNode(3000);
        DynamicPicManager.getInstance().setDynamic(video, true);
        assertFalse(video.dynamicEnabled);
        assertEquals(-1, video.type);

        SvPictureDynamicParamNode picture = DynamicPicManager.getInstance().createParamNode(2500);
        picture.isImage = true;
        DynamicPicManager.getInstance().setDynamic(picture, true);
        assertTrue(picture.dynamicEnabled);
        assertEquals(0, picture.type);

        Parcel parcel = Parcel.obtain();
        picture.writeToParcel(parcel, 0);
        // The parcel is rewound after writing so the creator reads from the start.
        parcel.setDataPosition(0);
        SvPictureDynamicParamNode copy = SvPictureDynamicParamNode.CREATOR.createFromParcel(parcel);
        assertTrue(copy.isImage && copy.dynamicEnabled);
        assertEquals(2500, copy.duration);

        // Switching the effect off works on the parcel copy as well.
        DynamicPicManager.getInstance().setDynamic(copy, false);
        assertFalse(copy.dynamicEnabled);
    }
}
