/*
 * TopicAdapter's getView is checked after a selected song and a search string are set. Of three
 * topics, only the one whose song list holds other songs alone should have its icon at half alpha.
 * A topic with no list, or a list that includes the chosen song, stays opaque. In match mode the
 * title is expected to carry one ForegroundColorSpan over the matched text. Rebinding a recycled
 * row must reset alpha. After clear and new data, the title comes back as plain text.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TopicAdapterTest {

    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void aTopicBoundToOtherSongsIsDimmedAndASearchColoursTheMatch() {
        TopicAdapter adapter = new TopicAdapter();
        // Song 7 is the chosen one. Each topic's audio list is compared against it.
        adapter.setSelectedAudio(new TopicEntity.AudioInfo(7, "h7"));
        adapter.setData(Arrays.asList(
                new TopicEntity("1", "summer hits", "m", Collections.singletonList(new TopicEntity.AudioInfo(8, "h8"))),
                new TopicEntity("2", "open topic", "m", null),
                new TopicEntity("3", "my song", "m", Arrays.asList(new TopicEntity.AudioInfo(8, "h8"), new TopicEntity.AudioInfo(7, "h7")))));
        adapter.setMatchMode(true);
        adapter.setMatchStr("hits");

        View first = adapter.getView(0, null, parent);
        assertEquals(0.5f, ((ImageView) first.findViewById(AppResources.IdRes2.fx_sv_topic_icon)).getAlpha(), 0f);
        CharSequence title = ((TextView) first.findViewById(AppResources.IdRes2.fx_sv_topic_item_title)).getText();
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In "summer hits" the prefix "summer " is 7 characters, so "hits" spans 7 to 11 with the
        // end exclusive.
        assertEquals(7, ((Spanned) title).getSpanStart(spans[0]));
        assertEquals(11, ((Spanned) title).getSpanEnd(spans[0]));

        // a recycled row is bound again: a topic open to any song, then one that has the chosen song, are not dimmed
        assertEquals(1f, ((ImageView) adapter.getView(1, first, parent).findViewById(AppResources.IdRes2.fx_sv_topic_icon)).getAlpha(), 0f);
        // The row passed as convertView is the one that showed alpha 0.5, so binding has to set
        // alpha back to 1 rather than leave it.
        assertEquals(1f, ((ImageView) adapter.getView(2, first, parent).findViewById(AppResources.IdRes2.fx_sv_topic_icon)).getAlpha(), 0f);

        // leaving the search drops the match: titles show plain
        adapter.clear();
        adapter.setData(Collections.singletonList(new TopicEntity("1", "summer hits", "m", null)));
        // A freshly inflated row whose title is not Spanned at all carries no highlight left from
        // the earlier search.
        assertFalse(((TextView) adapter.getView(0, null, parent).findViewById(AppResources.IdRes2.fx_sv_topic_item_title)).getText() instanceof Spanned);
    }
}
