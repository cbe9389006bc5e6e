package com.zaltatro.fanxing.core.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zaltatro.shortvideo.common.base.AbsFragment;

/** The fanxing screens' fragment base, on the short-video fragment base. */
public class BaseFragment extends AbsFragment {

    /** The last toast the screen showed. */
    protected Toast toast;

    /** True from the fragment's creation until it is destroyed. */
    protected boolean isActive;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    /**
     * The tag of the child page at index in the container: the name a FragmentPagerAdapter gives
     * its pages, so pages added by hand and by a pager are found the same way.
     */
    protected String getFragmentTag(int containerId, int index) {
        return "android:switcher:" + containerId + ":" + index;
    }

    /** True once the fragment has left its activity or the activity is finishing. */
    public boolean isHostInvalid() {
        return isActivityGone() || !isAdded();
    }

    /** The host screen's foreground time in ms (see BaseActivity); 0 under any other host. */
    public long getActiveDuration(boolean reset) {
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getActiveDuration(reset) : 0;
    }
}
