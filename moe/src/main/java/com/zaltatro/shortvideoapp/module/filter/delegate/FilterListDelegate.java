/*
 * Shows a horizontal filter list inside a panel and sends taps to a FilterPresenter. The
 * constructor registers this object as the presenter's listener and reads the enabled flag once.
 * attachView must then run to find the panel and the list. Only when filters are enabled does it
 * wire the adapter, item clicks and the anchor that hides the panel. Presenter changes and
 * refreshAdapter both redraw the same adapter.
 */
package com.zaltatro.shortvideoapp.module.filter.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;

/**
 * 滤镜列表
 */

public class FilterListDelegate extends BaseView implements FilterContract.FilterSelectListener {

  private FilterContract.FilterPresenter presenter;
  private SvHorizontalListView filterListView;
  private BaseAdapter adapter;
  private AnchorClickListener anchorClickListener;
  private boolean enabled;
  public interface AnchorClickListener {
    void onAnchorClick();
  }
  public FilterListDelegate(Activity activity, BaseAdapter adapter,
        FilterContract.FilterPresenter presenter) {
    super(activity);
    this.presenter = presenter;
    this.adapter = adapter;
    // Read only here, so a list built while filters were disabled is never wired later, even if
    // the presenter becomes enabled.
    this.enabled = presenter.isFilterEnabled();
    this.presenter.setFilterListener(this);
  }

  @Override
  public void attachView(View view) {
    // mView is the panel, not the passed root; onHiddenChanged toggles it, so it needs attachView
    // to have run first.
    mView = view.findViewById(AppResources.IdRes2.sv_filter_panel);
    filterListView = (SvHorizontalListView) mView.findViewById(AppResources.IdRes2.fx_sv_beauty_lv);
    setupFilterList();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void setupFilterList() {
    if (enabled) {
      filterListView.setAdapter(adapter);
      filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (presenter != null) {
            // Tapping the filter that is already current skips selectFilter, but the list is still
            // redrawn.
            if (position != presenter.getCurrentFilterIndex()) {
              presenter.selectFilter(position);
            }
          }
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      });

      View anchorView = mView.findViewById(AppResources.IdRes2.sv_anchor_view);
      if (anchorView != null) {
        anchorView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Hides the panel before notifying the anchor listener, if one is set.
            onHiddenChanged(true);
            if (anchorClickListener != null) {
              anchorClickListener.onAnchorClick();
            }
          }
        });
      }
    }
  }

  public void refreshAdapter() {
    if (filterListView != null) {
      // Posted to the list's message queue so the redraw runs on the UI thread. Before attachView
      // the list is null and nothing happens.
      filterListView.post(new Runnable() {
        @Override
        public void run() {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      });
    }
  }

  @Override
  public void onFilterSelected(int filterIndex) {
  }

  @Override
  public void onFilterChanged(int filterIndex) {
    // Redraws the list against the presenter's new filter index.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
