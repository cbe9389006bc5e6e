/*
 * Switches fragments in one container in response to a RadioGroup with four known tab ids, mapping
 * each tab to a list index from 0 to 3. The constructor clears any fragments left under the same
 * class-name tags, shows the first fragment and registers itself as the group's listener. Each
 * switch adds the chosen fragment if needed, shows it, hides the previous one and commits at once,
 * and currentFragment keeps track of the visible one.
 */
package com.zaltatro.moe.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.pixiv.dfghsa.R;

import java.util.List;

public class TabSwitcher implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private FragmentActivity activity;
    private Fragment currentFragment;
    private int contentId;
    /**
     * Index of the last recognised tab, which is passed to the extra listener.
     */
    private int currentIndex = 0;

    public TabSwitcher(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        super();
        this.fragments = fragments;
        this.currentFragment = fragments.get(0);
        this.radioGroup = rgs;
        this.activity = fragmentActivity;
        this.contentId = fragmentContentId;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();

        for (Fragment f : fragments) {
            // Fragments restored by the fragment manager under the same simple class-name tag are
            // removed, so only the instances in the given list end up in the container.
            Fragment preFragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(f.getClass().getSimpleName());
            if (preFragment != null) {
                ft.remove(preFragment);
            }
        }

        Fragment firstFragment = fragments.get(0);
        String firstTag = firstFragment.getClass().getSimpleName();
        if (!firstFragment.isAdded()) ft.add(fragmentContentId, firstFragment, firstTag);
        else ft.show(firstFragment);
        // commitNow applies the transaction before returning, so the first fragment is in place
        // before any tab change arrives.
        ft.commitNow();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Every tab change disables the group and its children for 800 ms, which blocks further
        // taps while the switch runs.
        setTabsEnabled(false);
        this.radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabsEnabled(true);
            }
        }, 800);
        // An id that is not among the four tab ids leaves the fragment null, so nothing switches
        // and the listener is not called.
        Fragment currentFragment = null;
        switch (checkedId) {
            case R.id.main_tab_one:
                currentFragment = fragments.get(0);
                currentIndex = 0;
                break;
            case R.id.main_tab_two:
                currentFragment = fragments.get(1);
                currentIndex = 1;
                break;
            case R.id.main_tab_three:
                currentFragment = fragments.get(2);
                currentIndex = 2;
                break;
            case R.id.main_tab_four:
                currentFragment = fragments.get(3);
                currentIndex = 3;
                break;
        }
        switchFragment(currentFragment);
        if (currentFragment != null && listener != null) {
            listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, currentIndex);
        }
    }

    private synchronized void switchFragment(Fragment currentFragment) {
        if (currentFragment == null)
            return;
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (!currentFragment.isAdded()) {
                ft.add(contentId, currentFragment, currentFragment.getClass().getSimpleName());
            }
            if (currentFragment.isAdded()) {
                // show and hide change visibility only and do not run onResume or onPause, so
                // those callbacks are invoked directly on the new and the previous fragment.
                currentFragment.onResume();
            }
            ft.show(currentFragment);
            if (this.currentFragment != null && !this.currentFragment.equals(currentFragment)) {
                ft.hide(this.currentFragment);
                if (this.currentFragment != null && this.currentFragment.isAdded()) {
                    this.currentFragment.onPause();
                }
            }
            ft.commitNow();
            this.currentFragment = currentFragment;
        } catch (Exception e) {
            // Any exception during the switch is printed and swallowed, and currentFragment is
            // left unchanged.
            e.printStackTrace();
        }

    }

    private void setTabsEnabled(boolean enabled) {
        this.radioGroup.setEnabled(enabled);
        for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
            this.radioGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private TabCheckedListener listener;

    public void setOnTabCheckedListener(TabCheckedListener onRgsExtraCheckedChangedListener) {
        this.listener = onRgsExtraCheckedChangedListener;
    }

    public interface TabCheckedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int position);
    }
}
