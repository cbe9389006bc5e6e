/*
 * Checks that a pager backed by CommonFragmentPagerAdapter adds the first page's fragment to the
 * activity once the pager is set up and the main looper has run.
 */
package com.zaltatro.moe.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentPagerAdapterTest {

    @Test
    public void aPagerAddsTheFirstPagesFragment() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // A fragment pager adds its fragments into the container with the pager's id, so the pager
        // needs one.
        pager.setId(1);
        activity.setContentView(pager);
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(activity.getSupportFragmentManager());
        // Fills the adapter's fragments field directly with two plain fragments.
        adapter.fragments = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        pager.setAdapter(adapter);
        // Lets the pager's layout and the fragment transaction it commits run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.getItem(0).isAdded());
    }
}
