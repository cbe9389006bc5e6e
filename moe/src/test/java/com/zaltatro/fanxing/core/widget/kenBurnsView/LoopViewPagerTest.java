/*
 * Checks that LoopViewPager, given a five-page adapter, reports back from getCurrentItem the
 * position passed to setCurrentItem.
 */
package com.zaltatro.fanxing.core.widget.kenBurnsView;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void setCurrentItemMovesToTheItemsPage() {
        final Context context = RuntimeEnvironment.getApplication();
        LoopViewPager pager = new LoopViewPager(context);
        // A minimal adapter: each page is a bare View added to the container on instantiate and
        // removed on destroy, and isViewFromObject compares by identity because the page itself is
        // the key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager is never measured or attached, so only the reported index is checked, not any
        // page drawn.
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
    }
}
