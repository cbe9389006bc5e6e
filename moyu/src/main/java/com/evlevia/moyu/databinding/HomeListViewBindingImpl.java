/*
 * Binds a PageListViewModel to a RelativeLayout holding a PageLoadingView, a
 * SuperSwipeRefreshLayout and the rvData RecyclerView. A new view model, a change reported by its
 * viewStyle or item list, or invalidateAll each marks bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object's lock, rereads the view model
 * and updates only the views whose mask matches. Listeners on viewStyle and the item list are
 * re-registered on each such pass, so a new view model moves them to its own objects.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public class HomeListViewBindingImpl extends HomeListViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.PageLoadingView mboundView1;
    @NonNull
    private final com.lanlalin.common.widget.SuperSwipeRefreshLayout mboundView2;
    /**
     * Bits: 0x1 whole viewStyle changed, 0x2 item list changed, 0x4 view model replaced, 0x8 and
     * 0x10 viewStyle fields 3 and 32 changed, 0x20 full invalidation. Starts at -1, every bit set,
     * until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    public HomeListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four views indexed by their binding tags; the private constructor
        // casts each slot, so the layout's tags and view types must match these indexes or a
        // ClassCastException follows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for viewStyle and 1 for the item list, matching
        // updateRegistration and onFieldChange; slot 3 becomes rvData.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.PageLoadingView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.lanlalin.common.widget.SuperSwipeRefreshLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x20 is in every mask executeBindings tests (0x3f,
                // 0x24, 0x35, 0x26), so this one bit already forces every view update.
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

    /**
     * Only id 4 is accepted and cast to PageListViewModel, so a value of another type throws
     * ClassCastException; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((PageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanlalin.common.widget.rv.pagerv.PageListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in all four masks, so a new view model, even null, refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStyle((com.lanlalin.common.widget.rv.ListViewStyle) object, fieldId);
            case 1 :
                return onChangeViewModelItemViewModel((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewStyle(com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle, int fieldId) {
        // fieldId 0 means the whole viewStyle changed; 0x1 lies in 0x3f and 0x35, so the loading
        // view and refresh state update but the adapter and commands do not.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Field 3 sets 0x8, which only 0x3f contains: 0x8 & 0x35 is 0, so just
            // initPageLoadingView runs.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 32) {
            // Field 32 sets 0x10, in both 0x3f and 0x35, so the loading view and setRefreshing
            // run.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemViewModel(android.databinding.ObservableList ViewModelItemViewModel, int fieldId) {
        // A list change sets 0x2, in 0x3f and 0x26: the loading view and adapter update, while
        // refresh state and commands stay as they are.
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
        // Takes and clears the bits in one locked step, so a change arriving during this pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelItemViewModelSize = 0;
        boolean viewModelItemViewModelEmpty = false;
        boolean viewModelViewStyleRefreshing = false;
        boolean viewModelItemViewModelNotEmpty = false;
        java.lang.String viewModelViewStyleEmptyText = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        android.databinding.ObservableList viewModelItemViewModel = null;
        com.lanlalin.common.widget.rv.ListViewStyle viewModelViewStyle = null;
        com.lanlalin.common.command.ReplyCommand viewModelOnRefreshCommand = null;
        com.lanlalin.common.command.ReplyCommand viewModelOnLoadMoreCommand = null;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter viewModelFactory = null;
        com.lanlalin.common.widget.rv.pagerv.PageListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {
            // factory and itemBinding are read only under 0x26; when skipped they stay null, but
            // setAdapter is guarded by the same mask, so those nulls never reach the list.
            if ((dirtyFlags & 0x26L) != 0 && viewModel != null) {
                // read viewModel.factory
                viewModelFactory = viewModel.factory;
                // read viewModel.itemBinding
                viewModelItemBinding = viewModel.itemBinding;
            }

            if (viewModel != null) {
                // read viewModel.viewStyle
                viewModelViewStyle = viewModel.viewStyle;
                // read viewModel.getItemViewModel()
                viewModelItemViewModel = viewModel.getItemViewModel();
            }
            // A null here removes the old listener for that slot, so a replaced viewStyle or list
            // stops reporting changes.
            updateRegistration(0, viewModelViewStyle);
            updateRegistration(1, viewModelItemViewModel);

            if (viewModelViewStyle != null) {
                // read viewModel.viewStyle.emptyText
                viewModelViewStyleEmptyText = viewModelViewStyle.getEmptyText();
                // read viewModel.viewStyle.isRefreshing()
                viewModelViewStyleRefreshing = viewModelViewStyle.isRefreshing();
            }

            if (viewModelItemViewModel != null) {
                // read viewModel.itemViewModel.size()
                viewModelItemViewModelSize = viewModelItemViewModel.size();
            }

            // read viewModel.itemViewModel.size() > 0
            viewModelItemViewModelNotEmpty = viewModelItemViewModelSize > 0;
            // Example: 3 items give notEmpty true and empty false; 0 items or no list give the
            // reverse. The 0x80 or 0x40 bit goes into the local copy only.
            if (viewModelItemViewModelNotEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            viewModelItemViewModelEmpty = !viewModelItemViewModelNotEmpty;

            // Commands are read only on full invalidation or a new view model (0x24); the refresh
            // call uses the same mask, so it never receives the null defaults.
            if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {
                // read viewModel.onLoadMoreCommand
                viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                // read viewModel.onRefreshCommand
                viewModelOnRefreshCommand = viewModel.onRefreshCommand;
            }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView1, viewModelViewStyleEmptyText, viewModelItemViewModelNotEmpty, viewModelViewStyleRefreshing, viewModelItemViewModelEmpty);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.lanlalin.common.binding.adapter.SuperSwipeRefreshLayoutBindingAdapters.onRefreshCommand(this.mboundView2, viewModelOnRefreshCommand, viewModelOnLoadMoreCommand);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // Mask 0x35 leaves out 0x2 and 0x8, so list changes and field 3 changes never touch
            // the refreshing state.
            com.lanlalin.common.binding.adapter.SuperSwipeRefreshLayoutBindingAdapters.setRefreshing(this.mboundView2, viewModelViewStyleRefreshing, false);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, viewModelFactory, null, null);
        }
    }
}
