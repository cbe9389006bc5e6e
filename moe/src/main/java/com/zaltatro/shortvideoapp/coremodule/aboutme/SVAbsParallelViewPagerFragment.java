/*
 * Base fragment for a page inside a view pager. It forwards Android lifecycle callbacks to an
 * optional composite delegate and passes scroll positions up to a subclass. Each lifecycle
 * override calls super first and then the delegate, skipping the delegate when none is set. Scroll
 * events from any page reach onScrollOffset only for the page the pager currently shows.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import com.zaltatro.fanxing.core.common.base.CompositeDelegate;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.widget.paralaviewpager.ScrollTabHolderFragment;

public abstract class SVAbsParallelViewPagerFragment extends ScrollTabHolderFragment implements
        DelegateManager {

    private CompositeDelegate presenter;
    protected ViewPager viewPager;

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int x, int y,
                                   int oldX, int oldY, int pagePosition) {
        // viewPager must be set by a subclass before scrolling starts, as it is read here without
        // a null check; with pages 0 and 1 and page 1 shown, a scroll from page 0 is dropped.
        if (viewPager.getCurrentItem() == pagePosition) {
            // The offset is read from the scroll view itself rather than from the y argument.
            onScrollOffset(scrollView.getScrollY());
        }
    }

    protected abstract void onScrollOffset(int contentY);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (presenter != null) {
            presenter.onTrimMemory(level);
        }
    }
}
