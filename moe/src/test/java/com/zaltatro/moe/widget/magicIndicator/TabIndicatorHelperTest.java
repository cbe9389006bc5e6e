/*
 * Binds three titled tabs to a three-page ViewPager with TabIndicatorHelper.bindTabs, selects the
 * last page, puts the indicator above the pager on a screen and reads the title views. The
 * selected title must be in colour b_color_t1 at full scale, and the others in b_color_t2 at half
 * scale. A tap on a title must turn the pager to that title's page.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorHelperTest {

    @Test
    public void theSelectedTabIsFullSizeInItsColourAndATapTurnsThePager() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // Minimal adapter: each page is an empty View added to the container and returned as its
        // own key, so isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        // 24 and 12 are passed as they stand; the titles match the pages by index.
        TabIndicatorHelper.bindTabs(24, 12, activity, indicator, pager, Arrays.asList("a", "b", "c"));

        // The page is chosen before the views are attached, so the checks below need the indicator
        // to show the pager's current item once it is laid out.
        pager.setCurrentItem(2);
        // the tabs above their pages, on a screen
        android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
        screen.setOrientation(android.widget.LinearLayout.VERTICAL);
        screen.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        screen.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(screen);
        // Idling runs the layout and any work posted to the main looper before the titles are
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the titles, drawn over the indicator below them
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0)).getChildAt(1);
        TextView selected = (TextView) titles.getChildAt(2);
        TextView other = (TextView) titles.getChildAt(0);
        assertEquals(ContextCompat.getColor(activity, R.color.b_color_t1), selected.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.b_color_t2), other.getCurrentTextColor());
        // Scales are compared within 0.001, so a title still animating between sizes would fail.
        assertEquals(1f, selected.getScaleX(), 0.001f);
        assertEquals(0.5f, other.getScaleX(), 0.001f);

        // Tapping the middle title (index 1) must move the pager from page 2 to page 1.
        tap(titles.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
    }
}
