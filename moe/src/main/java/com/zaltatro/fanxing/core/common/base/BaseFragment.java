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

    /** True once the fragment has left its activity or the activity is finishing. */
    public boolean isHostInvalid() {
        return isActivityGone() || !isAdded();
    }
}
