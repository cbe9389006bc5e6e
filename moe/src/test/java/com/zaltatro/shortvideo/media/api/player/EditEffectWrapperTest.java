/*
 * Checks, through reflection on the private mGifBackParamNodeList, that a background list handed
 * to EditEffectWrapper before init(null) is still that same list object afterwards.
 */
package com.zaltatro.shortvideo.media.api.player;

import static org.junit.Assert.assertSame;

import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EditEffectWrapperTest {

    /** Backgrounds set before init stay for the player when no template was set. */
    @Test
    public void theReplayKeepsBackgroundsSetBeforeInit() throws Exception {
        EditEffectWrapper wrapper = new EditEffectWrapper();
        List<GifBackParamNode> backgrounds = new ArrayList<>();
        wrapper.setGifBackParam(backgrounds);
        wrapper.init(null);

        // The field is looked up by name, so renaming it breaks this test. assertSame demands the
        // identical object, not an equal copy.
        Field cached = EditEffectWrapper.class.getDeclaredField("mGifBackParamNodeList");
        cached.setAccessible(true);
        assertSame(backgrounds, cached.get(wrapper));
    }
}
