/*
 * Builds a five-page horizontal RecyclerViewPager inside a 100 by 100 px view, logs each page
 * change as "pre>new", and flings it twice. A slow fling must turn exactly one page. A very fast
 * fling turns by its speed but stops at the last page, index 4. settle advances the main looper
 * and lays the pager out again, so each scroll finishes before the position is read.
 */
package com.zaltatro.moe.widget.recyclerviewpager;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewPagerTest {

    /**
     * Filled by the page listener and read by the last assertion; JUnit builds a new test instance
     * per method, so the list starts empty.
     */
    private final List<String> changes = new ArrayList<>();

    private RecyclerViewPager pagerOfFivePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewPager pager = new RecyclerViewPager(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // Each page is as wide as the pager (100 px), so one page equals one 100 px step
                // of horizontal scroll.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        pager.setFlingFactor(0.12f);
        pager.addOnPageChangedListener(new RecyclerViewPager.PageChangeListener() {
            @Override
            public void onPageChanged(int prePosition, int newPosition) {
                changes.add(prePosition + ">" + newPosition);
            }
        });
        // Measuring with EXACTLY 100 by 100 and laying out by hand gives the pager its size at
        // once, so the first fling has laid-out pages to move across.
        activity.setContentView(pager, new ViewGroup.LayoutParams(100, 100));
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
        return pager;
    }

    private void settle(RecyclerViewPager pager) {
        // Twenty rounds of 100 ms give 2 s of looper time; the layout after each round lets the
        // recycler attach pages that scrolled into view.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pager.layout(0, 0, 100, 100);
        }
    }

    @Test
    public void aSlowFlingTurnsOnePageAndAFastOneTurnsByItsSpeedUpToTheLastPage() {
        RecyclerViewPager pager = pagerOfFivePages();
        // 50 px/s is slow, yet it still has to advance one page from 0 to 1.
        pager.fling(50, 0);
        settle(pager);
        assertEquals(1, pager.getCurrentPosition());

        // This velocity would carry past the end; from page 1 it must stop at 4, and the listener
        // must report one jump "1>4", not each page it passed.
        pager.fling(100000, 0);
        settle(pager);
        assertEquals(4, pager.getCurrentPosition());
        assertEquals("[0>1, 1>4]", changes.toString());
    }
}
