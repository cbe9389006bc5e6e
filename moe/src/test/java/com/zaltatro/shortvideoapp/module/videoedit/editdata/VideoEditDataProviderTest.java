/*
 * Tests the edit data provider on a minimal record session whose beat holds an optional audio and
 * a given number of empty play params. Each test constructs a provider, gives it the session, then
 * drives it through the controller interface. The tests cover the voice volume written on opening,
 * transitions applied all at once or per node, and clearing that keeps hand-set transitions.
 */
package com.zaltatro.shortvideoapp.module.videoedit.editdata;

import static org.junit.Assert.assertEquals;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoEditDataProviderTest {

    @Before
    public void setUp() {
        AppFacade.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a session with the given origin, an audio that may be null, and one empty play param
     * per clip; that list's size is the clip count the transition checks index into.
     */
    private static RecordSession session(int origin, AudioEntity audio, int clips) {
        RecordSession session = new RecordSession();
        session.setOrigin(origin);
        BeatEntity beat = new BeatEntity();
        beat.audio = audio;
        beat.mEditPlayParamList = new ArrayList<>();
        for (int i = 0; i < clips; i++) {
            beat.mEditPlayParamList.add(new VideoEditPlayParam());
        }
        session.setBeatEntity(beat);
        return session;
    }

    /** Opening the editor on a session sets the voice volume by its kind: an upload with music 2, without 5, any other 0. */
    @Test
    public void openingASessionResetsTheVoiceVolumeByItsKind() {
        RecordSession uploadWithMusic = session(2, new AudioEntity(), 1);
        RecordSession uploadWithoutMusic = session(2, null, 1);
        RecordSession beat = session(1, null, 1);
        for (RecordSession s : Arrays.asList(uploadWithMusic, uploadWithoutMusic, beat)) {
            // Every session starts at 7, so a volume left untouched fails its check; each session
            // also gets a fresh provider.
            s.setVoiceTrackVolume(7);
            new VideoEditDataProvider(1).setRecordSession(s);
        }
        assertEquals(2, uploadWithMusic.getVoiceTrackVolume());
        assertEquals(5, uploadWithoutMusic.getVoiceTrackVolume());
        assertEquals(0, beat.getVoiceTrackVolume());
    }

    /** Transitions: apply-all gives every clip the one type and the session keeps it; else clip i takes node i's type, the clip past the nodes none (-1). */
    @Test
    public void transitionsGoToTheClipsAllAtOnceOrOneByOne() {
        RecordSession s = session(1, null, 3);
        VideoEditController provider = new VideoEditDataProvider(1);
        provider.setRecordSession(s);

        // With the panel visible, applying copies the selected type 4 to all three clips and
        // stores it as the session's apply-all type.
        provider.setTranslateVisible(true);
        provider.selectTranslate(4);
        provider.applyTranslate();
        assertEquals(4, provider.getTransformType(0));
        assertEquals(4, provider.getTransformType(2));
        assertEquals(4, s.getTranslateApplyAllType());

        TranslateParamNode first = new TranslateParamNode();
        first.filterType = 1;
        TranslateParamNode second = new TranslateParamNode();
        second.filterType = 3;
        provider.setTranslateParams(Arrays.asList(first, second));
        // Hidden, apply goes per node: clip 0 takes node 0's type 1 and clip 1 node 1's type 3,
        // while clip 2 has no node and reads -1, as does index 5 past the three clips; the
        // session's apply-all type is reset to -1.
        provider.setTranslateVisible(false);
        provider.applyTranslate();
        assertEquals(1, provider.getTransformType(0));
        assertEquals(3, provider.getTransformType(1));
        assertEquals(-1, provider.getTransformType(2));
        assertEquals(-1, s.getTranslateApplyAllType());
        assertEquals(-1, provider.getTransformType(5));
    }

    /** Confirming hand-edited transitions refreshes them in place: the types the user set stay. */
    @Test
    public void confirmingHandEditedTransitionsKeepsThem() {
        VideoEditController provider = new VideoEditDataProvider(1);
        provider.setRecordSession(session(1, null, 3));
        TranslateParamNode first = new TranslateParamNode();
        first.filterType = 2;
        TranslateParamNode second = new TranslateParamNode();
        second.filterType = 5;
        provider.setTranslateEnabled(true);
        provider.setTranslateParams(Arrays.asList(first, second));

        // Clearing after nodes were set by hand with transitions enabled must leave both nodes and
        // their types, here 2 and 5.
        provider.clearTranslate();
        assertEquals(2, provider.getTransitionParams().size());
        assertEquals(5, provider.getTransitionParams().get(1).filterType);
    }
}
