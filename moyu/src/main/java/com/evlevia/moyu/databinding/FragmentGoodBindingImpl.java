/*
 * Binds a GoodViewModel to a layout whose only tracked view is a PageRecyclerView at the root.
 * Setting the model sets bit 0x1 and requests a rebind; executeBindings then reads the model's
 * model field and hands it to PageRecyclerViewBindingAdapters with fixed values for every other
 * argument. No observable slots are registered, so onFieldChange never marks anything dirty.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.messagegood.GoodListViewModel;
import com.evlevia.moyu.view.fragment.messagegood.GoodViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentGoodBindingImpl extends FragmentGoodBinding {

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
    private final PageRecyclerView mboundView0;

    public FragmentGoodBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot, the root view at index 0; no id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentGoodBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; it and the model bit 0x1 both fall inside mask
                // 0x3, so either one re-runs the single binding.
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
        // Only variable id 358 is accepted; any other id returns false and changes nothing.
        if (358 == variableId) {
            setGoodViewModel((GoodViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodViewModel(@Nullable GoodViewModel GoodViewModel) {
        this.mGoodViewModel = GoodViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(358);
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
            // Flags are taken and cleared under the lock so a model set during the pass triggers
            // another pass.
            mDirtyFlags = 0;
        }
        GoodViewModel goodViewModel = mGoodViewModel;
        GoodListViewModel goodViewModelModel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model the recycler view is still bound, with null in place of
                    // the model.
                    if (goodViewModel != null) {
                        // read goodViewModel.model
                        goodViewModelModel = goodViewModel.model;
                    }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, goodViewModelModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
