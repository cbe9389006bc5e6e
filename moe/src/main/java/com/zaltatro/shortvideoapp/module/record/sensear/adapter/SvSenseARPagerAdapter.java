/*
 * Pages AR sticker groups as GridViews, one page per group, each backed by an anonymous
 * SvSenseARGroupAdapter that forwards item clicks and download requests to the listener when one
 * is set. Adapters of the pages that currently exist are kept in a list: instantiateItem adds to
 * it and destroyItem removes from it, so notifyDataSetChanged can refresh every live grid before
 * refreshing the pager. refresh rebuilds the model list first, so all adapters then read the new
 * data.
 */
package com.zaltatro.shortvideoapp.module.record.sensear.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.sensear.ISvRecordARContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 商汤贴纸适配
 */
public class SvSenseARPagerAdapter extends PagerAdapter {

    private Context context;
    private ISvRecordARContract.ArItemActionListener listener;
    private ISvRecordARContract.SvRecordARModel provider;

    /**
     * Holds only the adapters of the pages that currently exist.
     */
    private List<BaseAdapter> adapters;

    public SvSenseARPagerAdapter(Context mContext, ISvRecordARContract.SvRecordARModel mProvider,
                                 ISvRecordARContract.ArItemActionListener listener) {
        this.context = mContext;
        this.provider = mProvider;
        this.listener = listener;

        adapters = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return provider.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the GridView itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView mGridView = (GridView) LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes2.fx_sv_sense_group_layout, null, false);
        // The page position doubles as the group id for the grid's adapter.
        mGridView.setAdapter(new SvSenseARGroupAdapter(context, provider, position) {
            @Override
            public void onItemClick(View view, int groupId,
                                         int positionInGroup) {
                if (listener != null) {
                    listener.onItemClick(view, groupId, positionInGroup);
                }
            }

            @Override
            public void onItemDownload(View view, int groupId,
                                       int positionInGroup) {
                if (listener != null) {
                    listener.onItemDownload(view, groupId, positionInGroup);
                }
            }
        });
        adapters.add((BaseAdapter) mGridView.getAdapter());
        container.addView(mGridView);
        return mGridView;
    }

    public void refresh() {
        if (provider != null) {
            // The list is rebuilt before notifying so counts and items are read from the new data.
            provider.rebuildList();
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // PagerAdapter keeps existing pages by default, so each live grid is notified directly;
        // the pager itself is notified afterwards so the page count updates.
        for (BaseAdapter adapter : adapters) {
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("SvSenseARPagerAdapter", "notifyDataSetChanged->" + adapter);
            }
            adapter.notifyDataSetChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Page 0 holds the anchor cell, so the anchor is cleared when that page is removed.
            if (position == 0) {
                provider.setAnchorView(null);
            }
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
