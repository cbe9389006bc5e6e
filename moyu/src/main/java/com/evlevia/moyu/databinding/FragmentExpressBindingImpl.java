/*
 * Binds a layout whose root is a LinearLayout and whose list is a DataRecyclerView to the
 * ExpressViewModel variable. Setting the view model or invalidating sets flag bits and requests a
 * rebind. executeBindings takes the bits under the lock and gives the view model's
 * expressListModel to DataRecyclerViewBindingAdapters. The root view is mapped but gets no bound
 * values.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevia.moyu.view.fragment.express.ExpressListModel;
import com.evlevia.moyu.view.fragment.express.ExpressViewModel;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

public class FragmentExpressBindingImpl extends FragmentExpressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final DataRecyclerView mboundView1;

    public FragmentExpressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 2 views: the root at index 0 and the list at index 1. No included
        // layouts or id-only views exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentExpressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (DataRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Setting 0x2 replaces the all-ones initial value. The first scheduled pass then binds the
        // list even if no view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidate call until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this id maps to setExpressViewModel. Other ids report false, and a value of the
        // wrong type throws ClassCastException.
        if (61 == variableId) {
            setExpressViewModel((ExpressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExpressViewModel(@Nullable ExpressViewModel ExpressViewModel) {
        this.mExpressViewModel = ExpressViewModel;
        synchronized(this) {
            // ORing 0x1 preserves a pending 0x2, so both requests are served by one pass.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear the same id that setVariable accepts.
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed together under the lock, so a setter running meanwhile
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // expressViewModel
        ExpressViewModel expressViewModel = mExpressViewModel;
        // expressViewModel.expressListModel
        ExpressListModel expressViewModelExpressListModel = null;

        // For example, a setter alone yields flags 0x1, and 0x1 & 0x3 = 1, so the list is rebound.
        // Flags of 0 skip the block entirely.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves the list model null, and that null is still handed to
                // the adapter.
                if (expressViewModel != null) {
                    // read expressViewModel.expressListModel
                    expressViewModelExpressListModel = expressViewModel.expressListModel;
                }

                    DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView1, null, expressViewModelExpressListModel, null, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expressViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
