/*
 * Binds a PageListViewModel to a layout with a RelativeLayout root, a PageLoadingView, a
 * SwipeRefreshLayout and a RecyclerView. Setting the model sets a bit in mDirtyFlags under the
 * instance lock and requests a rebind, and changes to its viewStyle or item list set bits and
 * return true so a rebind follows. executeBindings takes and clears the bits, re-reads the model
 * and updates only the views whose masks the bits hit. The loading view and the swipe layout
 * follow the style's empty text and refreshing state. The swipe layout and the recycler view get
 * the refresh and load-more commands, and the recycler view gets its adapter from the item binding
 * and list.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlalin.common.widget.rv.ListViewStyle;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public class MainMessageListViewBindingImpl extends MainMessageListViewBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final com.lanlalin.common.widget.PageLoadingView mboundView1;
  @NonNull
  private final android.support.v4.widget.SwipeRefreshLayout mboundView2;

  public MainMessageListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 is the number of bound views: 0 the root, 1 the loading view, 2 the swipe layout and 3
    // the recycler view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MainMessageListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed fields: slot 0 for viewStyle and slot 1 for the item list.
    super(bindingComponent, root, 2
        , (android.support.v7.widget.RecyclerView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.lanlalin.common.widget.PageLoadingView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.rvData.setTag(null);
    setRootTag(root);
    // Sets flag 5 and schedules the first pass, so all four view updates run once even with a null
    // model.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x20 lies in every mask tested by executeBindings (0x3f, 0x24, 0x35 and 0x26), so
            // this forces a full pass.
            mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 4 is accepted, and the value is cast to PageListViewModel; any other id
    // returns false.
    if (4 == variableId) {
      setViewModel((PageListViewModel) variable);
    }
    else {
      variableSet = false;
    }
            return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PageListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 lies in all four masks, so a new model updates every view on the next pass.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Routes by registration slot: 0 is viewStyle and 1 is the item list; returning true makes the
    // base class request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelViewStyle((ListViewStyle) object, fieldId);
      case 1 :
        return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelViewStyle(ListViewStyle ViewModelViewStyle, int fieldId) {
    // Field id 0 marks the whole style as changed, while ids 3 and 32 set the emptyText (0x8) and
    // refreshing (0x10) bits; any other property returns false.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 3) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 32) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelItemViewModel(ObservableList ViewModelItemViewModel, int fieldId) {
    // Only field id 0 is handled, marking the list as changed (0x2) so the adapter and the loading
    // view are refreshed.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing in one locked step means a change during the pass sets fresh bits for a
    // later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelViewStyleRefreshing = false;
    boolean viewModelItemViewModel$size$bool = false;
    java.lang.String viewModelViewStyleEmptyText = null;
    boolean viewModelItemViewModel$size$boolViewModelItemViewModel$size$0 = false;
    me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
    com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle = null;
    com.lanlalin.common.command.ReplyCommand viewModelOnRefreshCommand = null;
    android.databinding.ObservableList viewModelItemViewModel = null;
    com.lanlalin.common.command.ReplyCommand viewModelOnLoadMoreCommand = null;
    // With a null model the loading view gets null, false, false and true, the swipe layout gets
    // refreshing false and null commands, and the adapter gets a null item binding and list.
    com.lanlalin.common.widget.rv.pagerv.PageListViewModel ViewModel = mViewModel;
    int viewModelItemViewModelSize = 0;

    if ((dirtyFlags & 0x3fL) != 0) {



                if (ViewModel != null) {
          // read ViewModel.viewStyle
          ViewModelViewStyle = ViewModel.viewStyle;
          // read ViewModel.itemViewModel
          viewModelItemViewModel = ViewModel.getItemViewModel();
        }
        // Re-registering the slots moves the listeners to a new model's style and list; passing
        // null drops the old listener.
        updateRegistration(0, ViewModelViewStyle);
        updateRegistration(1, viewModelItemViewModel);


                if (ViewModelViewStyle != null) {
          // read ViewModel.viewStyle.emptyText
          viewModelViewStyleEmptyText = ViewModelViewStyle.getEmptyText();
          // read ViewModel.viewStyle.isRefreshing()
          viewModelViewStyleRefreshing = ViewModelViewStyle.isRefreshing();
        }

                if (viewModelItemViewModel != null) {
          // read ViewModel.itemViewModel.size()
          viewModelItemViewModelSize = viewModelItemViewModel.size();
        }


                // read (ViewModel.itemViewModel.size()) > (0)
          viewModelItemViewModel$size$bool = (viewModelItemViewModelSize) > (0);
        if((dirtyFlags & 0x3fL) != 0) {
          if(viewModelItemViewModel$size$bool) {
                    dirtyFlags |= 0x80L;
          }
          else {
                    dirtyFlags |= 0x40L;
          }
        }


                // read !(ViewModel.itemViewModel.size() > 0)
          viewModelItemViewModel$size$boolViewModelItemViewModel$size$0 = !viewModelItemViewModel$size$bool;
        // 0x24 is only the model (0x4) or a full invalidate (0x20), so the commands are re-read
        // only when the model is set again or everything is invalidated, not when the style or
        // list changes.
        if((dirtyFlags & 0x24L) != 0) {



                if (ViewModel != null) {
          // read ViewModel.onLoadMoreCommand
          viewModelOnLoadMoreCommand = ViewModel.onLoadMoreCommand;
          // read ViewModel.onRefreshCommand
          viewModelOnRefreshCommand = ViewModel.onRefreshCommand;
        }
      }


            if ((dirtyFlags & 0x26L) != 0) {

                // read ViewModel != null ? ViewModel.itemBinding : null
          viewModelItemBinding = ((ViewModel) != (null)) ? ViewModel.itemBinding : null;
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3fL) != 0) {
      // Runs for any of flags 0 to 5, including an emptyText change alone (0x8).
      com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView1, viewModelViewStyleEmptyText, viewModelItemViewModel$size$bool, viewModelViewStyleRefreshing, viewModelItemViewModel$size$boolViewModelItemViewModel$size$0);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // Both commands are applied together; when the model is null, both get null.
      com.lanlalin.common.binding.adapter.SwipeRefreshLayoutBindingAdapters.onRefreshCommand(this.mboundView2, viewModelOnRefreshCommand);
      com.lanlalin.common.binding.adapter.RecyclerViewBindingAdapters.onLoadMoreCommand(this.rvData, viewModelOnLoadMoreCommand);
    }
    // 0x35 covers viewStyle (0x1), the model (0x4), refreshing (0x10) and invalidate (0x20); for
    // example, refreshing changing sets 0x10, which passes, while an emptyText change (0x8) alone
    // leaves the spinner as it is.
    if ((dirtyFlags & 0x35L) != 0) {
      com.lanlalin.common.binding.adapter.SwipeRefreshLayoutBindingAdapters.setRefreshing(this.mboundView2, viewModelViewStyleRefreshing);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      // 0x26 covers the list (0x2), the model (0x4) and invalidate (0x20), so the adapter is
      // re-set only when the list or model changes.
      me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): viewModel.viewStyle
        flag 1 (0x2L): viewModel.itemViewModel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.viewStyle.emptyText
        flag 4 (0x10L): viewModel.viewStyle.refreshing
        flag 5 (0x20L): null
        flag 6 (0x40L): ViewModel.itemViewModel.size() > 0 is false
        flag 7 (0x80L): ViewModel.itemViewModel.size() > 0 is true
    flag mapping end*/
}
