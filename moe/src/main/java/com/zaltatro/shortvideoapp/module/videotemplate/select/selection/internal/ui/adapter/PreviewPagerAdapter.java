/*
 * A ViewPager adapter that creates one PreviewItemFragment per MaterialItem in an appended list.
 * It reports the current page to an OnPageSelectedListener. findFragment can also look up an
 * existing page fragment from the fragment manager.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览适配器
 */
public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private OnPageSelectedListener listener;
    private ArrayList<MaterialItem> items = new ArrayList<>();

    /**
     * The fragment manager is kept so that findFragment can look up fragments this adapter has
     * already added.
     */
    public PreviewPagerAdapter(FragmentManager fm, OnPageSelectedListener listener) {
        super(fm);
        fragmentManager = fm;
        this.listener = listener;
    }


    @Override
    public Fragment getItem(int position) {
        MaterialItem item = items.get(position);
        return PreviewItemFragment.newInstance(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Fragment findFragment(int curPage) {
        // Rebuilds the tag FragmentPagerAdapter gives its fragments, which only matches when the
        // ViewPager's id is AppResources.IdRes2.pager. Returns null for pages that have not been
        // created yet.
        String tag = "android:switcher:" + AppResources.IdRes2.pager + ":" + getItemId(curPage);
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on every layout pass, so the listener can be told about the same
        // page more than once.
        super.setPrimaryItem(container, position, object);
        if(listener != null){
            listener.onPageSelected(position);
        }
    }

    public MaterialItem getMaterialItem(int currentPage) {
        return items.get(currentPage);
    }

    /**
     * Only appends items; callers must call notifyDataSetChanged for the pager to see them.
     */
    public void addItems(List<MaterialItem> materialItems) {
        items.addAll(materialItems);
    }

    public interface OnPageSelectedListener{
        void onPageSelected(int page);
    }
}
