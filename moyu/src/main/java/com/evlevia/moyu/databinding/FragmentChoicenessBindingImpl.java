/*
 * Connects a ChoicenessViewModel to a single PageRecyclerView that forms the whole layout. Setting
 * the view model sets bit 0x1, and invalidateAll sets 0x2. executeBindings then reads the view
 * model's choicenessListModel and hands it to the page recycler adapter together with a grid
 * layout manager. No observables are registered, so a later change to choicenessListModel on the
 * same view model is not applied until the view model is set again or the binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.choiceness.ChoicenessListModel;
import com.evlevia.moyu.view.fragment.choiceness.ChoicenessViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentChoicenessBindingImpl extends FragmentChoicenessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings fills a one-slot
        // array holding just the root PageRecyclerView.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final PageRecyclerView mboundView0;

    public FragmentChoicenessBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentChoicenessBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero listener slots are requested because nothing is registered, which is also why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mDirtyFlags = 0xffffffffffffffffL;

        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. The 0x3 mask in executeBindings covers it, so a full refresh
                // re-reads the list model.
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
        // Only id 344 is accepted, and it is routed to setChoicenessViewModel. Other ids return
        // false.
        if (344 == variableId) {
            setChoicenessViewModel((ChoicenessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChoicenessViewModel(@Nullable ChoicenessViewModel ChoicenessViewModel) {
        this.mChoicenessViewModel = ChoicenessViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id, 344, that setVariable matches, then schedules a rebind.
        notifyPropertyChanged(344);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the mask and clears it under the lock, so a view model set during
        // this pass schedules another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChoicenessListModel choicenessViewModelChoicenessListModel = null;
        ChoicenessViewModel choicenessViewModel = mChoicenessViewModel;

        // Both possible bits lead to the same work, so mask 0x3 covers every dirty case. With a
        // null view model, the list model stays null and null is what reaches the adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (choicenessViewModel != null) {
                    // read choicenessViewModel.choicenessListModel
                    choicenessViewModelChoicenessListModel = choicenessViewModel.choicenessListModel;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the list model with LayoutManagers.grid(2), a grid layout manager with a span
            // count of two. The other arguments are fixed nulls, zeros and falses.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, choicenessViewModelChoicenessListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(2), 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): choicenessViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
