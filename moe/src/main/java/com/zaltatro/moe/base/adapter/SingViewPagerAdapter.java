/*
 * Pager adapter over a caller-supplied fragment list that also records which fragment is live at
 * each position. instantiateItem stores the fragment that FragmentPagerAdapter returns, which may
 * be one restored by the fragment manager rather than the list entry. destroyItem drops that
 * entry.
 */
package com.zaltatro.moe.base.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.util.List;

public class SingViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;
    private List<String> titles;

    private SparseArrayCompat<Fragment> fragmentCache = new SparseArrayCompat<>(5);

    public SingViewPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with two titles, position 1 returns the second title and position 2 returns an
        // empty string, as does a null or empty title list.
        return (titles != null && titles.size() > 0 && (titles.size() - 1) >= position) ? titles.get(position) : "";
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
