package com.lanlalin.common.base.viewmodel;

import android.content.Context;

/**
 * Base of the screens' view models; the screen calls onResume and onDestroy from its own lifecycle.
 */
public class ViewModel {
    protected Context context;

    public void onResume() {
    }

    public void onDestroy() {
    }
}
