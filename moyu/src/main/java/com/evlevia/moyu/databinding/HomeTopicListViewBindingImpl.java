/*
 * Binds a page-list view model to a RelativeLayout that holds a RecyclerView and a
 * PageLoadingView. Setting the view model, or a change in its observed viewStyle or item list,
 * sets bits in mDirtyFlags under the instance lock and asks for a rebind. executeBindings later
 * takes and clears those bits and updates only the views whose masks match. The viewStyle and the
 * item list are watched through listener slots 0 and 1. Both are re-registered on every pass, so
 * the listeners follow whatever objects the view model holds at that moment.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlalin.common.base.viewmodel.ListViewModel;
import com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters;
import com.lanlalin.common.widget.PageLoadingView;
import com.lanlalin.common.widget.rv.ListViewStyle;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Bits of mDirtyFlags: 0x1 means viewStyle was wholly changed, 0x2 the item list changed, 0x4 the
 * view model was set, 0x8 and 0x10 a single viewStyle property changed, and 0x20 a full
 * invalidation. The loading view uses mask 0x3f, which covers all six bits, while the adapter uses
 * 0x26.
 */
public class HomeTopicListViewBindingImpl extends HomeTopicListViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final PageLoadingView mboundView2;

    public HomeTopicListViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the three bound views by index: 0 is the
        // root RelativeLayout, 1 the RecyclerView and 2 the PageLoadingView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeTopicListViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of listener slots; executeBindings fills slots 0 and 1 through
        // updateRegistration.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (PageLoadingView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x20, so the first pass takes
        // every branch, because 0x20 lies inside both the 0x3f and 0x26 masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x20 alone already selects every update, so
                // earlier bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, whether from a setter or from an observed change, means
            // executeBindings has not yet caught the views up.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false, so the caller knows the
        // value was not taken.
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
            // 0x4 falls inside both masks, so a new view model refreshes the loading view and also
            // rebuilds the adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        // requestRebind schedules the pass instead of running it here, so several setter calls in
        // a row are handled by one executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds viewStyle and 1 the item
        // list. Returning true marks the binding dirty and leads to a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStyle((com.lanlalin.common.widget.rv.ListViewStyle) object, fieldId);
            case 1 :
                return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewStyle(com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle, int fieldId) {
        // fieldId 0 means the whole object changed. The other two handled ids each set their own
        // bit, and an unknown id returns false, so no rebind follows.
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
        // Only fieldId 0 is handled. Its bit 0x2 falls in the adapter mask 0x26 as well as 0x3f,
        // so a list change refreshes both views.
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
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits for a following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList itemViewModelItemViewModel = null;
        java.lang.String viewStyleEmptyText = null;
        ListViewModel viewModel = mViewModel;
        boolean viewStyleRefreshing = false;
        ItemBinding itemViewModelItemBinding = null;
        boolean viewModelItemViewModelSizeGreaterThanInt0 = false;
        boolean viewModelItemViewModelSizeNotGreaterThanInt0 = false;
        ListViewStyle viewStyle = null;

        // Whenever any bit is set, this block reads both viewStyle and the item list, even if only
        // one of them changed. With a null view model, every value stays null or false.
        if ((dirtyFlags & 0x3fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.viewStyle
                    viewStyle = viewModel.viewStyle;
                    // read viewModel.itemViewModel
                    itemViewModelItemViewModel = viewModel.getItemViewModel();
                }


                // Re-registering moves the listeners off any replaced viewStyle or list and onto
                // the current ones; a null argument leaves the slot with no listener.
                updateRegistration(0, viewStyle);
                updateRegistration(1, itemViewModelItemViewModel);


                if (viewStyle != null) {
                    // read viewStyle.emptyText
                    viewStyleEmptyText = viewStyle.getEmptyText();
                    // read viewStyle.refreshing
                    viewStyleRefreshing = viewStyle.isRefreshing();
                }
                // read viewModel.itemViewModel.size() > 0
                viewModelItemViewModelSizeGreaterThanInt0 = ((itemViewModelItemViewModel != null) ? itemViewModelItemViewModel.size() : 0) > 0;
                // mark which branch of the size check was taken
                dirtyFlags |= viewModelItemViewModelSizeGreaterThanInt0 ? 0x80L : 0x40L;
                // read !(viewModel.itemViewModel.size() > 0)
                viewModelItemViewModelSizeNotGreaterThanInt0 = !viewModelItemViewModelSizeGreaterThanInt0;
                // The item binding is read only when the adapter will be rebuilt. For example, a
                // change that sets only 0x8 on viewStyle fails this 0x26 test, skips the read and
                // leaves the adapter untouched.
                if ((dirtyFlags & 0x26L) != 0 && viewModel != null) {
                    // read viewModel.itemBinding
                    itemViewModelItemBinding = viewModel.itemBinding;
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {

            // A null or empty list passes false for the has-items flag and true for its inverse. A
            // list of 3 items passes true and false.
            PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView2, viewStyleEmptyText, viewModelItemViewModelSizeGreaterThanInt0, viewStyleRefreshing, viewModelItemViewModelSizeNotGreaterThanInt0);
        }
        // Only invalidation, a new view model or a list change reaches this; viewStyle changes
        // alone never reset the adapter.
        if ((dirtyFlags & 0x26L) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.rvData, itemViewModelItemBinding, itemViewModelItemViewModel, null, null, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
