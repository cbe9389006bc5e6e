/*
 * A dialog presenter that hosts the filter list for the pre-upload preview editor. The first
 * createContentView inflates the panel, sets the list's top padding and divider, and builds one
 * FilterListDelegate around a FilterAdapter and the preview presenter. That presenter must also be
 * a FilterPresenter. The delegate stays null until the content view exists. After that, show,
 * resume, pause and destroy are all forwarded to it, as are filter changes.
 */
package com.zaltatro.shortvideoapp.module.filter.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.preupload.contract.SvPreviewEditContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BaseDialogPresenter;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FilterAdapter;

public class PreEditFilterDelegate extends
      BaseDialogPresenter<SvPreviewEditContract.PreviewPresenter> implements
      FilterContract.FilterSelectListener {

  private FilterListDelegate filterDelegate;

  public PreEditFilterDelegate(Activity activity) {
    super(activity);
  }

  /** The filter panel's id, as the recorder's filter panel gives it. */
  @Override
  public int getId() {
    return 9;
  }

  @Override
  protected View createContentView() {
    View view = View.inflate(getContext(), AppResources.LayoutRes2.sv_preedit_filter_panel_layout, null);
    // The delegate is built only once. A later call still inflates a fresh view, but the delegate
    // stays bound to the first one.
    if (filterDelegate == null) {
      View contentView = view.findViewById(AppResources.IdRes2.fx_sv_beauty_lv);
      // The padding and divider apply only when the id resolves to a SvHorizontalListView. The
      // 34dp and 1dp values are converted to pixels for the current display.
      if (contentView instanceof SvHorizontalListView) {
        SvHorizontalListView horizontalRecyclerView = (SvHorizontalListView) contentView;
        horizontalRecyclerView.setPadding(0, DisplayUtils.dip2px(AppFacade.getApplication(), 34f), 0, 0);
        horizontalRecyclerView.setDividerWidth(DisplayUtils.dip2px(AppFacade.getApplication(), 1f));
      }
      BaseAdapter mFilterAdapter = new FilterAdapter(mActivity, presenter.getFilterController());
      // The constructor makes the new delegate the presenter's filter listener, and attachView
      // binds it to the panel inside the inflated view.
      filterDelegate = new FilterListDelegate(getActivity(), mFilterAdapter, presenter);
      filterDelegate.attachView(view);
    }
    return view;
  }


  @Override
  public void onFilterSelected(int filterIndex) {

  }

  @Override
  public void onFilterChanged(int filterIndex) {
    if (filterDelegate != null) {
      filterDelegate.onFilterChanged(filterIndex);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (filterDelegate != null) {
      filterDelegate.onResume();
    }
  }

  @Override
  public void show() {
    super.show();
    if (filterDelegate != null) {
      // After the dialog is shown, a redraw is posted so the list reflects the current filter
      // index.
      filterDelegate.refreshAdapter();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (filterDelegate != null) {
      filterDelegate.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (filterDelegate != null) {
      filterDelegate.onDestroy();
    }
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    super.onCancel(dialogInterface);
    // Cancelling the dialog also hides this presenter.
    hide();
  }
}
