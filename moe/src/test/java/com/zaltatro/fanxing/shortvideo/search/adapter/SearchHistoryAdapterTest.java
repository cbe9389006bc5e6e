/*
 * Checks the search history adapter inside a real RecyclerView on an activity. Nine history words
 * become one item whose tag layout holds eight tags. A tap on a tag and a long press are recorded
 * from the default EventBus as a search event and then a delete event. Matched words replace the
 * history until reset.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.search.model.SearchHistoryDeleteEvent;
import com.zaltatro.fanxing.shortvideo.search.model.SearchKeyword;
import com.zaltatro.fanxing.shortvideo.search.ui.SearchResultPresenter;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryAdapterTest {

    /**
     * Each event received is stored as a string, in arrival order, so one list assertion checks
     * both the kind and the order of the events.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * The greenrobot EventBus calls these public onEvent methods by parameter type once the test
     * registers itself.
     */
    public void onEvent(SearchKeyword event) {
        posted.add(event.keyword + "/" + event.source);
    }

    public void onEvent(SearchHistoryDeleteEvent event) {
        posted.add("delete " + event.keyword);
    }

    @After
    public void unregister() {
        // The default bus outlives each test, so unregistering stops a finished test instance from
        // receiving later events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theHistoryShowsItsFirstEightWordsAndATapSearchesOneALongPressDeletesIt() {
        EventBus.getDefault().register(this);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter();
        adapter.setHistories(Arrays.asList("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9"));
        // Nine words still count as one item, because the whole history sits in a single row.
        assertEquals(1, adapter.getItemCount());

        // the list on a screen, as the search page shows it
        Activity screen = Robolectric.setupActivity(Activity.class);
        screen.setContentView(list);
        list.setAdapter(adapter);
        // Idling the main looper lets the list lay out, so the holder for position 0 exists.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ViewGroup tags = (ViewGroup) holder.itemView.findViewById(AppResources.IdRes2.dk_search_histroy_flowlayout);
        // Only eight of the nine words become tags, so the ninth is left out.
        assertEquals(8, tags.getChildCount());
        TextView second = (TextView) tags.getChildAt(1);
        assertEquals("w2", second.getText().toString());

        tap(second);
        second.performLongClick();
        // The tap posts the keyword with the FILTER_ALL source, and the long press posts the
        // delete, in that order.
        assertEquals(Arrays.asList("w2/" + SearchResultPresenter.FILTER_ALL, "delete w2"), posted);

        // matched words replace the history while typing; reset goes back to it
        adapter.showMatchedWords("w", Arrays.asList("wa", "wb"));
        assertEquals(2, adapter.getItemCount());
        adapter.reset();
        // After reset, position 0 has view type 0 again, the type the history row uses.
        assertEquals(0, adapter.getItemViewType(0));
    }
}
