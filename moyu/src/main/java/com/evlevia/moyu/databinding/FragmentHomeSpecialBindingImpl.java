/*
 * Pushes the list model of a HomeSpecialViewModel into the PageRecyclerView nested inside the root
 * LinearLayout of fragment_home_special. Assigning the view model sets dirty bit 0x1 and requests
 * a rebind, and invalidateAll sets bit 0x2. executeBindings swaps the flags to zero under the
 * lock, reads homeSpecialListModel when either bit is set, and calls
 * PageRecyclerViewBindingAdapters.setPageRecyclerView on the inner list view. The root layout
 * receives no values; it is held only so its tag can be cleared.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialListModel;
import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialViewModel;

public class FragmentHomeSpecialBindingImpl extends FragmentHomeSpecialBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;

    public FragmentHomeSpecialBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two bound views: index 0 is the root LinearLayout and index 1 is the
        // PageRecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentHomeSpecialBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, after both views are stored, so the rebind it requests finds mboundView1
        // assigned.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 168 is accepted; it is the same id the setter passes to notifyPropertyChanged.
        if (168 == variableId) {
            setHomeSpecialViewModel((HomeSpecialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeSpecialViewModel(@Nullable HomeSpecialViewModel HomeSpecialViewModel) {
        this.mHomeSpecialViewModel = HomeSpecialViewModel;
        synchronized(this) {
            // The OR keeps a pending full-rebind bit: 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(168);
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
            // The flags are copied and reset in one locked step, so a setter that runs during this
            // pass sets a fresh bit and requests another rebind instead of having its bit cleared
            // here.
            mDirtyFlags = 0;
        }
        HomeSpecialViewModel homeSpecialViewModel = mHomeSpecialViewModel;
        HomeSpecialListModel homeSpecialViewModelHomeSpecialListModel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the list model stays null, and null is still passed to
                // the adapter.
                if (homeSpecialViewModel != null) {
                    // read homeSpecialViewModel.homeSpecialListModel
                    homeSpecialViewModelHomeSpecialListModel = homeSpecialViewModel.homeSpecialListModel;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, null, homeSpecialViewModelHomeSpecialListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeSpecialViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
