/*
 * Abstract PagerAdapter that only declares a debug flag copied from LogUtils.enableLog.
 */
package com.zaltatro.shortvideo.widget;

import android.support.v4.view.PagerAdapter;

import com.zaltatro.shortvideo.common.utils.LogUtils;

public abstract class LazyFragmentStatePagerAdapter extends PagerAdapter {
    private static final boolean debug = LogUtils.enableLog;
}
