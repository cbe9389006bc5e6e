/*
 * Binds a DataListViewModel to a RelativeLayout holding the rvData RecyclerView and a
 * PageLoadingView. A new view model, a change in its viewStyle or item list, or invalidateAll each
 * marks bits in mDirtyFlags and requests a rebind. executeBindings clears them under the lock,
 * rereads the view model, updates the loading view on any bit and resets the list adapter only for
 * bits in 0x26. Compared with HomeListViewBindingImpl there is no refresh layout and no adapter
 * factory, so setAdapter gets null in that slot.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlalin.common.widget.rv.datarv.DataListViewModel;

public class HomeNewsListViewBindingImpl extends HomeNewsListViewBinding {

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
    private final com.lanlalin.common.widget.PageLoadingView mboundView2;
    /**
     * Same bit layout as HomeListViewBindingImpl: 0x1 whole viewStyle, 0x2 list, 0x4 view model,
     * 0x8 and 0x10 viewStyle fields 3 and 32, 0x20 full invalidation; -1 until invalidateAll sets
     * 0x20.
     */
    private long mDirtyFlags = -1L;

    public HomeNewsListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views: slot 0 the root, 1 rvData, 2 the PageLoadingView; the casts in the
        // private constructor depend on that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeNewsListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, 0 for viewStyle and 1 for the item list.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.lanlalin.common.widget.PageLoadingView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in both masks tested later, 0x3f and 0x26, so it alone forces a full
                // bind.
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
        // Only id 4 is accepted and cast to DataListViewModel; any other id returns false.
        if (4 == variableId) {
            setViewModel((DataListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanlalin.common.widget.rv.datarv.DataListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in 0x3f and 0x26, so a new view model updates both the loading view and the
            // adapter.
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
        // Bits 0x1, 0x8 and 0x10 only reach the 0x3f mask, so viewStyle changes redraw the loading
        // view alone; other field ids return false and request nothing.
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
        // 0x2 matches both masks: a list change redraws the loading view and resets the adapter.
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
            // Snapshot and clear in one locked step, so bits set during this pass wait for the
            // next one.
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
        com.lanlalin.common.widget.rv.datarv.DataListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {
            if (viewModel != null) {
                // read viewModel.viewStyle
                viewModelViewStyle = viewModel.viewStyle;
                // read viewModel.getItemViewModel()
                viewModelItemViewModel = viewModel.getItemViewModel();
            }
            // Moves the two listeners to the current objects, or drops them when the view model or
            // its parts are null.
            updateRegistration(0, viewModelViewStyle);
            updateRegistration(1, viewModelItemViewModel);

            if (viewModelViewStyle != null) {
                // read viewModel.viewStyle.emptyText
                viewModelViewStyleEmptyText = viewModelViewStyle.getEmptyText();
                // read viewModel.viewStyle.isRefreshing()
                viewModelViewStyleRefreshing = viewModelViewStyle.isRefreshing();
            }

            // A null list counts as size 0, so the loading view is told the list is empty.
            if (viewModelItemViewModel != null) {
                // read viewModel.itemViewModel.size()
                viewModelItemViewModelSize = viewModelItemViewModel.size();
            }

            // read viewModel.itemViewModel.size() > 0
            viewModelItemViewModelNotEmpty = viewModelItemViewModelSize > 0;
            // Example: 5 items give notEmpty true and empty false; an empty or missing list gives
            // the reverse.
            if (viewModelItemViewModelNotEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            viewModelItemViewModelEmpty = !viewModelItemViewModelNotEmpty;

            // itemBinding is read only under 0x26, the same mask that guards setAdapter.
            if ((dirtyFlags & 0x26L) != 0 && viewModel != null) {
                // read viewModel.itemBinding
                viewModelItemBinding = viewModel.itemBinding;
            }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView2, viewModelViewStyleEmptyText, viewModelItemViewModelNotEmpty, viewModelViewStyleRefreshing, viewModelItemViewModelEmpty);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // Passes null in the adapter slot and the two slots after it.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
}
