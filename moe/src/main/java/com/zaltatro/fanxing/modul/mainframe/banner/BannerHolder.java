/*
 * Wires a BannerGallery to a looping BannerPagerAdapter and a CircleIndicator inside a list row,
 * and forwards clicks and selection changes to an optional OnBannerItemListener. The constructor
 * creates the adapter and binds the views. setBanners later loads data, picks a start position,
 * shows or hides the indicator and starts auto scroll. Each selection change and each load goes
 * through onPageSelected. It maps the gallery's virtual position back to a banner index, redraws
 * the indicator and notifies the listener.
 */
package com.zaltatro.fanxing.modul.mainframe.banner;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.widget.BannerGallery;
import com.zaltatro.fanxing.core.widget.CircleIndicator;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public abstract class BannerHolder<T> extends BaseListAdapter.ItemViewHolder<T> {

    private BannerGallery gallery;

    private CircleIndicator indicator;

    private View itemView;

    private BannerPagerAdapter.OnBannerItemListener<ISvBanner> itemClickListener;

    private BannerPagerAdapter<ISvBanner> adapter;

    /**
     * Size of the last non-empty list given to setBanners; it stays 0 until then, so the indicator
     * gets a count of 0 before data arrives.
     */
    private int itemCount = 0;

    public BannerHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        adapter = new BannerPagerAdapter<>();
        // initViews runs inside the constructor, before setItemClickListener can be called, so its
        // first onPageSelected call reaches no listener.
        initViews();
    }

    public void setItemClickListener(BannerPagerAdapter.OnBannerItemListener<ISvBanner> listener) {
        itemClickListener = listener;
    }

    private void initViews() {
        gallery = (BannerGallery) itemView.findViewById(AppResources.IdRes2.banner);
        // The ViewPager is looked up in the hosting activity, not in this row, so the item view's
        // context must be an Activity or this cast throws ClassCastException.
        ViewPager viewPager = (ViewPager) ((Activity) itemView.getContext()).findViewById(AppResources.IdRes2.viewpager);
        gallery.setPager(viewPager);
        indicator = (CircleIndicator) itemView.findViewById(AppResources.IdRes2.circle_indicator);
        indicator.setFillColor(Color.parseColor("#ffffffff"));
        indicator.setStrokeColor(Color.parseColor("#ffffffff"));
        gallery.setLongClickable(false);
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.0f);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is virtual, from 0 to 999 once there are two or more banners. The
                // listener gets the real index: with 3 banners, position 7 maps to 7 % 3 = 1.
                // getEntity applies the same mapping itself.
                int realPosition = adapter.toRealPosition(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, realPosition, adapter.getEntity(position));
                }

            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onPageSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs once with the adapter still empty; zero or one item counts as single, so
        // toRealPosition returns the position unchanged.
        onPageSelected();
    }

    public void startAutoScroll() {
        if (gallery != null) {
            gallery.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (gallery != null) {
            gallery.stopAutoScroll();
        }
    }

    private void onPageSelected() {
        if (adapter != null) {
            int position = gallery.getSelectedItemPosition();
            // Folding the virtual position first keeps the indicator and the listener on real
            // indices; getEntity then maps the already-real index to itself.
            position = adapter.toRealPosition(position);
            updateIndicator(position);
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(position, adapter.getEntity(position));
            }
        }
    }

    private void updateIndicator(int position) {
        if (adapter != null) {
            indicator.selectPosition(itemCount, position);
        }
    }

    public void setBanners(List<ISvBanner> list) {
        // A null or empty list is ignored, so earlier banners, itemCount and the scroll state stay
        // as they were.
        if (!ListUtils.isEmpty(list)) {
            adapter.setData(list);
            itemCount = list.size();
            int position = gallery.getSelectedItemPosition();
            // True when nothing is selected yet (AdapterView.INVALID_POSITION is -1) or slot 0 is
            // selected; a reload while another slot is selected keeps that slot.
            if (Math.max(0, position) == 0) {
                // With two or more banners getCount is 1000, so the start is slot 500, leaving
                // room to scroll both ways. With 3 banners 500 % 3 = 2, so the third banner shows
                // first; with 4 banners 500 % 4 = 0.
                if (adapter.getCount() > 500) {
                    gallery.setSelection(500);
                } else {
                    gallery.setSelection(0);
                }
            }
            // getCount exceeds 1 only for two or more banners, where it jumps to 1000, so a single
            // banner hides the indicator.
            if (adapter.getCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // Refreshes the indicator and the listener for the new data even when the selected
            // slot did not change.
            onPageSelected();
            startAutoScroll();
        }
    }


}
