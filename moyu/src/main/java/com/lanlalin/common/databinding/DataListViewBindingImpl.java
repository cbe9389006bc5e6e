/*
 * Concrete binding for data_list_view that feeds a list view model into a PageLoadingView, a
 * SwipeRefreshLayout and the RecyclerView. Changes arrive through setViewModel or through
 * observable callbacks on the model's view style and item list, and onFieldChange turns those
 * callbacks into bits of mDirtyFlags. executeBindings takes and clears the bits under the lock,
 * reads the model's current values once, and calls only the adapters whose input bits are set.
 * Observers are registered again on every pass, so they follow the current style and list.
 */
package com.lanlalin.common.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlalin.common.BR;
import com.lanlalin.common.base.viewmodel.ListViewModel;
import com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters;
import com.lanlalin.common.binding.adapter.SwipeRefreshLayoutBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.widget.PageLoadingView;
import com.lanlalin.common.widget.rv.ListViewStyle;
import com.lanlalin.common.widget.rv.datarv.DataListViewModel;

public class DataListViewBindingImpl extends DataListViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final PageLoadingView mboundView1;
    @NonNull
    private final SwipeRefreshLayout mboundView2;

    public DataListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses four slots: root RelativeLayout 0, PageLoadingView 1, SwipeRefreshLayout 2,
        // RecyclerView 3. The id table is null because none are looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DataListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two observed fields: slot 0 is the view style and slot 1 the item list,
        // matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PageLoadingView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SwipeRefreshLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 alone marks everything dirty, because every update mask below includes
                // it.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns this binding has no such variable.
        if (BR.ViewModel == variableId) {
            setViewModel((DataListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DataListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of every update mask, so setting a new model refreshes all four
            // views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStyle((ListViewStyle) object, fieldId);
            case 1 :
                return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewStyle(ListViewStyle ViewModelViewStyle, int fieldId) {
        // BR._all means the whole style object changed. emptyText and refreshing get their own
        // bits so that only the adapters depending on them run again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.emptyText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.refreshing) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemViewModel(ObservableList ViewModelItemViewModel, int fieldId) {
        // Any change notification on the list maps to 0x2, which triggers the page loading view
        // and adapter updates.
        if (fieldId == BR._all) {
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
        ListViewModel viewModel = mViewModel;
        boolean viewModelItemViewModelSizeInt0 = false;
        boolean viewModelViewStyleRefreshing;
        boolean viewModelItemViewModelEmpty;
        ReplyCommand viewModelOnRefreshCommand;
        me.tatarka.bindingcollectionadapter2.ItemBinding itemBinding;
        ObservableList viewModelItemViewModel;
        String viewModelEmptyText;
        // bits 0-5: viewStyle, itemViewModel, viewModel, emptyText, refreshing, invalidate all
        if ((dirtyFlags & 0x3fL) != 0) {
            ListViewStyle viewModelViewStyle;
            if (viewModel != null) {
                viewModelViewStyle = viewModel.viewStyle;
                viewModelItemViewModel = viewModel.getItemViewModel();
            }
            else {
                viewModelItemViewModel = null;
                viewModelViewStyle = null;
            }
            // Registering slots 0 and 1 again moves observation from any earlier style or list
            // onto the current ones.
            updateRegistration(0, viewModelViewStyle);
            updateRegistration(1, viewModelItemViewModel);
            if (viewModelViewStyle != null) {
                viewModelEmptyText = viewModelViewStyle.getEmptyText();
                viewModelViewStyleRefreshing = viewModelViewStyle.isRefreshing();
            }
            else {
                viewModelViewStyleRefreshing = false;
                viewModelEmptyText = null;
            }
            // A null list counts as size 0 and is treated as empty. For example, an empty list
            // leaves this false, so the empty flag passed to the page loading view is true.
            if ((viewModelItemViewModel != null ? viewModelItemViewModel.size() : 0) > 0) {
                viewModelItemViewModelSizeInt0 = true;
            }
            if ((dirtyFlags & 0x3fL) != 0) {
                dirtyFlags |= viewModelItemViewModelSizeInt0 ? 0x80L : 0x40L;
            }
            viewModelItemViewModelEmpty = !viewModelItemViewModelSizeInt0;
            // Example: if only bit 0x8 (empty text) is set, 0x24 is clear, so the command stays
            // null and is not applied again.
            viewModelOnRefreshCommand = (dirtyFlags & 0x24L) != 0 && viewModel != null ? viewModel.onRefreshCommand : null;
            if ((dirtyFlags & 0x26L) != 0 && viewModel != null) {
                itemBinding = viewModel.itemBinding;
            }
            else {
                itemBinding = null;
            }
        }
        else {
            viewModelEmptyText = null;
            viewModelItemViewModelEmpty = false;
            viewModelOnRefreshCommand = null;
            viewModelViewStyleRefreshing = false;
            itemBinding = null;
            viewModelItemViewModel = null;
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // Any of the six bits reaches this call. A lone 0x8 updates only this view, since 0x8
            // lies outside masks 0x24, 0x35 and 0x26.
            PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView1, viewModelEmptyText, viewModelItemViewModelSizeInt0, viewModelViewStyleRefreshing, viewModelItemViewModelEmpty);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            SwipeRefreshLayoutBindingAdapters.onRefreshCommand(this.mboundView2, viewModelOnRefreshCommand);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // Mask 0x35 covers the style, model, refreshing and invalidate-all bits, so a list
            // change alone (0x2) leaves the refresh indicator as it is.
            SwipeRefreshLayoutBindingAdapters.setRefreshing(this.mboundView2, viewModelViewStyleRefreshing);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // Mask 0x26 limits adapter binding to list, model or full invalidation; the three
            // trailing nulls supply no further options.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, itemBinding, viewModelItemViewModel, null, null, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
