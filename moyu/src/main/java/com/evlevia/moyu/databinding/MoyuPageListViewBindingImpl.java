/*
 * Binds a PageListViewModel to a paged list layout. A PageLoadingView gets the empty text, the
 * refreshing state and whether the item list is empty. The recycler view gets the load more
 * command and an adapter built from the item binding and item list. The view model's viewStyle and
 * item list are observed in slots 0 and 1, and their changes, like setViewModel, set bits in
 * mDirtyFlags and schedule a rebind. executeBindings reads the flags, re-reads the model and calls
 * only the adapters whose masks match.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class MoyuPageListViewBindingImpl extends MoyuPageListViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every captured view carries a binding tag, so mapBindings finds all three slots
     * by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.PageLoadingView mboundView2;

    public MoyuPageListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slot 1 the recycler view and slot 2 the loading view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MoyuPageListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 is viewStyle and slot 1 is the item list.
        super(bindingComponent, root, 2
            , (com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.lanlalin.common.widget.PageLoadingView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 is the invalidate-all flag. Masks 0x3f, 0x24 and 0x26 all include it, so the first pass
     * runs every adapter.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: viewModel
        if (4 == variableId) {
            setViewModel((com.lanlalin.common.widget.rv.pagerv.PageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 lies in all three masks, so a new model rebinds the loading view, the load more
     * command and the adapter.
     */
    public void setViewModel(@Nullable com.lanlalin.common.widget.rv.pagerv.PageListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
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
    /**
     * Each reported fieldId of viewStyle gets its own bit: 0 sets 0x1, 3 sets 0x8 and 32 sets
     * 0x10, and any other id is ignored. All three bits fall only in mask 0x3f, so they refresh
     * the loading view alone.
     */
    private boolean onChangeViewModelViewStyle(com.lanlalin.common.widget.rv.ListViewStyle ViewModelViewStyle, int fieldId) {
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
    /**
     * List mutations report fieldId 0 and set 0x2, which lies in masks 0x3f and 0x26. Adding or
     * removing items therefore refreshes the loading view and repeats the adapter call, but leaves
     * the load more command alone.
     */
    private boolean onChangeViewModelItemViewModel(android.databinding.ObservableList ViewModelItemViewModel, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emptyText = null;
        android.databinding.ObservableList viewModelItemViewModel = null;
        boolean viewModelViewStyleIsRefreshing = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        boolean viewModelItemViewModelSizeI0 = false;
        com.lanlalin.common.widget.rv.pagerv.PageListViewModel viewModel = mViewModel;
        int viewModelItemViewModelSize = 0;
        boolean viewModelItemViewModelSizeGt0 = false;
        com.lanlalin.common.widget.rv.ListViewStyle viewModelViewStyle = null;
        com.lanlalin.common.command.ReplyCommand viewModelOnLoadMoreCommand = null;

        // Every bit lies in 0x3f, so viewStyle and the list are re-read and re-registered on any
        // pass.
        if ((dirtyFlags & 0x3fL) != 0) {



                if (viewModel != null) {
                    // read viewModel.viewStyle
                    viewModelViewStyle = viewModel.viewStyle;
                    // read viewModel.itemViewModel
                    viewModelItemViewModel = viewModel.getItemViewModel();
                }
                // Registration moves the listeners to the current viewStyle and list, or drops
                // them when either is null.
                updateRegistration(0, viewModelViewStyle);
                updateRegistration(1, viewModelItemViewModel);


                if (viewModelViewStyle != null) {
                    // read viewModel.viewStyle.emptyText
                    emptyText = viewModelViewStyle.getEmptyText();
                    // read viewModel.viewStyle.isRefreshing
                    viewModelViewStyleIsRefreshing = viewModelViewStyle.isRefreshing();
                }


                // A null model or list leaves the size at 0. With 3 items, the size-greater-than-0
                // flag is true and its negation false; with an empty or missing list it is the
                // reverse.
                if (viewModelItemViewModel != null) {
                    // read viewModel.itemViewModel.size()
                    viewModelItemViewModelSize = viewModelItemViewModel.size();
                }


                // read viewModel.itemViewModel.size() > 0
                viewModelItemViewModelSizeGt0 = (viewModelItemViewModelSize) > (0);
                if ((dirtyFlags & 0x3fL) != 0) {
                    if(viewModelItemViewModelSizeGt0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // read !viewModel.itemViewModel.size() > 0
                viewModelItemViewModelSizeI0 = !(viewModelItemViewModelSizeGt0);

                // The load more command is a plain field, so it is re-read only when the model is
                // set or everything is invalidated (mask 0x24).
                if ((dirtyFlags & 0x24L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onLoadMoreCommand
                        viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    }
                }
                // itemBinding is re-read whenever the adapter call runs (mask 0x26), because that
                // call takes it together with the list.
                if ((dirtyFlags & 0x26L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.itemBinding;
                    }
                }
        }
        // The loading view always gets four values. With no model they are null text, false, false
        // and true.
        if ((dirtyFlags & 0x3fL) != 0) {
            com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView2, emptyText, viewModelItemViewModelSizeGt0, viewModelViewStyleIsRefreshing, viewModelItemViewModelSizeI0);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.lanlalin.common.binding.adapter.RecyclerViewBindingAdapters.onLoadMoreCommand(this.rvData, viewModelOnLoadMoreCommand);
        }
        // The last three arguments are null, so the adapter call receives only the item binding
        // and the list.
        if ((dirtyFlags & 0x26L) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
