/*
 * Shows AR material groups as ViewPager pages, one GridView per provider group, each backed by its
 * own SenseArMaterialAdapter. The pager keeps a list of the grid adapters currently attached, so
 * notifyDataSetChanged can refresh every live grid before the pager itself, and destroyItem drops
 * an adapter from that list when its page goes away. Item clicks and download taps inside a grid
 * are passed on to the listener given at construction.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.MaterialSource;
import com.zaltatro.fanxing.shortvideo.controller.SenseArPropView;
import com.zaltatro.fanxing.shortvideo.controller.impl.MaterialSourceImpl;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class SenseARPagerAdapter extends PagerAdapter {

    private Context context;
    private MaterialSource provider;
    private SenseArPropView.Listener listener;
    private List<BaseAdapter> adapters;

    public SenseARPagerAdapter(Context context, MaterialSource provider, SenseArPropView.Listener listener) {
        this.context = context;
        this.provider = provider;
        this.listener = listener;
        this.adapters = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return provider.getGroupCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each group's grid is inflated fresh with no parent. The page position fixes which group
        // the adapter shows, while the click callbacks receive the cell's own position, which
        // shadows the page position.
        GridView mGridView = (GridView) LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_sense_group_layout, null, false);
        mGridView.setAdapter(new SenseArMaterialAdapter(context, provider, position) {
            @Override
            public void onItemClick(View child, int position, int type) {
                if (listener != null) {
                    listener.onItemClick(child, position, type);
                }
            }

            @Override
            public void onDownloadClick(View child, int position, int type) {
                if (listener != null) {
                    listener.onDownloadClick(child, position, type);
                }
            }
        });
        // Registering the adapter here is what lets notifyDataSetChanged reach this grid later.
        adapters.add((BaseAdapter) mGridView.getAdapter());
        container.addView(mGridView);
        return mGridView;
    }

    /**
     * Materials are reloaded only when the provider is a MaterialSourceImpl; other sources are
     * left as they are, and their grids are only redrawn.
     */
    public void refreshAll() {
        if (provider != null && provider instanceof MaterialSourceImpl) {
            ((MaterialSourceImpl) provider).refreshMaterials();
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Child adapters are notified before the pager, so the grids show new data even when the
        // set of pages itself does not change.
        for (BaseAdapter adapter : adapters) {
            FanxingLogger.debug("ISenseArView", "notifyDataSetChanged->" + adapter);
            adapter.notifyDataSetChanged();
        }
        super.notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Destroying the first page drops its "no material" cell, remembered again on the next bind.
            if (position == 0) {
                provider.setPendingView(null);
            }
            // Any exception while clearing this state is printed and swallowed, so the page's view
            // is still removed from the container below.
            BaseAdapter adapter = (BaseAdapter) ((GridView) object).getAdapter();
            if (adapter != null) {
                adapters.remove(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.removeView((View) object);
    }
}
