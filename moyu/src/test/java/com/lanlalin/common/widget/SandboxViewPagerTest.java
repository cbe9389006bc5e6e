/*
 * Checks that a SandboxViewPager given WRAP_CONTENT height inside a ScrollView measures to the
 * height of its pages, 120 pixels, once a layout pass has run.
 */
package com.lanlalin.common.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewPagerTest {

    @Test
    public void aWrapContentPagerInAScrollViewTakesItsPagesHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SandboxViewPager pager = new SandboxViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is a bare View whose only height is its 120-pixel minimum. The page adds
            // itself to the container and is returned as its own key, which isViewFromObject
            // matches by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setMinimumHeight(120);
                container.addView(page);
                return page;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(scroll);
        // Idling the main looper lets the layout pass run, so getHeight reads a measured value.
        ShadowLooper.idleMainLooper();
        assertEquals(120, pager.getHeight());
    }
}
