/*
 * Base for main-screen tab pages. It reads its page index from the arguments, records that its
 * view exists, and turns focus updates from the host into one callback per real change.
 */
package com.zaltatro.fanxing.modul.mainframe.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.modul.mainframe.callback.FrameCallback;
import com.zaltatro.fanxing.modul.mainframe.callback.StateListener;

public abstract class CommonTabFragment extends BaseFragment implements StateListener {
    protected int pageIndex;
    protected boolean viewCreated = false;
    protected boolean focused;
    protected boolean lastFocused;
    private FrameCallback presenter = null;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments pageIndex stays 0, and a bundle without the key also gives 0.
            pageIndex = bundle.getInt("KEY_PAGE_INDEX");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (handler != null) {
            // Passing null removes every pending message and runnable, so none runs after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStateChanged(boolean focused) {
        // Saving the old value first means a repeated call with the same state is ignored. Because
        // focused starts false, a first call with false does not reach onTabFocusChanged.
        lastFocused = this.focused;
        this.focused = focused;
        if (lastFocused != focused) {
            onTabFocusChanged(focused);
        }
    }

    /**
     * Called by onStateChanged when the page's focus flips.
     */
    public void onTabFocusChanged(boolean focus) {
    }

    public boolean isFocused() {
        return focused;
    }
}
