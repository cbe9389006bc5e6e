/*
 * Lets the user swipe between filters on a ViewPager. Each scroll is reported to a FilterPresenter
 * with a direction flag, and the filter's name is shown while the pager moves. The constructor
 * takes the filter controller from the presenter, reads the enabled flag once and registers as
 * listener. attachView finds the pager and caption, then adds the adapter and page listener only
 * when filters are enabled. Presenter changes move the pager without animation. onDestroy removes
 * the listener and drops the presenter.
 */
package com.zaltatro.shortvideoapp.module.filter.delegate;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.adapter.BeautyPagerAdapter;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.shortvideo.widget.ScrollableViewpager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;

/**
 * 美颜滤镜横滑
 */

public class ScrollFilterDelegate extends BaseView implements FilterContract.FilterSelectListener {

  private ScrollableViewpager viewPager;
  private FilterContract.FilterPresenter presenter;
  private FilterController filterController;
  private boolean enabled;
  /**
   * Direction flags for onPageScrolled: CURRENT when the reported position equals the page where
   * the drag began, OTHER otherwise.
   */
  public static int DIRECTION_CURRENT = 1;
  public static int DIRECTION_OTHER = 2;
  private TextView descView;
  private boolean adapterSet;
  /**
   * Page index at the most recent drag start. It stays -1 until the first drag, so scrolls before
   * any drag report DIRECTION_OTHER.
   */
  private int startItem = -1;
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

    @Override
    public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      if (presenter != null) {
        int direction;
        // ViewPager reports the left of the two visible pages. A drag from page 3 toward page 4
        // keeps position 3 and gives CURRENT; a drag toward page 2 reports position 2 and gives
        // OTHER.
        if (startItem == position) {
          direction = DIRECTION_CURRENT;
        } else {
          direction = DIRECTION_OTHER;
        }
        presenter.onPageScrolled(position, positionOffset, positionOffsetPixels, direction);
      }
    }

    @Override
    public void onPageSelected(int position) {
      if (presenter != null) {
        presenter.onPageSelected(position);
      }
      // The caption always tracks the name of the newly selected page, even after the presenter is
      // dropped.
      descView.setText(filterController.getItemName(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // While hidden, neither the drag start nor the caption visibility is updated.
      if (isHidden) {
        return;
      }

      // Records the drag start only at the start of a drag, not during settling.
      if (state == ViewPager.SCROLL_STATE_DRAGGING) {
        startItem = viewPager.getCurrentItem();
      }

      // The caption shows while dragging or settling and hides once the pager is idle.
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        adapterSet = false;
        descView.setVisibility(View.GONE);
      } else {
        descView.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Returns the same id, 9, that PreEditFilterDelegate returns.
   */
  public int getId() {
    return 9;
  }

  public ScrollFilterDelegate(Activity activity, FilterContract.FilterPresenter presenter) {
    super(activity);
    this.presenter = presenter;
    this.filterController = presenter.getFilterController();
    this.enabled = presenter.isFilterEnabled();
    this.presenter.setFilterListener(this);
    if (FanxingLogger.enableLog) {
      FanxingLogger.debug("SvScrollFilterDelegate", "filter load: " + this.enabled);
    }
  }

  @Override
  public void attachView(View view) {
    mView = view.findViewById(AppResources.IdRes2.sv_scroll_filter_vp);
    viewPager = (ScrollableViewpager) mView;
    descView = (TextView) view.findViewById(AppResources.IdRes2.sv_scroll_filter_desc);
    // Makes the pager visible and scrollable before the adapter is set.
    onHiddenChanged(false);
    setupPager();
  }

  private void setupPager() {
    if (enabled) {
      adapterSet = true;
      viewPager.setAdapter(new BeautyPagerAdapter(filterController, getActivity()));
      viewPager.addOnPageChangeListener(pageChangeListener);
    }

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (mView != null) {
      // Hiding also turns off swiping, so a hidden pager can't change the filter.
      viewPager.setScrollable(!hidden);
      viewPager.setVisibility(hidden ? View.GONE : View.VISIBLE);
      if (hidden) {
        descView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean isDelegateShow() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only an enabled delegate added the listener. viewPager is set only by attachView.
    if (enabled) {
      viewPager.removeOnPageChangeListener(pageChangeListener);
    }
    // After this, the page listener's null checks stop it forwarding scrolls or selections.
    presenter = null;
  }

  @Override
  public void onFilterSelected(int filterIndex) {
  }

  @Override
  public void onFilterChanged(int filterIndex) {
    if (mView != null) {
      // Jumps without animation. When the index changes, ViewPager calls the listener's
      // onPageSelected, which passes the index back to the presenter.
      viewPager.setCurrentItem(filterIndex, false);
    }
  }
}
