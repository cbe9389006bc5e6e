package com.zaltatro.fanxing.core.common.base;

import com.zaltatro.shortvideo.common.base.AbsFragment;

/** The fanxing screens' fragment base, on the short-video fragment base. */
public class BaseFragment extends AbsFragment {

    /** True once the fragment has left its activity or the activity is finishing. */
    public boolean isHostInvalid() {
        return isActivityGone() || !isAdded();
    }
}
