/*
 * Feeds a ViewPager one PreviewMaterialFragment per AudioSegementEntity, each built with the same
 * AudioEntity given at construction. Items only grow, through addItems. getFragment finds an
 * already added page by the tag FragmentPagerAdapter gives it, so callers can reach a page without
 * creating one.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.PreviewMaterialFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewMaterialPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<AudioSegementEntity> items = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private OnItemSelectedListener listener;
    private final AudioEntity audioEntity;

    public PreviewMaterialPagerAdapter(AudioEntity audioEntity, FragmentManager fm, OnItemSelectedListener listener) {
        super(fm);
        this.audioEntity = audioEntity;
        fragmentManager = fm;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewMaterialFragment.newInstance(items.get(position), audioEntity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rebuilds FragmentPagerAdapter's tag "android:switcher:<view id>:<item id>", so it matches
     * only when the pager's view id is AppResources.IdRes2.pager. The item id is the default,
     * which is the position, and the result is null if that page hasn't been added yet.
     */
    public Fragment getFragment(int position) {
        String tag = "android:switcher:" + AppResources.IdRes2.pager + ":" + getItemId(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this each time it settles its primary page, so a listener can get the
        // same position more than once.
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * Appends without clearing; the caller must call notifyDataSetChanged afterwards, as
     * SelectedMaterialPreviewActivity does.
     */
    public void addItems(List<AudioSegementEntity> items) {
        this.items.addAll(items);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
