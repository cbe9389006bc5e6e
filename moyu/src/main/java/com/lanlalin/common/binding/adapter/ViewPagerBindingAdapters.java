/*
 * Sets the shown page and the number of kept pages from view model values, and passes page changes
 * back to the view model as commands.
 */
package com.lanlalin.common.binding.adapter;

import android.support.v4.view.ViewPager;

import com.lanlalin.common.command.ReplyCommand;

/**
 * Binding adapters for a ViewPager: the page to show, and the view model's page commands.
 */
public class ViewPagerBindingAdapters {

    public static void setCurrentItem(ViewPager viewPager, int item, boolean smoothScroll) {
        // Leaves the pager alone when that page already shows, so binding the same value again
        // does nothing.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    public static void setOffscreenPageLimit(ViewPager viewPager, int limit) {
        // The number of pages kept on each side of the current one.
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Each command gets the page's position (scrolled, selected) or the scroll state. */
    public static void onScrollChangeCommand(ViewPager viewPager,
                                             final ReplyCommand<Integer> onPageScrolledCommand,
                                             final ReplyCommand<Integer> onPageSelectedCommand,
                                             final ReplyCommand<Integer> onPageScrollStateChangedCommand) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageScrolledCommand != null) {
                    // Only the page index is sent; the offset within the page is dropped, and this
                    // fires repeatedly while a page moves.
                    onPageScrolledCommand.execute(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageSelectedCommand != null) {
                    onPageSelectedCommand.execute(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageScrollStateChangedCommand != null) {
                    // state is one of ViewPager's SCROLL_STATE values: idle, dragging or settling.
                    onPageScrollStateChangedCommand.execute(state);
                }
            }
        });
    }
}
