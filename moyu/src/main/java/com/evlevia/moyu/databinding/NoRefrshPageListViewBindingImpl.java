/*
 * Binds a view model to a layout made of a RelativeLayout root, a PageLoadingView and a
 * RecyclerView, and keeps those views in step with the model. A setter or an observed change sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits
 * under the object lock. It reads the view model's viewStyle and item list, passes empty text,
 * refreshing state and item count to the loading view, and passes the list and item binding to the
 * RecyclerView adapter. Each pass re-registers listeners on the current viewStyle and list, so
 * their later changes come back through onFieldChange.
 */
package com.evlevia.moyu.databinding;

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
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public class NoRefrshPageListViewBindingImpl extends NoRefrshPageListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final PageLoadingView mboundView1;

    public NoRefrshPageListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the three tagged views into an array indexed 0 to 2: the root, the
        // loading view and the RecyclerView. There are no included layouts and no id-only views,
        // so both static tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NoRefrshPageListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observables registered in executeBindings:
        // slot 0 for viewStyle and slot 1 for the item list.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tags that were used to find the views leaves them free for other use;
        // setRootTag then links the root back to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (PageLoadingView) bindings[1];
        this.mboundView1.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass binds all views even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x20 alone lies inside both masks used by
                // executeBindings, 0x3f and 0x26, so it forces every view update.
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
        // Only variable id 4 is handled; any other id returns false with no state change. A value
        // of the wrong type fails the cast with ClassCastException.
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
            // Bit 0x4 is in both masks, so a new view model rebinds the loading view and the
            // adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from updateRegistration: 0 is viewStyle and 1 is the item list. A true
        // result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewStyle((ListViewStyle) object, fieldId);
            case 1 :
                return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewStyle(ListViewStyle ViewModelViewStyle, int fieldId) {
        // Field id 0 signals that the whole object changed; ids 3 and 32 get their own bits, 0x8
        // and 0x10. All three bits are inside 0x3f but outside 0x26, so only the loading view is
        // refreshed. Any other property change returns false and is ignored.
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
        // List changes arrive with field id 0 and set 0x2. That bit is in mask 0x26, so the
        // adapter is set again as well as the loading view.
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
            // Taking the snapshot and clearing it under the lock keeps any flags set by another
            // thread during this pass for the next pass, instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelViewStyleRefreshing = false;
        java.lang.String viewModelViewStyleEmptyText = null;
        boolean viewModelViewStyleEmpty = false;
        boolean viewModelItemViewModelEmpty = false;
        int javaLangObjectJavaUtilCollectionSize = 0;
        ListViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        ListViewStyle viewModelViewStyle = null;
        android.databinding.ObservableList viewModelItemViewModel = null;

        if ((dirtyFlags & 0x3fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.viewStyle
                    viewModelViewStyle = viewModel.viewStyle;
                    // read viewModel.itemViewModel
                    viewModelItemViewModel = viewModel.getItemViewModel();
                }
                // Registering on every pass moves the listeners to whichever viewStyle and list
                // the model now holds; a null value drops the old listener.
                updateRegistration(0, viewModelViewStyle);
                updateRegistration(1, viewModelItemViewModel);


                if (viewModelViewStyle != null) {
                    // read viewModel.viewStyle.emptyText
                    viewModelViewStyleEmptyText = viewModelViewStyle.getEmptyText();
                    // read viewModel.viewStyle.refreshing
                    viewModelViewStyleRefreshing = viewModelViewStyle.isRefreshing();
                }


                // The size feeds two flags: viewModelViewStyleEmpty is true when size > 0, and
                // viewModelItemViewModelEmpty is its negation. A list of 3 items gives true and
                // false. A null list or a null view model keeps the size at 0, giving false and
                // true.
                if (viewModelItemViewModel != null) {
                    // read viewModel.itemViewModel.size()
                    javaLangObjectJavaUtilCollectionSize = viewModelItemViewModel.size();
                }


                // read viewModel.itemViewModel.size() > 0
                viewModelViewStyleEmpty = javaLangObjectJavaUtilCollectionSize > 0;
            if((dirtyFlags & 0x3fL) != 0) {
                if(viewModelViewStyleEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // the list has no items
                viewModelItemViewModelEmpty = !viewModelViewStyleEmpty;
            // The item binding is read again only under 0x26, which covers a new view model, a
            // list change or a full invalidate. A viewStyle-only change leaves it null here, but
            // it also skips the adapter call below.
            if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
            }
        }

        if ((dirtyFlags & 0x3fL) != 0) {

            // When viewStyle is null this receives null text and false for refreshing.
            PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView1, viewModelViewStyleEmptyText, viewModelViewStyleEmpty, viewModelViewStyleRefreshing, viewModelItemViewModelEmpty);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // The three trailing nulls pass no further adapter settings; only the item binding and
            // the list read above are supplied.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
