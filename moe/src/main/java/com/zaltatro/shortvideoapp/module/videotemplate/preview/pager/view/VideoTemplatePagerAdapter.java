/*
 * setData copies the beats into the adapter's own list and refreshes the pager. instantiateItem
 * builds a fresh page for each position the pager asks for, and destroyItem removes it again.
 * Sizes from setItemSize reach only pages created after the call.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One preview page per beat template, each of the given size and tagged with getPageTag(position)
 * so that the pager's owner can find the page it selects. The strip mode (kaidianMode) only
 * changes the owner's tab strip, not the pages.
 */
public class VideoTemplatePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final int fromMode;
    /**
     * The adapter keeps its own copy, so changes to the caller's list show only after another
     * setData.
     */
    private final List<BeatEntity> data = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;

    public VideoTemplatePagerAdapter(Activity activity, int fromMode, int kaidianMode) {
        this.activity = activity;
        this.fromMode = fromMode;
    }

    /**
     * For position 2 the tag is video_template_page_2, which the owner can look up with
     * findViewWithTag.
     */
    public static String getPageTag(int position) {
        return "video_template_page_" + position;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setData(List<BeatEntity> beats) {
        data.clear();
        if (beats != null) {
            data.addAll(beats);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoTemplatePagerView page = new VideoTemplatePagerView(activity, fromMode);
        page.setTag(getPageTag(position));
        // While either size is still zero, as it is before setItemSize, the page keeps its own
        // size.
        if (itemWidth > 0 && itemHeight > 0) {
            page.setSize2(itemWidth, itemHeight);
        }
        page.bindTemplate(data.get(position), position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each notifyDataSetChanged, so all live pages are rebuilt
        // from the new list.
        return POSITION_NONE;
    }
}
