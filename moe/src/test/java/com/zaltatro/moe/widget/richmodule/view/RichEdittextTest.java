/*
 * Registers a topic parser and a mention parser on the shared RichModuleManager, inserts one item
 * of each into a RichEdittext, and checks the text, its colour spans and the delete key. The topic
 * "cos" goes in as "#cos# " and the mention "amy" as "@amy ". A delete at the end must select the
 * whole last item instead of removing one character. The @After method unregisters both parsers,
 * since the manager outlives the test.
 */
package com.zaltatro.moe.widget.richmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;

import com.zaltatro.moe.widget.richmodule.parser.AtRichParser;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichEdittextTest {
    private final RichModuleConfig topics = new RichModuleConfig();
    private final AtRichParser mentions = new AtRichParser();

    @After
    public void unregister() {
        RichModuleManager.getInstance().unregister(topics);
        RichModuleManager.getInstance().unregister(mentions);
    }

    @Test
    public void insertedItemsAreColouredAndADeleteSelectsTheWholeItem() {
        RichModuleManager.getInstance().register(topics);
        RichModuleManager.getInstance().register(mentions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichEdittext edit = new RichEdittext(activity);
        // A count watcher with a limit of 1000 is attached before inserting; the 11 characters
        // inserted stay far below it.
        edit.addTextCountWatcher(null, 1000);

        edit.insertRichItem("cos", topics, false);
        edit.insertRichItem("amy", mentions, false);

        // "#cos# " takes indices 0 to 5, so "@amy " runs from 6 to 11, the bounds the delete
        // selection must cover.
        assertEquals("#cos# @amy ", edit.toString());
        // One ForegroundColorSpan per inserted item, two in all.
        assertEquals(2, edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class).length);
        assertTrue(edit.endsWithRichItem());
        // onKey returns true when it consumes the delete; the text keeps its length and the last
        // item becomes selected.
        assertTrue(edit.onKey(edit, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals(6, edit.getSelectionStart());
        assertEquals(11, edit.getSelectionEnd());
    }
}
