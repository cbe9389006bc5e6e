/*
 * Binds a PageListViewModel to a layout of four views: a RelativeLayout root, a PageLoadingView, a
 * SuperSwipeRefreshLayout and the RecyclerView rvData. Changes arrive through setViewModel,
 * through invalidateAll, or through onFieldChange when the registered viewStyle or item list
 * reports a change. Each of these sets bits in mDirtyFlags under a lock and requests a rebind.
 * executeBindings later takes and clears those bits, reads from the view model only what the set
 * bits need, and pushes the values to the views through static binding adapters.
 */
package com.lanlalin.common.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlalin.common.BR;
import com.lanlalin.common.widget.PageLoadingView;
import com.lanlalin.common.widget.SuperSwipeRefreshLayout;
import com.lanlalin.common.widget.rv.ListViewStyle;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public class PageListViewBindingImpl extends PageListViewBinding  {

    /**
     * Both lookup tables stay null and are handed unchanged to mapBindings by the public
     * constructor.
     */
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
    private final PageLoadingView mboundView1;
    @NonNull
    private final SuperSwipeRefreshLayout mboundView2;

    /**
     * Maps four views out of root; the array index fixes each view's role, and index 3 is the
     * RecyclerView passed to the parent class.
     */
    public PageListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PageListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields: slot 0 watches viewModel.viewStyle and
        // slot 1 the item list, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PageLoadingView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SuperSwipeRefreshLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        // Schedules the first full binding; without it the views stay unbound until the view model
        // or one of its observables changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, replacing the all-ones start value; 0x20 alone is enough
        // because every mask tested in executeBindings (0x3f, 0x24, 0x26, 0x35) includes it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.ViewModel is accepted; any other id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.ViewModel == variableId) {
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
            // Bit 0x4 lies in every mask executeBindings tests, so a new view model refreshes all
            // four views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the ListViewStyle, 1 for the
        // item list; false means the change needs no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStyle((ListViewStyle) object, fieldId);
            case 1 :
                return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
        }
        return false;
    }
    /**
     * Each viewStyle property gets its own bit; e.g. refreshing sets 0x10, which falls only in
     * masks 0x3f and 0x35, so the loading view and refresh state update while the command and
     * adapter steps are skipped.
     */
    private boolean onChangeViewModelViewStyle(ListViewStyle ViewModelViewStyle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.emptyText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.refreshing) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-list notifications mark 0x2; as 0x2 lies in 0x3f and 0x26, the loading view and
     * the adapter are updated.
     */
    private boolean onChangeViewModelItemViewModel(ObservableList ViewModelItemViewModel, int fieldId) {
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
        // Flags are copied and cleared under the lock, so changes landing during binding set fresh
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelItemViewModelSize = 0;
        boolean ViewModelViewStyleIsRefreshing = false;
        String ViewModelViewStyleGetEmptyText = null;
        boolean viewModelItemViewModelSize0 = false;
        ListViewStyle viewModelViewStyle = null;
        boolean viewModelViewStyleIsRefresh = false;
        ObservableList viewModelItemViewModel = null;
        com.lanlalin.common.command.ReplyCommand viewModelOnLoadMoreCommand = null;
        boolean viewModelIsEmpty = false;
        com.lanlalin.common.command.ReplyCommand viewModelOnRefreshCommand = null;
        PageListViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;

        if ((dirtyFlags & 0x3fL) != 0) {



                // A null view model leaves every local at its default: size stays 0,
                // viewModelIsEmpty becomes true, and null text, commands and list reach the
                // adapters.
                if (viewModel != null) {
                    // read viewModel.viewStyle
                    viewModelViewStyle = viewModel.viewStyle;
                    // read viewModel.getItemViewModel()
                    viewModelItemViewModel = viewModel.getItemViewModel();
                }
            // Re-registering after each read keeps listeners on the current viewStyle and list;
            // passing null unregisters the previous object.
            updateRegistration(0, viewModelViewStyle);
            updateRegistration(1, viewModelItemViewModel);


                if (viewModelViewStyle != null) {
                    // read viewModel.viewStyle.getEmptyText()
                    ViewModelViewStyleGetEmptyText = viewModelViewStyle.getEmptyText();
                    // read viewModel.viewStyle.isRefreshing()
                    ViewModelViewStyleIsRefreshing = viewModelViewStyle.isRefreshing();
                }


                if (viewModelItemViewModel != null) {
                    // read viewModel.getItemViewModel().size()
                    ViewModelItemViewModelSize = viewModelItemViewModel.size();
                }


                // read viewModel.getItemViewModel().size() > 0
                viewModelItemViewModelSize0 = (ViewModelItemViewModelSize) > (0);
            if((dirtyFlags & 0x3fL) != 0) {
                if(viewModelItemViewModelSize0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read !(viewModel.getItemViewModel().size() > 0)
                viewModelIsEmpty = !viewModelItemViewModelSize0;
        }
        // Commands are read only when the view model changed or everything was invalidated (0x4,
        // 0x20); changes inside viewStyle or the list leave the swipe handlers alone.
        if ((dirtyFlags & 0x24L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onLoadMoreCommand
                    viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    // read viewModel.onRefreshCommand
                    viewModelOnRefreshCommand = viewModel.onRefreshCommand;
                }
        }
        if ((dirtyFlags & 0x26L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {

            com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView1, ViewModelViewStyleGetEmptyText, viewModelItemViewModelSize0, ViewModelViewStyleIsRefreshing, viewModelIsEmpty);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.lanlalin.common.binding.adapter.SuperSwipeRefreshLayoutBindingAdapters.onRefreshCommand(this.mboundView2, viewModelOnRefreshCommand, viewModelOnLoadMoreCommand);
        }
        // 0x35 covers viewStyle (0x1), view model (0x4), refreshing (0x10) and invalidate-all, but
        // not emptyText (0x8) or the list (0x2).
        if ((dirtyFlags & 0x35L) != 0) {

            com.lanlalin.common.binding.adapter.SuperSwipeRefreshLayoutBindingAdapters.setRefreshing(this.mboundView2, ViewModelViewStyleIsRefreshing, viewModelViewStyleIsRefresh);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // Rebound only for the view model, a whole-list notification or invalidate-all, so a
            // refreshing change never resets the RecyclerView adapter.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewStyle
        flag 1 (0x2L): viewModel.getItemViewModel()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.viewStyle.emptyText
        flag 4 (0x10L): viewModel.viewStyle.refreshing
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): viewModel.getItemViewModel().size() > 0 is false
        flag 7 (0x80L): viewModel.getItemViewModel().size() > 0 is true
    flag mapping end*/
}
