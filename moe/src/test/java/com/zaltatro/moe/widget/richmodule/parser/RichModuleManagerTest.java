/*
 * Tests the topic matching in RichModuleConfig and how the RichModuleManager singleton finds items
 * across the parsers registered with it. Registration is global state, so the @After method
 * unregisters both parsers and later tests, such as RichEdittextTest, start without them.
 */
package com.zaltatro.moe.widget.richmodule.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class RichModuleManagerTest {
    private final RichModuleConfig topics = new RichModuleConfig();
    private final AtRichParser mentions = new AtRichParser();

    @After
    public void unregister() {
        RichModuleManager.getInstance().unregister(topics);
        RichModuleManager.getInstance().unregister(mentions);
    }

    @Test
    public void aTopicIsOneToTwentyFourCharactersWithoutSpacesBetweenHashes() {
        // Four cases: "#abc#" matches; a space inside fails; 25 letters between the hashes fail,
        // one over the limit of 24; text before the first hash fails, so the whole string has to
        // be the topic.
        topics.parse("#abc#");
        assertTrue(topics.isMatched());
        topics.parse("#a b#");
        assertFalse(topics.isMatched());
        topics.parse("#abcdefghijklmnopqrstuvwxy#");
        assertFalse(topics.isMatched());
        topics.parse("x #abc#");
        assertFalse(topics.isMatched());
    }

    @Test
    public void firstAndLastItemsAreFoundAcrossTheRegisteredKinds() {
        RichModuleManager manager = RichModuleManager.getInstance();
        String text = "hi @amy and #cos# then #wig#.";
        // With no parser registered the text holds no items, so null comes back.
        assertNull(manager.getFirstRichItem(text));
        manager.register(topics);
        manager.register(mentions);
        // The mention keeps its trailing space and comes first by position, although topics were
        // registered first; the last item is "#wig#" without the full stop after it.
        assertEquals("@amy ", manager.getFirstRichItem(text));
        assertEquals("#wig#", manager.getLastRichItem(text));
        // "#here" has no closing hash, so it is no topic.
        assertFalse(manager.containsRichItem("no items #here"));
    }
}
