/*
 * Binds a paged list view model to a layout with a RelativeLayout root, a SandboxRecyclerView and
 * a PageLoadingView. Setting the view model sets a bit in mDirtyFlags and requests a rebind, and a
 * change in its observable viewStyle or item list sets a bit and returns true so a rebind follows.
 * executeBindings then takes and clears those bits, re-reads the model and pushes values into the
 * views. The loading view gets the empty text, the refreshing state and whether the list has
 * items. The recycler view gets its adapter from the item binding and the list. mDirtyFlags is
 * read and written only under the instance lock.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlalin.common.base.viewmodel.ListViewModel;

public class ListLayoutProjectCommentBindingImpl extends ListLayoutProjectCommentBinding {

  /**
   * Both lookup tables are null: the layout has no included layouts and no views mapped by id
   * only.
   */
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final com.lanlalin.common.widget.PageLoadingView mboundView2;

  public ListLayoutProjectCommentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the number of bound views; as the private constructor casts them, index 0 is the
    // root, 1 the recycler view and 2 the loading view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListLayoutProjectCommentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the count of observed fields, matching the two registration slots used in
    // executeBindings: 0 for viewStyle and 1 for the item list.
    super(bindingComponent, root, 2
        , (com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clearing the tags removes the markers used to find these views once they have been mapped.
    this.mboundView0.setTag(null);
    this.mboundView2 = (com.lanlalin.common.widget.PageLoadingView) bindings[2];
    this.mboundView2.setTag(null);
    this.rvData.setTag(null);
    setRootTag(root);
    // invalidateAll replaces the initial all-ones flags with 0x20 and schedules the first pass, so
    // the views are set once even before a view model arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Flag 5 alone is enough for a full pass, because both masks tested in executeBindings
            // (0x3f and 0x26) include 0x20.
            mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set means a change has not yet reached the views.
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
    // returns false and changes nothing.
    if (4 == variableId) {
      setViewModel((com.lanlalin.common.widget.rv.pagerv.PageListViewModel) variable);
    }
    else {
      variableSet = false;
    }
            return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.lanlalin.common.widget.rv.pagerv.PageListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 marks the model itself as changed; it lies in both 0x3f and 0x26, so the next pass
      // re-reads the style and re-sets the adapter.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration, 0 for viewStyle and 1 for the item
    // list; returning true tells the base class to request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelViewStyle((com.lanlalin.common.widget.rv.ListViewStyle) object, fieldId);
      case 1 :
        return onChangeViewModelItemViewModel((android.databinding.ObservableList) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelViewStyle(com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle, int fieldId) {
    // Field id 0 marks the whole object as changed, while ids 3 and 32 set the emptyText (0x8) and
    // refreshing (0x10) bits from the flag mapping; any other property returns false and causes no
    // rebind.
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
  private boolean onChangeViewModelItemViewModel(android.databinding.ObservableList ViewModelItemViewModel, int fieldId) {
    // Only field id 0 is handled, which marks the list as changed (0x2), so the next pass re-sets
    // the adapter and the loading view.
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
    // The bits are copied and cleared in one locked step, so a change that arrives while views are
    // being updated sets fresh bits for another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelItemViewModelSize = 0;
    boolean viewModelItemViewModel$size$bool = false;
    java.lang.String viewModelViewStyleEmptyText = null;
    boolean viewModelViewStyleRefreshing = false;
    boolean viewModelItemViewModel$size$boolViewModelItemViewModel$size$0 = false;
    me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
    com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle = null;
    android.databinding.ObservableList viewModelItemViewModel = null;
    // With a null model every value below keeps its default, so the loading view gets null text,
    // false for having items, false for refreshing and true for the negated value.
    ListViewModel ViewModel = mViewModel;

    if ((dirtyFlags & 0x3fL) != 0) {



                if (ViewModel != null) {
          // read ViewModel.viewStyle
          ViewModelViewStyle = ViewModel.viewStyle;
          // read ViewModel.itemViewModel
          viewModelItemViewModel = ViewModel.getItemViewModel();
        }
        // Re-registering slots 0 and 1 with the current objects moves the listeners to a newly set
        // model's style and list; passing null drops the old listener.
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


            // 0x26 covers the list (0x2), the model (0x4) and a full invalidate (0x20); an
            // emptyText change (0x8) or a refreshing change (0x10) alone leaves the item binding
            // and the adapter untouched.
            if ((dirtyFlags & 0x26L) != 0) {

                // read ViewModel != null ? ViewModel.itemBinding : null
          viewModelItemBinding = ((ViewModel) != (null)) ? ViewModel.itemBinding : null;
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3fL) != 0) {
      // Runs for any of flags 0 to 5; for example, refreshing turning on sets 0x10, which passes
      // the 0x3f mask.
      com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView2, viewModelViewStyleEmptyText, viewModelItemViewModel$size$bool, viewModelViewStyleRefreshing, viewModelItemViewModel$size$boolViewModelItemViewModel$size$0);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      // The three trailing null arguments leave the library's optional adapter settings unset.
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
