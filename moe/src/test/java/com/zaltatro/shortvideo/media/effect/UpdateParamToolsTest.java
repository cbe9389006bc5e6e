/*
 * Drives UpdateParamTools against a RecordFilterGroup initialised at 720x1280 and reads the
 * resulting param objects back from the group by filter type. The tests cover the beauty-face
 * filter being left out, set and reset; translate nodes landing in the group's TranslateParam; and
 * a watermark adding the logo filter. setUp builds a fresh group for each test, so no state
 * carries over from one test to the next.
 */
package com.zaltatro.shortvideo.media.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The parameter trees the editor and recorder hand to their filter groups. */
@RunWith(RobolectricTestRunner.class)
public class UpdateParamToolsTest {

    private RecordFilterGroup group;

    @Before
    public void setUp() {
        group = new RecordFilterGroup();
        group.init(720, 1280);
        group.addFilter(FilterCommon.FILTER_TYPE_BEAUTY_FACEU);
    }

    @Test
    public void effectIsAddedOnlyWhenTurnedOnAndKeptWhenTurnedOff() {
        // An empty lookup path leaves the beauty filter absent, even with a non-zero first value.
        UpdateParamTools.setBeautyFaceParam(0.5f, 0f, "", group);
        assertFalse("no lookup picture: the effect stays off", group.hasFilter(FilterCommon.FILTER_TYPE_BEAUTY_FACEU));

        // With a path given, the param holds the blur and path exactly as passed.
        UpdateParamTools.setBeautyFaceParam(0.5f, 0.2f, "/lut.png", group);
        BeautyFaceParam on = (BeautyFaceParam) group.getParam(FilterCommon.FILTER_TYPE_BEAUTY_FACEU);
        assertEquals(0.5f, on.blur, 0f);
        assertEquals("/lut.png", on.lookupImagePath);

        // Turning everything off keeps a param for the filter, since the cast and field reads need
        // one, but resets blur to 0 and the path to null.
        UpdateParamTools.setBeautyFaceParam(0f, 0f, null, group);
        BeautyFaceParam off = (BeautyFaceParam) group.getParam(FilterCommon.FILTER_TYPE_BEAUTY_FACEU);
        assertEquals(0f, off.blur, 0f);
        assertNull(off.lookupImagePath);
    }

    @Test
    public void translateNodesBecomeTheFiltersOwnList() {
        List<TranslateParamNode> nodes = new ArrayList<>();
        TranslateParamNode node = new TranslateParamNode();
        node.filterType = 2;
        node.startTime = 1.5f;
        node.endTime = 2.5f;
        nodes.add(node);
        UpdateParamTools.setTranslateParam(nodes, group);

        // The nodes come back as entries of mTranslateInternalParamList, with filterType and
        // endTime carried over: 2 and 2.5 here.
        TranslateParam held = (TranslateParam) group.getParam(FilterCommon.FILTER_TYPE_UNITY_TANSLATE);
        assertEquals(1, held.mTranslateInternalParamList.size());
        assertEquals(2, held.mTranslateInternalParamList.get(0).filterType);
        assertEquals(2.5f, held.mTranslateInternalParamList.get(0).endTime, 0f);

        // An empty node list empties the existing param's list rather than removing the param,
        // since getParam still returns one to cast.
        UpdateParamTools.setTranslateParam(new ArrayList<TranslateParamNode>(), group);
        assertTrue("an empty list clears the transitions of the existing filter",
                ((TranslateParam) group.getParam(FilterCommon.FILTER_TYPE_UNITY_TANSLATE)).mTranslateInternalParamList.isEmpty());
    }

    @Test
    public void aWatermarkAddsTheLogoFilterThatHoldsIt() {
        // Only the path is read back; the first and third arguments are not checked.
        UpdateParamTools.setWaterParam(1, "/logo.png", "7", group);
        assertEquals("/logo.png", ((LogoParam) group.getParam(FilterCommon.FILTER_TYPE_LOGOSTICKER)).path);
    }
}
