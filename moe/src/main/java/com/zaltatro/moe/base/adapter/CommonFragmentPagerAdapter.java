/*
 * Pager adapter that serves fragments and titles from two package-visible lists, and its
 * constructor takes no argument to fill them, so they must be set before the adapter is used. A
 * title falls back to an empty string when the title list is null or empty.
 */
package com.zaltatro.moe.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    ArrayList<? extends Fragment> fragments;
    ArrayList<String> titles;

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
        if (titles != null && (titles == null || titles.size() != 0)) {
            return titles.get(position);
        }
        return "";

    }

    protected CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
